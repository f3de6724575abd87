/*
 * A list row for one car model that inflates item_models_series into itself. Once setProduct is
 * given a CarModel, it fills in the name, gear and price texts and hides empty sections. Tapping
 * the row opens ActivityModelsDetails, with the model and the Service string as extras.
 */
package ibusiness.lonfuford.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityModelsDetails;
import ibusiness.lonfuford.common.ActivityUtil;

import t3.common.StringUtil;
import t3.model.CarModel;

public class SeriesItem extends RelativeLayout
{
    private ActivityUtil Util;
    private View view;
    private CarModel msg;
    private String Service;
    private Context context;

    /**
     * Service becomes the barTitle extra. The AttributeSet constructor leaves Service and Util
     * null, so rows built from XML pass a null title.
     */
    public SeriesItem(Context context, String _Service)
    {
        super(context);
        Util = new ActivityUtil(context);
        Service = _Service;
        this.context = context;
        render(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public SeriesItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        render(context);
    }

    private void render(Context context)
    {
        // Inflating with this as root attaches the layout to the row, so view is this row itself
        // and the lookups below search its children.
        view = LayoutInflater.from(context).inflate(R.layout.item_models_series, this);
    }

    public void setProduct(final CarModel message)
    {
        msg = message;
        // The listener reads the msg field at click time, so a later setProduct call changes what
        // is sent. Each call also replaces the listener.
        view.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("barTitle", Service);
                intent.putExtra("CarModel", msg);
                intent.setClass(getContext(), ActivityModelsDetails.class);
                getContext().startActivity(intent);
            }
        });

        if (!StringUtil.isEmpty(message.Name))
            Get_models_title().setText(message.Name);
        if (!StringUtil.isEmpty(message.AutomobileGear))
            Get_models_ss().setText(message.AutomobileGear);
        // Prices get a label and the 万 suffix, e.g. a PromotionRate of 12.5 shows as 促销价：12.5万.
        if (!StringUtil.isEmpty(message.PromotionRate))
            Get_cx_money().setText("促销价：" + message.PromotionRate + "万");
        if (!StringUtil.isEmpty(message.OfficialQuote))
            Get_zd_money().setText("指导价：" + message.OfficialQuote + "万");
        // The money block is hidden only when both prices are empty. If just one is empty, its
        // TextView keeps whatever text it already had.
        if (StringUtil.isEmpty(message.OfficialQuote) && StringUtil.isEmpty(message.PromotionRate))
        {
            Get_zd_money().setVisibility(View.GONE);
            Get_cx_money().setVisibility(View.GONE);
            view.findViewById(R.id.money).setVisibility(View.GONE);
        }
        // Policy is rendered as HTML. When it is empty, the whole discount layout is hidden
        // instead.
        if (!StringUtil.isEmpty(message.Policy))
            Get_youhui().setText(Html.fromHtml(message.Policy));
        else
            Get_discount().setVisibility(View.GONE);
    }

    /**
     * Each getter looks the child up again with findViewById rather than caching it.
     */
    private TextView Get_models_title()
    {
        return (TextView) view.findViewById(R.id.models_title);
    }

    private TextView Get_models_ss()
    {
        return (TextView) view.findViewById(R.id.models_ss);
    }

    private TextView Get_cx_money()
    {
        return (TextView) view.findViewById(R.id.cx_money);
    }

    private TextView Get_zd_money()
    {
        return (TextView) view.findViewById(R.id.zd_money);
    }

    private TextView Get_youhui()
    {
        return (TextView) view.findViewById(R.id.youhui);
    }
    private LinearLayout Get_discount()
    {
        return (LinearLayout) view.findViewById(R.id.discount);
    }
}
