/*
 * Builds one row of a points-detail list. The constructors inflate the row layout into this
 * RelativeLayout, and setProduct then fills its text views from one GetIntegralDetails record,
 * hiding any view whose value is empty. The owning list sets the row's position with setIndex
 * before calling setProduct, because setProduct reads that position to decide whether to hide the
 * timeline icon.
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
import t3.model.GetIntegralDetails;

public class JifenDetailsItem extends RelativeLayout {

	private View view;
	private Context mContext;
	/**
	 * Row position in the list. It stays -1 until setIndex is called, so a row never given a
	 * position keeps its ico_time_2 icon.
	 */
	private int index = -1;
	
	public JifenDetailsItem(Context context) {
		super(context);
		mContext = context;
		render(context);
	}
	
	public JifenDetailsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		render(context);
	}
	
	private void render(Context context){
		// Inflating with this as root attaches the layout's children directly to this view, which
		// is why setProduct can find them through this.findViewById.
		view = LayoutInflater.from(context).inflate(R.layout.item_consumer_notes, this);
	}
	
	public void setProduct(GetIntegralDetails message){
		TextView OrderNo = (TextView) this.findViewById(R.id.OrderNo);
		TextView OriginalAmount = (TextView) this.findViewById(R.id.OriginalAmount);
		TextView Amount = (TextView) this.findViewById(R.id.Amount);
		TextView CurrentAmount = (TextView) this.findViewById(R.id.CurrentAmount);
		TextView type = (TextView) this.findViewById(R.id.type);
		TextView textTime = (TextView) this.findViewById(R.id.textTime);
		TextView Comment = (TextView) this.findViewById(R.id.Comment);
		ImageView deal_msg = (ImageView) this.findViewById(R.id.deal_msg);
		ImageView deal_have=(ImageView)this.findViewById(R.id.deal_have);
		// The order number view is hidden for every points row, whatever the record holds.
		OrderNo.setVisibility(GONE);
		if(!StringUtil.isEmpty(String.valueOf(message.OriginalIntegral))){
			OriginalAmount.setText("原始总积分：" + message.OriginalIntegral);
		}
		else{
			OriginalAmount.setVisibility(GONE);
		}
		if(!StringUtil.isEmpty(String.valueOf(message.CustomerIntegral))){
			Amount.setText("积分：" + message.CustomerIntegral);
		}	
		else{
			Amount.setVisibility(GONE);
		}
		if(!StringUtil.isEmpty(String.valueOf(message.CurrentIntegral))){
			CurrentAmount.setText("当前总积分：" + message.CurrentIntegral);
		}	
		else{
			CurrentAmount.setVisibility(GONE);
		}	
		if(!StringUtil.isEmpty(message.CreateDateTime)){
			textTime.setText(message.CreateDateTime);
		}		
		// An empty comment hides both the comment text and its icon together.
		if(StringUtil.isEmpty(message.Comment)){
			deal_msg.setVisibility(GONE);
			Comment.setVisibility(GONE);
		}		
		else{
			Comment.setText(message.Comment);
		}		
		if(message.IntegralType==1){
			type.setText("明细类型：得到积分");
		}
		else if(message.IntegralType==2){
			type.setText("明显类型：积分消费");
		}	
		// Only rows after the first (index 1, 2, …) hide ico_time_2; index 0 and the unset -1 keep
		// it visible.
		if (index > 0) {
			ImageView img = (ImageView) this.findViewById(R.id.ico_time_2);
			img.setVisibility(View.GONE);
		}
	}
	
	public void setIndex(int temp) {
		this.index = temp;
	}
}
