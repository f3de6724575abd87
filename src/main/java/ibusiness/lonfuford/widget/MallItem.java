/*
 * Builds one row of an exchange-record list. The constructors inflate item_mall_notes into this
 * view. setProduct fills the title, points, order number, time and reply from an ExchangeRecord,
 * hides any that are empty, and picks a status icon. The owning list calls setIndex before
 * setProduct so the row can decide whether to hide its timeline icon.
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
import t3.model.ExchangeRecord;

public class MallItem extends RelativeLayout {

	private View view;
	private Context mContext;
	private int index = -1;

	public MallItem(Context context) {
		super(context);
		mContext = context;
		render(context);
	}

	public MallItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		render(context);
	}

	private void render(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.item_mall_notes,
				this);
	}

	public void setProduct(ExchangeRecord message) {
		TextView title = (TextView) this.findViewById(R.id.textTitle);
		TextView textTime = (TextView) this.findViewById(R.id.text_time);
		TextView score = (TextView) this.findViewById(R.id.score);
		TextView orderNo = (TextView) this.findViewById(R.id.orderNo);
		TextView dealMsg = (TextView) this.findViewById(R.id.dealMsg);
		ImageView deal_msg = (ImageView) this.findViewById(R.id.deal_msg);
		ImageView deal_have = (ImageView) this.findViewById(R.id.deal_have);
		if (StringUtil.isEmpty(message.ProductName)) {
			title.setVisibility(GONE);
		} else {
			title.setText(message.ProductName);
		}
		// A point value of exactly 0 hides the score view instead of showing zero points.
		if (message.ProductPoint == 0) {
			score.setVisibility(GONE);
		} else {
			score.setText(message.ProductPoint + "积分");
		}
		if (StringUtil.isEmpty(message.OrderNo)) {
			orderNo.setVisibility(GONE);
		} else {
			orderNo.setText("订单号：" + message.OrderNo);
		}

		if (!StringUtil.isEmpty(message.CreateOrderDateTime)) {
			textTime.setText(message.CreateOrderDateTime);
		} else {
			// An empty time leaves the view visible with no text, unlike the other fields, which
			// are hidden.
			textTime.setText("");
		}
		if (com.tx.ibusiness.core.StringUtil.isEmpty(message.Reply)) {

			deal_msg.setVisibility(GONE);
			dealMsg.setVisibility(GONE);
		} else {
			dealMsg.setText(message.Reply);
		}
		// Statuses 1 to 4 each select their own icon; any other value hides the status icon.
		if (message.Status == 1)
		{
			deal_have.setImageResource(R.drawable.icon_mall_ing);
		}
		else if(message.Status == 2)
		{
			deal_have.setImageResource(R.drawable.icon_mall_success);
		}
		else if(message.Status == 3)
		{
			deal_have.setImageResource(R.drawable.icon_mall_fail);
		}
		else if(message.Status==4)
		{
			deal_have.setImageResource(R.drawable.icon_mall_have);
		} else {
			deal_have.setVisibility(GONE);
		}
		// Any row given an index by its list, including index 0, hides ico_time_2; only the unset
		// -1 keeps it.
		if (index >= 0) {
			ImageView img = (ImageView) this.findViewById(R.id.ico_time_2);
			img.setVisibility(View.GONE);
		}
	}

	public void setIndex(int temp) {
		this.index = temp;
	}
}
