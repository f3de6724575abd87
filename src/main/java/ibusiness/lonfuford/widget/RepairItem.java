/*
 * Binds one appointment record into the item_repair_notes layout. Text fields are filled, or
 * hidden when empty, the status picks a drawable and the service type picks a label. The row index
 * set through setIndex decides whether a timeline icon is shown, so setIndex must be called before
 * setProduct.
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
import t3.model.AppointmentOrder;

public class RepairItem extends RelativeLayout {

	private View view;

	public RepairItem(Context context) {
		super(context);
		mContext = context;
		render(context);
	}

	/**
	 * Stays -1 until setIndex is called. setProduct hides ico_time_2 only for values above 0, so
	 * both -1 and 0 keep the icon.
	 */
	private int index = -1;
	private Context mContext;

	public RepairItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		render(context);
	}

	private void render(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.item_repair_notes, this);
	}

	public void setProduct(AppointmentOrder message) {

		TextView LicensePlate = (TextView) findViewById(R.id.LicensePlate);
		TextView type = (TextView) findViewById(R.id.type);
		TextView tripDistance = (TextView) findViewById(R.id.text_time);
		TextView title = (TextView) findViewById(R.id.textTitle);
		TextView textTime = (TextView) findViewById(R.id.textTime);
		TextView textPeople = (TextView) findViewById(R.id.textPeople);
		TextView textTel = (TextView) findViewById(R.id.textTel);
		TextView dealMsg = (TextView) findViewById(R.id.dealMsg);
		ImageView deal_msg = (ImageView) findViewById(R.id.deal_msg);
		ImageView deal_have = (ImageView) findViewById(R.id.deal_have);
		if (StringUtil.isEmpty(message.LicensePlate)) {
			LicensePlate.setVisibility(View.GONE);
		} else {
			LicensePlate.setText(message.LicensePlate);
		}
		if (StringUtil.isEmpty(message.CarSeriesName)) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(message.CarSeriesName);
		}
		// Shown for every record, with no empty check; a TripDistance of 12000 becomes "12000公里"
		// (kilometres).
		tripDistance.setText(message.TripDistance + "公里");

		if (!StringUtil.isEmpty(message.ArrivalDate)) {
			textTime.setText("到店时间：" + message.ArrivalDate);
		} else {
			textTime.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(message.ContactName)) {
			textPeople.setText("联系人：" + message.ContactName);
		} else {
			textPeople.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(message.ContactTel)) {
			textTel.setText("电话：" + message.ContactTel);
		} else {
			textTel.setVisibility(View.GONE);
		}
		// Uses a different StringUtil from the other checks; the description text and its icon are
		// hidden together.
		if (com.tx.ibusiness.core.StringUtil.isEmpty(message.Description)) {
			deal_msg.setVisibility(View.GONE);
			dealMsg.setVisibility(View.GONE);
		} else {
			dealMsg.setText(message.Description);
		}
		
		// Statuses other than 0, 1 and 2 leave the drawable from the layout unchanged.
		if (message.Status == 0) {
			deal_have.setImageResource(R.drawable.deal_ing);
		} else if (message.Status == 2) {
			deal_have.setImageResource(R.drawable.deal_error);
		} else if (message.Status == 1) {
			deal_have.setImageResource(R.drawable.deal_have);
		}

		// Types 1, 2 and 3 map to maintenance, repair, and both; any other value hides the label.
		if (message.ServiceType == 1) {
			type.setText("服务类型：保养");
		} else if (message.ServiceType == 2) {
			type.setText("服务类型：维修");
		} else if (message.ServiceType == 3) {
			type.setText("服务类型：保养/维修");
		} else {
			type.setVisibility(View.GONE);
		}
		// In a list built by RepairPageView only the first row, with index 0, keeps this icon.
		if (index > 0) {
			ImageView img = (ImageView) findViewById(R.id.ico_time_2);
			img.setVisibility(View.GONE);
		}
	}

	public void setIndex(int temp) {
		index = temp;
	}
}
