/*
 * Renders one points-mall product row: its name, point price, HTML description and an image loaded
 * from the product's image path. Tapping the row opens the product detail screen. setProduct fills
 * the views and registers mReceiver for the scroll-stop broadcast that the list views send.
 * onSizeChanged records the row's top in y, and the receiver compares that value with the reported
 * scroll offset to load or recycle the image. When the constructor was given a shared receiver
 * list, setProduct adds mReceiver to it; load and recycle let the owner drive the image directly.
 */
package ibusiness.lonfuford.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityIntegralMallDetails;
import ibusiness.lonfuford.common.ActivityUtil;

import java.util.List;

import t3.common.StringUtil;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.Product;

/**
 * 产品列表模版
 */
public class IntegralMallItem extends RelativeLayout
{
    /**
     * The inflated layout, which render attaches to this view, so findViewById on it reaches the
     * row's children.
     */
    private View view;
    private Context context;
    /**
     * The row's top edge within its parent; it is captured on each size change and read by
     * mReceiver.
     */
    private int y = 0;
    private List<BroadcastReceiver> broadcastReceivers;


    public IntegralMallItem(Context context)
    {
        super(context);
        Util = new ActivityUtil(context);
        this.context = context;
        render(context);
    }

    public IntegralMallItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        render(context);
    }

    /**
     * broadcastReceivers is the owner's list, and setProduct appends this row's receiver to it.
     */
    public IntegralMallItem(Context context, List<BroadcastReceiver> broadcastReceivers)
    {
        super(context);
        Util = new ActivityUtil(context);
        this.context = context;
        this.broadcastReceivers = broadcastReceivers;
        render(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // This runs during layout after the frame is set, so getTop already holds the row's new
        // position; y stays 0 until the first layout.
        y = this.getTop();
        Log.i(this.getId() + "", this.getTop() + "");
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void render(Context context)
    {
        view = LayoutInflater.from(context).inflate(R.layout.item_integral_mall, this);
    }

    private Product msg;

    public void setProduct(final Product message)
    {

        // The product is kept in msg so that the click handler sends the product set most
        // recently.
        msg = message;
        /* 广播注册 */
        registerReceiver();
        // The receiver is added only when the owner passed a list; with the one- and two-argument
        // constructors, broadcastReceivers stays null.
        if(mReceiver != null && broadcastReceivers != null)
            broadcastReceivers.add(mReceiver);
        TextView title = (TextView) view.findViewById(R.id.models_title);

        if(!StringUtil.isEmpty(message.Name))
            title.setText(message.Name);

        TextView money = (TextView) view.findViewById(R.id.money);
        // The point value is shown with the "积分" suffix appended, so 500 becomes "500积分".
        money.setText(message.Point + "积分");

        TextView content = (TextView) view.findViewById(R.id.content);

        if(!StringUtil.isEmpty(message.ProductDescription))
        {
            // The description is parsed as HTML, so its markup is rendered instead of being shown
            // as text.
            content.setText(Html.fromHtml(message.ProductDescription));
        }

        int winW = ViewHelper.getWindowWidth(context);
        // The image width is two fifths of the window width, with the division rounding down: a
        // 1080 px window gives 1080 / 5 = 216, and 216 × 2 = 432 px.
        int w = (winW / 5) * 2;
        getProductImage().setImageWidth(w);
        getProductImage().setUrl(message.ImagePath);
        // CENTER_CROP fills the image box and crops whatever overflows, keeping the aspect ratio.
        getProductImage().setScaleType(ImageView.ScaleType.CENTER_CROP);


        view.setTag(message);

        view.setOnClickListener(new OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        Intent intent = new Intent();
                                        intent.putExtra("barTitle", msg.Name);
                                        // The whole product goes in the "Product" extra, so its
                                        // type must be storable in an Intent, either Serializable
                                        // or Parcelable.
                                        intent.putExtra("Product", msg);
                                        intent.setClass(getContext(), ActivityIntegralMallDetails.class);
                                        getContext().startActivity(intent);
                                    }
                                }
        );

    }

    /**
     * Sets both image dimensions; a call after setProduct overrides the width that setProduct
     * derived from the window.
     */
    public void setSize(int width, int height)
    {
        NetImageContainerView img = (NetImageContainerView) view.findViewById(R.id.RoundAngle);
        img.setImageWidth(width);
        img.setImageHeight(height);
    }

    public void load()
    {
        getProductImage().load();
    }

    public void recycle()
    {
        getProductImage().recycle();
    }

    private NetImageContainerView getProductImage()
    {
        return (NetImageContainerView) view.findViewById(R.id.RoundAngle);
    }

    private ActivityUtil Util;

    /* 设置注册广播刷新页面 */
    private void registerReceiver()
    {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("peugeot.ModelsPagerView.ScrollStop");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            getContext().registerReceiver(mReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            getContext().registerReceiver(mReceiver, myIntentFilter);
        }

    }

    BroadcastReceiver scrollrecevier = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {

        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if(intent.getAction().equals("peugeot.ModelsPagerView.ScrollStop"))
                {
                    // Both values arrive as strings from the list views' onScrollStop. A missing
                    // or non-numeric value throws, is caught below and leaves the image as it was.
                    double sy = Double.parseDouble(intent.getStringExtra("Y"));
                    int height = Integer.parseInt(intent.getStringExtra("height"));


                    if(getProductImage() != null)
                    {
                        // For example, an offset of 1000 and a height of 800 give a range from
                        // 1000 − 1600 = −600 to 1000 + 2400 = 3400. A row at top 3000 loads its
                        // image, and a row at top 4000 recycles it.
                        int top = y;
                        // Keep the image loaded only while it is near the visible scroll window
                        if(sy - (height * 2) <= top && (sy + (height * 3)) >= top)
                        {
                            getProductImage().load();
                        }
                        else
                        {
                            getProductImage().recycle();
                        }
                    }

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }
    };
}
