/*
 * Row view for a breakdown record: it inflates item_car_fault_notes into itself, and setProduct
 * copies a Breakdown into the row's text and image views. An empty text field hides its view
 * instead of showing a label with no value, and the status picks the progress icon. setIndex must
 * be called before setProduct for it to affect the time icon.
 */
package ibusiness.lonfuford.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;

import t3.common.StringUtil;
import t3.model.Breakdown;

/**
 * 故障记录列表-item
 */
public class CarFaultItem extends RelativeLayout {
    private View view;
    private Context mContext;
    /**
     * Row position set through setIndex, and -1 until then; setProduct reads it to decide whether
     * the ico_time_2 icon stays visible.
     */
    private int index = -1;

    public CarFaultItem(Context context) {
        super(context);
        mContext = context;
        render(context);
    }

    public CarFaultItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        render(context);
    }


    private void render(Context context) {
        view = LayoutInflater.from(context).inflate(
                R.layout.item_car_fault_notes, this);
    }

    public void setProduct(Breakdown message) {
        TextView LicensePlate = (TextView) findViewById(R.id.LicensePlate);// 车牌号

        TextView Name = (TextView) findViewById(R.id.Name);// 联系人
        TextView Mobile = (TextView) findViewById(R.id.Mobile);
        TextView BreakdownDateTime = (TextView) findViewById(R.id.BreakdownDateTime);// 故障时间
        TextView Rescuetime = (TextView) findViewById(R.id.Rescuetime);// 处理救援时间
        TextView dealMsg = (TextView) findViewById(R.id.dealMsg);// 消息
        ImageView deal_msg = (ImageView) findViewById(R.id.deal_msg);// 消息icon
        ImageView deal_have = (ImageView) findViewById(R.id.deal_have);// 是否处理完
        // Each text field is shown with its label prefix when it is non-empty and set to GONE
        // otherwise; the time field is shown without a prefix.
        if (StringUtil.isEmpty(message.LicensePlate)) {
            LicensePlate.setVisibility(View.GONE);
        } else {
            LicensePlate.setText("车牌号：" + message.LicensePlate);
        }

        if (StringUtil.isEmpty(message.Name)) {
            Name.setVisibility(View.GONE);
        } else {
            Name.setText("联系人：" + message.Name);
        }
        if (!StringUtil.isEmpty(message.Mobile)) {
            Mobile.setText("电话：" + message.Mobile);
        } else {
            Mobile.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(message.BreakdownDateTime)) {
            BreakdownDateTime.setText(message.BreakdownDateTime);
        } else {
            BreakdownDateTime.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(message.Rescuetime)) {
            Rescuetime.setText("处理救援时间：" + message.Rescuetime);
        } else {
            Rescuetime.setVisibility(View.GONE);
        }
        // The reply check uses the com.tx.ibusiness.core StringUtil. With no reply, both the
        // message text and its icon are hidden.
        if (com.tx.ibusiness.core.StringUtil
                .isEmpty(message.DealWithReplys)) {
            deal_msg.setVisibility(View.GONE);
            dealMsg.setVisibility(View.GONE);
        } else {
            dealMsg.setText(message.DealWithReplys);
        }
        // Status 0 shows deal_ing and status 1 shows deal_have_ing; any other value leaves the
        // icon that the layout sets.
        if (message.Status == 0) {
            deal_have.setImageResource(R.drawable.deal_ing);
        } else if (message.Status == 1) {
            deal_have.setImageResource(R.drawable.deal_have_ing);
        }

        // Only rows with an index above 0 hide ico_time_2. The row at index 0 and a row whose
        // index was never set (-1) keep it, while index 1 or 2 hides it.
        if (index > 0) {
            ImageView img = (ImageView) findViewById(R.id.ico_time_2);
            img.setVisibility(View.GONE);
        }
    }


    public void setIndex(int temp){
        index = temp;
    }
}
