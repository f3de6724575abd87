/*
 * Shows a paged list of points-mall products as IntegralMallItem rows and loads or frees their
 * images as the list scrolls. loadingData sends a page request. The reply reaches mReceiver, which
 * each constructor registers under actions suffixed with the package code path, and mReceiver
 * hands it to the base pager through loadSuccess. Each row is built with the list set by
 * findBroadcast, so rows add their scroll receivers to it, and each row starts loading its image
 * at once. When scrolling stops, the view broadcasts its offset and height, and each registered
 * row compares them with its own top.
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

import ibusiness.lonfuford.net.GetProductRequest;
import ibusiness.lonfuford.net.GetProductResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.util.List;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.Product;

/**
 * 
 * 实现上下结构的 ListView
 */
public class IntegralMallPagerView extends NewPagerView<Product>
{

    private Activity parentActivity;

    public IntegralMallPagerView(Context context)
    {
        super(context);
        // Util must be set before registerReceiver builds the action names from it.
        Util = new ActivityUtil(context);
        registerReceiver();

    }

    public IntegralMallPagerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        Util = new ActivityUtil(context);
        registerReceiver();

    }

    public IntegralMallPagerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Util = new ActivityUtil(context);
        registerReceiver();

    }

    private ActivityUtil Util;

    private int index = 0;
    /**
     * The owner's list, handed to every new row; it is null until findBroadcast runs, and until
     * then rows do not record their receivers.
     */
    private List<BroadcastReceiver> broadcastReceivers = null;
    private int index2 = 1;

    public void setParentActivity(Activity _Activity)
    {
        parentActivity = _Activity;
    }

    public void findBroadcast(List<BroadcastReceiver> receiver)
    {
        // Rows built before this call are not added to the list; only rows built afterwards record
        // their receivers in it.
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
    public View getItemView(Product itemdata)
    {

        View view = getItem(itemdata);
        view.setTag(itemdata);
        return view;

    }

    private IntegralMallItem getItem(Product pdt)
    {

        int weight = 1;
        IntegralMallItem item = new IntegralMallItem(getContext(), broadcastReceivers);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, weight);
        p.setMargins(0, 0, 0, 0);

        // setProduct sets the image width and URL before load is asked to fetch the image.
        item.setProduct(pdt);
        item.setLayoutParams(p);
        // Every new row starts loading its image at once, before any scroll-stop broadcast decides
        // whether the image should stay.
        item.load();

        return item;
    }

    @Override
    public void loadingData(int page, int pagesize)
    {

        GetProductRequest request = Util.getRequest(GetProductRequest.class);

        request.PageIndex = page;
        request.PageSize = pagesize;


        NetServiceCenter.GetProductRequest(getContext(), request, null, this
                                               .getContext().getPackageCodePath());

    }


    @Override
    protected void onScrollStop()
    {

        {
            float y = getScrollY();
            Intent intent = new Intent();
            // The offset and height are sent as strings because IntegralMallItem parses them back
            // with Double.parseDouble and Integer.parseInt.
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
        // IntegralMallItem's receiver filters only the stop action, so rows ignore this start
        // broadcast.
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


    private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetProductResponse>()
    {

        @Override
        public void onComplet(GetProductResponse data)
        {

            if(data != null)
            {

                if(data.StatusCode != OpResultCode.SUCCESS)
                {
                    loadSuccess(null, 0);
                }
                else
                {

                    int count = 0;
                    // A total of 0 falls back to the list size: 12 products give 12 and a null
                    // list gives 0, while a total of 50 is used as it is.
                    if(data.Total == 0)
                    {

                        if(data.Products != null)
                            count = data.Products.size();
                    }
                    else
                    {
                        count = data.Total;
                    }

                    loadSuccess(data.Products, count);
                }
            }
        }

        @Override
        public void onError(TxException error)
        {
            // The load is ended with no items before the error is handed to Util.
            loadSuccess(null, 0);
            Util.handlerTxException(error);
        }
    };


    /* 设置注册广播刷新页面 */
    private void registerReceiver()
    {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Util.getCompletAction(GetProductResponse.class) + "_" + getContext().getPackageCodePath());
        myIntentFilter.addAction(Util.getErrorAction(GetProductResponse.class) + "_" + getContext().getPackageCodePath());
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

    @Override
    public void CloseActivity()
    {

        reload();
    }


}
