/*
 * Shows a paged list of points-mall goods, overlaid with a login prompt. onCreateView inflates the
 * layout, runs JudgeLogin, then configures and loads the pager in init. JudgeLogin registers a
 * receiver for "HaveLogin.Refresh", sets this fragment as the login callback and shows the prompt.
 * Confirming the prompt calls JudgeLoginYes, which opens ActivityLogin. A later refresh broadcast
 * hides the prompt layout.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityLogin;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.widget.IntegralMallPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城Fragment
 */
public class FragmentIntegralMall extends BaseFragment implements BaseFragment.FragmentJudgeLoginFace {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        broadcastReceivers = new ArrayList<BroadcastReceiver>();
        this.view = inflater.inflate(R.layout.fragment_integral_mall, null);

        // This must follow the inflate above, because JudgeLogin and the receiver both use the
        // view field.
        JudgeLogin();

        init(view);

        return view;
    }

    /**
     * 分页控件使用的广播接收器
     **/
    private List<BroadcastReceiver> broadcastReceivers = null;

    private void init(View view) {
        IntegralMallPagerView pagerView = (IntegralMallPagerView) view.findViewById(R.id.pagerView);
        pagerView.findBroadcast(broadcastReceivers);
        pagerView.setParentActivity(this.getActivity());
        pagerView.setPagesize(5);
        pagerView.setEmptyText("暂无商品");
        pagerView.setEmptyImageRsid(R.drawable.noresult);
        pagerView.setParentActivity(getActivity());
        pagerView.load();
    }

    // 判断登录
    private void JudgeLogin() {
        addLoginBroad();
        setJudgeLogin(this);
        // The prompt is attached to the freshly inflated view; its confirm action routes back to
        // JudgeLoginYes through the callback set above.
        JudgeLoginPop(true, "登录后即可兑换商品", "登录", view);
    }

    /**
     * 需要登录回调
     **/
    @Override
    public void JudgeLoginYes() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ActivityLogin.class);
        startActivity(intent);
    }

    // 登录后刷新广播
    private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exact "HaveLogin.Refresh" action, the one addLoginBroad registers, hides
            // the prompt.
            if (intent.getAction().equals("HaveLogin.Refresh")) {
                LinearLayout judgeLogin = (LinearLayout) view.findViewById(R.id.judgeLogin);
                // The null check skips hiding when the judgeLogin layout is absent from the
                // inflated view.
                if (judgeLogin != null)
                    judgeLogin.setVisibility(View.GONE);
            }
        }
    };

    private void addLoginBroad() {
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("HaveLogin.Refresh");
        // The receiver is registered on the host activity, so the broadcast reaches it through
        // that activity's context.
        getActivity().registerReceiver(mInVisibleReceiver, refreshFilter);
    }
}
