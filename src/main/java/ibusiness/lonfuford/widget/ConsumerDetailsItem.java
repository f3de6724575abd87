/*
 * Shows one account-detail entry: the layout is inflated once at construction, and setProduct
 * fills it from a GetConsumerDetails record, hiding the order number, each amount line and the
 * comment when their values are empty. The row position given through setIndex decides whether the
 * time icon shows, so it must be set before setProduct runs.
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
import t3.model.GetConsumerDetails;

public class ConsumerDetailsItem extends RelativeLayout {
	/**
	 * Row position; stays -1 until setIndex is called, and -1 keeps the time icon visible just as
	 * 0 does.
	 */
	private int index = -1;
	private View view;
	private Context mContext;
	public ConsumerDetailsItem(Context context) {
		super(context);
		mContext=context;
		render(context);
	}

	public ConsumerDetailsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		render(context);
	}
	

    private void render(Context context) {
    	
    	view = LayoutInflater.from(context).inflate(
                R.layout.item_consumer_notes, this);
    }

    public void setProduct(GetConsumerDetails message)
    {
    	TextView OrderNo=(TextView)findViewById(R.id.OrderNo);
    	TextView OriginalAmount=(TextView)findViewById(R.id.OriginalAmount);
    	TextView Amount=(TextView)findViewById(R.id.Amount);
    	TextView CurrentAmount=(TextView)findViewById(R.id.CurrentAmount);
    	TextView type=(TextView)findViewById(R.id.type);
    	TextView textTime = (TextView) findViewById(R.id.textTime);
    	TextView Comment=(TextView)findViewById(R.id.Comment);
    	ImageView deal_msg=(ImageView)findViewById(R.id.deal_msg);
    	ImageView deal_have=(ImageView)findViewById(R.id.deal_have);
    	if(StringUtil.isEmpty(message.OrderNo))
    	{
    		OrderNo.setVisibility(View.GONE);
    	}
    	else {
    		OrderNo.setText(message.OrderNo);
		}
    	if(!StringUtil.isEmpty(message.OriginalAmount))
    	{
    		OriginalAmount.setText("原始总金额："+message.OriginalAmount+"元");
    	}
    	else {
    		OriginalAmount.setVisibility(View.GONE);
		}
    	if(!StringUtil.isEmpty(message.Amount))
    	{
    		Amount.setText("金额："+message.Amount+"元");
    	}
    	else {
    		Amount.setVisibility(View.GONE);
		}
    	if(!StringUtil.isEmpty(message.CurrentAmount))
    	{
    		CurrentAmount.setText("当前总金额："+message.CurrentAmount+"元");
    	}
    	else {
    		CurrentAmount.setVisibility(View.GONE);
		}
    	// An empty date leaves textTime with whatever text the layout gives it, unlike the amount
    	// fields, which are hidden.
    	if(!StringUtil.isEmpty(message.CreateDateTime))
    	{
    		textTime.setText(message.CreateDateTime);
    	}
    	// An empty comment hides both the comment text and its icon.
    	if(StringUtil.isEmpty(message.Comment))
    	{
    		deal_msg.setVisibility(View.GONE);
    		Comment.setVisibility(View.GONE);
    	}else{
    		Comment.setText(message.Comment);
    	}
    	// Types other than 1 and 2 leave the type text as the layout set it.
    	if(message.DetailsType==1)
    	{
    		type.setText("明细类型：收入");
    	}
    	else if (message.DetailsType==2) {
    		type.setText("明显类型：支出");
		}
    	// Only rows after the first hide ico_time_2: index 0 or -1 keeps it and index 1 or more
    	// hides it, so the second row built by ConsumerDetailsPageView, given 1, loses the icon.
    	if(index>0)
    	{
        	ImageView img=(ImageView)findViewById(R.id.ico_time_2);
        	img.setVisibility(View.GONE);
    	}
    }
    
    public void setIndex(int temp)
    {
    	index=temp;
    }
}
