/*
 * Shows a paged list of breakdown records, one row view per record. loadingData sends a page
 * request through the network service. The reply arrives as a broadcast at mReceiver, which every
 * constructor registers, and mReceiver hands the records and a total count to the base pager
 * through loadSuccess. getItemView builds each row through getItem, which numbers rows from the
 * shared index counter. reload, also run by CloseActivity, zeroes that counter before clearing and
 * loading again.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tx.ibusiness.list.NewPagerView;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.net.GetBreakdownsRequest;
import ibusiness.lonfuford.net.GetBreakdownsResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.Breakdown;

/**
 * 
 * 实现上下结构的 ListView
 */
public class FaultPageView extends NewPagerView<Breakdown>
{

    private Activity parentActivity;

    public FaultPageView(Context context)
    {
        super(context);
        // Util must exist before registerReceiver runs, because registerReceiver builds the action
        // names from it.
        Util = new ActivityUtil(context);
        registerReceiver();

    }

    public FaultPageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        Util = new ActivityUtil(context);
        registerReceiver();

    }

    public FaultPageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Util = new ActivityUtil(context);
        registerReceiver();

    }

    @Override
    public View getItemView(Breakdown itemdata)
    {
        View view = getItem(itemdata);
        view.setTag(itemdata);
        return view;
    }

    private ActivityUtil Util;

    /**
     * Rows built by this view since its last load from the start; reload sets it back to 0, and
     * each new item takes the next value.
     */
    public int index = 0;

    public void setParentActivity(Activity _Activity)
    {
        parentActivity = _Activity;
    }


    @Override
    public void loadingData(int page, int pagesize)
    {

        // The request object comes from Util, and only the two page fields are set here; page and
        // pagesize go out exactly as received.
        GetBreakdownsRequest request = Util.getRequest(GetBreakdownsRequest.class);

        request.PageIndex = page;
        request.PageSize = pagesize;

        // The package code path passed here is the same suffix that registerReceiver appends to
        // each action, so this view's filter matches the reply.
        NetServiceCenter.GetBreakdownsRequest(getContext(), request, null, this.getContext().getPackageCodePath());

    }


    private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetBreakdownsResponse>()
    {

        @Override
        public void onComplet(GetBreakdownsResponse data)
        {
            if(data != null)
            {

                // A non-success status still ends the load, with no items and a count of zero.
                if(data.StatusCode != OpResultCode.SUCCESS)
                {
                    loadSuccess(null, 0);
                }
                else
                {
                    int count = 0;

                    // When the server reports no total, the count falls back to the size of the
                    // returned list. Total 0 with 7 breakdowns gives 7, Total 0 with a null or
                    // empty list gives 0, and Total 42 gives 42 whatever the list holds.
                    if(data.Total == 0)
                    {

                        if(data.Breakdowns != null && data.Breakdowns.size() > 0)
                            count = data.Breakdowns.size();
                    }
                    else
                    {
                        count = data.Total;
                    }

                    loadSuccess(data.Breakdowns, count);
                }
            }
        }

        @Override
        public void onError(TxException error)
        {
            Util.handlerTxException(error);
            loadSuccess(null, 0);
        }
    };


    /* 设置注册广播刷新页面 */
    private void registerReceiver()
    {
        IntentFilter myIntentFilter = new IntentFilter();
        // Each action is the response type's action name followed by "_" and the package code
        // path.
        myIntentFilter.addAction(Util.getCompletAction(GetBreakdownsResponse.class) + "_" + this.getContext().getPackageCodePath());
        myIntentFilter.addAction(Util.getErrorAction(GetBreakdownsResponse.class) + "_" + this.getContext().getPackageCodePath());
        // From API 33, a receiver registered at run time must state whether it is exported; this
        // one is not, so only the app's own broadcasts reach it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            getContext().registerReceiver(mReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            getContext().registerReceiver(mReceiver, myIntentFilter);
        }

    }

    public void reload()
    {
        // Row numbering restarts before the old rows are cleared, so the first row of the new load
        // gets 0.
        index = 0;
        this.Clear();
        this.Reset();
        this.load();
    }

    private CarFaultItem getItem(Breakdown pdt)
    {

        int weight = 1;
        CarFaultItem item = new CarFaultItem(getContext());
        // The row takes the counter's current value and the counter is advanced below, so rows are
        // numbered 0, 1, 2 in the order they are built.
        item.setIndex(index);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, weight);
        p.setMargins(0, 0, 0, 0);
        item.setLayoutParams(p);
        item.setProduct(pdt);
        // The view id is the breakdown's id.
        item.setId(pdt.BreakdownId);
        index++;
        return item;
    }

    @Override
    public void CloseActivity()
    {
        reload();
    }

}
