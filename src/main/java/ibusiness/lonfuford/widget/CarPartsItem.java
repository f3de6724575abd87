/*
 * Row view for a car part: setProduct fills in the name, prices, description and a network image
 * from a Parts object, and makes the row open ActivityCarPartsDetails on tap. Each row also
 * registers a receiver for the scroll-stop broadcast. On each broadcast it loads or recycles its
 * image, depending on how far its top lies from the reported scroll position. The row top is
 * captured in onSizeChanged, so the check uses the position from the last size change. The
 * receiver is also added to a caller-supplied list when the row was built with one.
 */
package ibusiness.lonfuford.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityCarPartsDetails;
import ibusiness.lonfuford.common.ActivityUtil;

import java.util.List;

import t3.common.StringUtil;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.Parts;

/**
 * 配件列表-item
 */
public class CarPartsItem extends RelativeLayout {
    private View view;
    private List<BroadcastReceiver> broadcastReceivers;
    private Context context;
    private Parts msg;
    /**
     * Top of the row within its parent, saved in onSizeChanged and compared with the broadcast
     * scroll position.
     */
    private int y = 0;
    private ActivityUtil Util;
    BroadcastReceiver scrollrecevier = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * 列表停止滚动时，根据位置加载或回收图片
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // 开始加载图片
                if (intent.getAction().equals(
                        "peugeot.ModelsPagerView.ScrollStop")) {
                    // Expects string extras named Y and height; a missing or non-numeric value
                    // throws inside the try, and the broadcast is ignored. The image loads when
                    // the top lies within Y - 2*height to Y + 3*height. With Y 1000 and height 200
                    // the range is 600 to 1600, so a row at top 700 loads and a row at 1700
                    // recycles.
                    double sy = Double.parseDouble(intent
                            .getStringExtra("Y"));
                    int height = Integer.parseInt(intent.getStringExtra("height"));
                    if (getProductImage() != null) {
                        int top = y;
                        if ((sy - height*2) <= top
                                && (sy + height*3) >= top)
                            getProductImage().load();
                        else
                            getProductImage().recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public CarPartsItem(Context context) {
        super(context);
        Util = new ActivityUtil(context);
        this.context = context;
        render(context);
    }

    public CarPartsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        render(context);
    }

    public CarPartsItem(Context context, List<BroadcastReceiver> broadcastReceivers) {
        super(context);
        Util = new ActivityUtil(context);
        this.context = context;
        this.broadcastReceivers = broadcastReceivers;
        render(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        y = this.getTop();
        Log.i(getId() + "", getTop() + "");
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void render(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.item_car_parts, this);
    }

    public void setProduct(final Parts message) {
        msg = message;
        // Registers mReceiver on each call; when a list was passed to the third constructor, the
        // same receiver object is also added to that list.
        registerReceiver();
        if (mReceiver != null && broadcastReceivers != null) {
            broadcastReceivers.add(mReceiver);
        }
        TextView title = (TextView) view.findViewById(R.id.models_title);
        if (!StringUtil.isEmpty(message.Name)) {
            title.setText(message.Name);
        }


        TextView xian_money = (TextView) view.findViewById(R.id.xian_money);
        xian_money.setText("￥"+message.Price);

        TextView yuan_money = (TextView) view.findViewById(R.id.yuan_money);
        RelativeLayout rel_yuan_money= (RelativeLayout) view.findViewById(R.id.rel_yuan_money);
        // An original price of 0 hides the whole original-price row rather than showing ￥0.
        if(message.OriginalPrice == 0){
            rel_yuan_money.setVisibility(view.GONE);
        }else{
            yuan_money.setText("原价："+"￥"+message.OriginalPrice);
        }
        TextView content = (TextView) view.findViewById(R.id.content);
        if (!StringUtil.isEmpty(message.PartsDescription)) {
            content.setText(message.PartsDescription);
        }

        // The integer division runs before the multiply: a 1080-pixel window gives 1080/5 = 216,
        // then 432.
        final int width = ViewHelper.getWindowWidth(context)/5*2;
        getProductImage().setImageWidth(width);

        getProductImage().setUrl(message.ImagePath);

        getProductImage().setScaleType(ImageView.ScaleType.CENTER_CROP);

        view.setTag(message);

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Reads msg, the field set at the top of setProduct, so a click sends the part
                // from the latest setProduct call.
                intent.putExtra("barTitle", msg.Name);
                intent.putExtra("CarParts", msg);//传递车型配件数据
                intent.setClass(getContext(),ActivityCarPartsDetails.class);
                getContext().startActivity(intent);
            }
        });

    }

    public void setSize(int width, int height) {
        NetImageContainerView img = (NetImageContainerView) view.findViewById(R.id.RoundAngle);
        img.setImageWidth(width);
        img.setImageHeight(height);
    }

    public void load() {
        getProductImage().load();
    }

    public void recycle() {
        getProductImage().recycle();
    }


    private NetImageContainerView getProductImage() {
        return (NetImageContainerView) view.findViewById(R.id.RoundAngle);
    }

    private void registerReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("peugeot.ModelsPagerView.ScrollStop");
        getContext().registerReceiver(mReceiver, myIntentFilter);
    }

}
