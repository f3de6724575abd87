/*
 * Shows a paged list of common faults, filtered by an optional keyword, and broadcasts the list's
 * scroll position. loadingData sends a page request carrying the keyword set by setKeyWord. The
 * reply reaches mReceiver, which each constructor registers under actions suffixed with the
 * package code path, and mReceiver passes it to the base pager through loadSuccess. When scrolling
 * starts or stops, the view broadcasts its scroll offset, adding the view height on stop, under
 * the actions that IntegralMallItem rows listen for. Reset also zeroes the local index, and reload
 * clears, resets and loads in that order.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tx.ibusiness.list.NewPagerView;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.net.GetCommonFaultRequest;
import ibusiness.lonfuford.net.GetCommonFaultResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.util.List;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.CommonFault;

/**
 * 
 * 实现上下结构的 ListView
 */
public class FaultPagerView extends NewPagerView<CommonFault>
{

    private Activity parentActivity;

    public FaultPagerView(Context context)
    {
        super(context);
        // Util is needed by registerReceiver to build the action names, so it is set first.
        Util = new ActivityUtil(context);
        registerReceiver();

    }

    public FaultPagerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Util = new ActivityUtil(context);
        registerReceiver();

    }

    public FaultPagerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        Util = new ActivityUtil(context);
        registerReceiver();

    }

    private ActivityUtil Util;

    /**
     * Sent with every page request, and null until setKeyWord is called.
     */
    private String keyWord;

    private int index = 0;
    private List<BroadcastReceiver> broadcastReceivers = null;

    public void setParentActivity(Activity _Activity)
    {
        parentActivity = _Activity;
    }

    public void findBroadcast(List<BroadcastReceiver> receiver)
    {
        broadcastReceivers = receiver;
    }

    @Override
    protected void appendItem(View view)
    {
        super.appendItem(view);
    }

    @Override
    public void Reset()
    {
        super.Reset();
        index = 0;
    }

    @Override
    public View getItemView(CommonFault itemdata)
    {
        View view = getItem(itemdata);
        view.setTag(itemdata);
        return view;
    }

    /**
     * Each call makes a new FaultItem and fills it from the fault; no row number is given here,
     * unlike the breakdown list.
     */
    private FaultItem getItem(CommonFault pdt)
    {

        int weight = 1;

        FaultItem item = new FaultItem(getContext());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, weight);
        p.setMargins(0, 0, 0, 0);
        item.setProduct(pdt);

        return item;
    }

    private int index2 = 1;

    @Override
    public void loadingData(int page, int pagesize)
    {

        GetCommonFaultRequest request = Util.getRequest(GetCommonFaultRequest.class);

        request.PageIndex = page;
        request.PageSize = pagesize;
        // The keyword is copied when the request is sent, so setKeyWord affects only requests sent
        // after it.
        request.KeyWord = keyWord;

        // The package code path matches the suffix that registerReceiver puts on each action, so
        // the reply reaches this view's receiver.
        NetServiceCenter.GetCommonFaultRequest(getContext(), request, null, this
            .getContext().getPackageCodePath());

    }

    @Override
    protected void onScrollStop()
    {

        {
            float y = getScrollY();
            Intent intent = new Intent();
            // Y and height go out as strings. IntegralMallItem parses them with Double.parseDouble
            // and Integer.parseInt, and a value that fails to parse is caught there and ignored.
            intent.putExtra("Y", y + "");
            intent.putExtra("height", this.getHeight() + "");
            intent.setAction("peugeot.ModelsPagerView.ScrollStop");
            getContext().sendBroadcast(intent);
        }
    }

    @Override
    protected void onStartScroll()
    {

        float y = this.getScrollY();
        Intent intent = new Intent();
        // Here Y is sent as a float, unlike the string sent on scroll stop, and no height is
        // included.
        intent.putExtra("Y", y);
        intent.setAction("peugeot.ModelsPagerView.ScrollStart");
        getContext().sendBroadcast(intent);
    }

    public void reload()
    {
        this.Clear();
        this.Reset();
        this.load();
    }

    public void setKeyWord(String key)
    {
        this.keyWord = key;
    }

    private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetCommonFaultResponse>()
    {

        @Override
        public void onComplet(GetCommonFaultResponse data)
        {
            if(data != null)
            {

                if(data.StatusCode != OpResultCode.SUCCESS)
                {
                    loadSuccess(null, 0);

                }
                else
                {
                    // The server total is passed on as it is, even when it is 0 and the list has
                    // items; there is no fallback to the list size here.
                    loadSuccess(data.Faults, data.Total);
                }
            }
        }

        @Override
        public void onError(TxException error)
        {
            Util.handlerTxException(error);
            // The load still ends, with no items, so a later search can load again.
            loadSuccess(null, 0);
        }
    };


    /* 设置注册广播刷新页面 */
    private void registerReceiver()
    {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Util.getCompletAction(GetCommonFaultResponse.class) + "_" + this.getContext().getPackageCodePath());
        myIntentFilter.addAction(Util.getErrorAction(GetCommonFaultResponse.class) + "_" + this.getContext().getPackageCodePath());
        // From API 33, a receiver registered at run time must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            getContext().registerReceiver(mReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            getContext().registerReceiver(mReceiver, myIntentFilter);
        }

    }

    @Override
    public void CloseActivity()
    {
        reload();
    }
}
