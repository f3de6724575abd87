/*
 * Shows a paged list of fine accessories. onCreateView inflates the car parts layout and creates
 * the receiver list. init then finds the pager, hands it that list and the activity, sets five
 * items per page, sets the empty-state text and image, and starts loading.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.widget.AccessoriesPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品配件Fragment
 */
public class FragmentFineAccessories extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The field is declared below, but it must be assigned here before init(), which passes it
        // to the pager.
        broadcastReceivers = new ArrayList<BroadcastReceiver>();
        this.view = inflater.inflate(R.layout.fragment_car_parts, null);

        init(view);

        return view;
    }

    /**
     * 分页控件使用的广播接收器
     **/
    private List<BroadcastReceiver> broadcastReceivers = null;

    private void init(View view) {

        AccessoriesPagerView pagerView = (AccessoriesPagerView) view.findViewById(R.id.pagerView);
        pagerView.findBroadcast(broadcastReceivers);
        pagerView.setParentActivity(this.getActivity());
        // Five items per page; when there are no results the pager shows the empty text and image
        // set next.
        pagerView.setPagesize(5);
        pagerView.setEmptyText("暂无车系");
        pagerView.setEmptyImageRsid(R.drawable.noresult);
        pagerView.setParentActivity(getActivity());
        pagerView.load();
    }
}
