/*
 * Row view for one Message in a list. It fills title, HTML content, date and an unread marker. On
 * click it opens ActivityMessageDetails, first reporting the message as read when its State is 0.
 * The image variant listens for pager broadcasts and loads or frees its image based on the row's
 * top (y, set in onSizeChanged) relative to the scroll position. A confirm receiver refetches the
 * message list after a successful read report. A refresh receiver hides the row whose view id
 * matches the broadcast's itemId.
 */
package ibusiness.lonfuford.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityMessageDetails;
import ibusiness.lonfuford.net.GetMessagesRequest;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.util.List;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.Message;
import t3.net.ConfirmMessageRequest;
import t3.net.ConfirmMessageResponse;

/**
 * List row for a Message. The layout (with or without image) is fixed at construction from
 * isHaveImg. The attribute-set constructor does not listen for refresh broadcasts.
 */
public class MessageItem extends RelativeLayout {
	/**
	 * Root returned by inflate with this as parent, so it is the row itself; every getter searches
	 * under it.
	 */
	private View view;
	private int index = -1;
	private boolean isHaveImg = false;
	/**
	 * Caller-owned list; setHaveProduct appends mReceiver to it so receivers registered by rows
	 * are collected in one place.
	 */
	private List<BroadcastReceiver> broadcastReceivers = null;
	/**
	 * Row top in parent coordinates, compared with the scroll offset in mReceiver.
	 */
	private int y=0;
	/**
	 * Last scroll offset parsed from a ScrollStop broadcast's Y extra.
	 */
	private double sy=0.0;
	public MessageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		Util=new ActivityUtil(context);
		render(context);
	}	
	public MessageItem(Context context) {
		super(context);
		Util=new ActivityUtil(context);
		render(context);
		regReceiver();
	}
	/**
	 * isHaveImg is assigned before render, which reads it to choose between the two layouts.
	 */
	public MessageItem(Context context,boolean _isHaveImg,List<BroadcastReceiver> broadcastReceivers) {
		super(context);
		isHaveImg=_isHaveImg;
		this.broadcastReceivers=broadcastReceivers;
		Util=new ActivityUtil(context);
		render(context);
		regReceiver();
	}
	
	private ActivityUtil Util;
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// getTop is relative to the parent and is only refreshed here, when the size changes, not
		// when the row merely moves.
		y=getTop();
		Log.i(getId()+"",getTop()+"");
		super.onSizeChanged(w, h, oldw, oldh);
	}
	private void render(Context context) {
		if (isHaveImg) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_message_have, this);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_message_no, this);
		}
	}
	private Message msg;

	/**
	 * Fills the text-only layout; a State other than 0 counts as read and hides show_line. Unlike
	 * setHaveProduct, it registers no image receiver and sends no ItemId to the details screen.
	 */
	public void setNoProduct(Message message) {
		msg=message;
		if(StringUtil.isEmpty(message.Title)){
			Get_textTitle().setText("标题");
		}else{
			Get_textTitle().setText(message.Title);
		}
		if(StringUtil.isEmpty(message.Html)){
			Get_textContent().setText("内容");
		}else{
			Get_textContent().setText(Html.fromHtml(message.Html));
		}
		if(message.State != 0){
			Get_show_line().setVisibility(View.INVISIBLE);
		}
		Get_text_time().setText(message.MessageDate);
		// The listener reads msg at click time, so it acts on the latest message set on the row.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(msg.State == 0){
					//已读
					procgressViewedMessage(msg);
				}
				Intent intent = new Intent();
				intent.putExtra("barTitle", msg.Title);
				intent.putExtra("Message", msg);
				intent.setClass(getContext(),ActivityMessageDetails.class);
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Fills the image layout. Each call registers mReceiver with the context and adds it to
	 * broadcastReceivers when a list was given.
	 */
	public void setHaveProduct(Message message) {
		msg=message;
		
		registerReceiver();
		if(mReceiver!=null&&broadcastReceivers!=null)
		broadcastReceivers.add(mReceiver);
		int winW =ViewHelper.getWindowWidth(getContext());
		// Image width is two fifths of the window, dividing first: a 1080px window gives 1080/5*2
		// = 432.
		int w=winW/5*2;
		getProductImage().setImageWidth(w);
		getProductImage().setUrl(message.ImagePath);
		getProductImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Loads at once; later ScrollStop broadcasts may recycle or reload the image.
		getProductImage().load();
		if(StringUtil.isEmpty(message.Title)){
			Get_textTitle().setText("标题");
		}else{
			Get_textTitle().setText(message.Title);
		}
		if(StringUtil.isEmpty(message.Html)){
			Get_textContent().setText("内容");
		}else{
			Get_textContent().setText(Html.fromHtml(message.Html));
		}
		if(message.State != 0){
			Get_show_line().setVisibility(View.INVISIBLE);
		}
		Get_text_time().setText(message.MessageDate);
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(msg.State == 0){
				 //已读
				 procgressViewedMessage(msg);
				}
				Intent intent = new Intent();
				intent.putExtra("barTitle", msg.Title);
				intent.putExtra("Message", msg);
				// Passes this row's view id; mInVisibleReceiver hides the row when a
				// MessagePageView.Refresh broadcast carries the same value as itemId.
				intent.putExtra("ItemId", getId());
				intent.setClass(getContext(),ActivityMessageDetails.class);
				getContext().startActivity(intent);
			}
		});
	}

	public void setIndex(int temp) {
		index = temp;
	}
	private NetImageContainerView getProductImage() {
		return (NetImageContainerView) view
				.findViewById(R.id.RoundAngle);
	}

	private RelativeLayout Get_Detail_Info() {
		return (RelativeLayout) view.findViewById(R.id.Detail_Info);
	}

	private TextView Get_textTitle() {
		return (TextView) view.findViewById(R.id.textTitle);
	}
	private TextView Get_textContent() {
		return (TextView) view.findViewById(R.id.textContent);
	}
	private View Get_show_line(){
		return view.findViewById(R.id.show_line);
	}
	private TextView Get_text_time(){
		return (TextView) view.findViewById(R.id.text_time);
	}
	/**
	 * Listens for the three pager actions handled in mReceiver.
	 */
	private void registerReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("peugeot.MessagePagerView.ScrollStop");
		myIntentFilter.addAction("peugeot.MessagePagerView.Load");
		myIntentFilter.addAction("peugeot.MessagePagerView.Recycle");
				
		getContext().registerReceiver(mReceiver, myIntentFilter);
	}
	private BroadcastReceiver mReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
			String action=intent.getAction();
			if(action.equals("peugeot.MessagePagerView.ScrollStop")){
				
		    	// Y and height arrive as strings; a missing or non-numeric extra throws, is caught
		    	// below, and leaves the image as it was.
		    	sy=Double.parseDouble(intent.getStringExtra("Y"));
		    	int height=Integer.parseInt(intent.getStringExtra("height"));
		    	// findViewById returns null when the inflated layout has no RoundAngle view, and
		    	// the receiver then does nothing.
		    	if(getProductImage()==null){
		    		return;
		    	}
		    	int top=y;
		    	// The image is kept when sy - 2*height <= top <= sy + 3*height, otherwise
		    	// recycled; e.g. sy 1000 and height 200 keep rows with tops from 600 to 1600.
		    	if((sy-height*2)<=top&&(sy+(height*3)>=top))
		    	{
		    		getProductImage().load();
		    	}
		    	else
		    	{
		    		getProductImage().recycle();
		    	}
			}else if(action.equals("peugeot.MessagePagerView.Load")){
				if(getProductImage()==null){
		    		return;
		    	}
				getProductImage().load();
				
			}else if(action.equals("peugeot.MessagePagerView.Recycle")){
				if(getProductImage()==null){
		    		return;
		    	}
				 getProductImage().recycle();		 
			}
			}catch(Exception e){e.printStackTrace();}
		}
	};
	
	private boolean confirmRegistered = false;
	//添加阅读操作
	private void procgressViewedMessage(Message msg){
		// Registers mConfirmReceiver on the first unread click, once for the row, before sending
		// the confirm request.
		if(!confirmRegistered){
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction(Util.getCompletAction(ConfirmMessageResponse.class));
			myIntentFilter.addAction(Util.getErrorAction(ConfirmMessageResponse.class));

			getContext().registerReceiver(mConfirmReceiver, myIntentFilter);
			confirmRegistered = true;
		}
		// mConfirmReceiver listens on the complete and error actions built for
		// ConfirmMessageResponse, registered just above.
		ConfirmMessageRequest request = Util.getRequest(ConfirmMessageRequest.class);
		request.MessageId = msg.MessageId;
		request.ClickType = 2;
		t3.net.NetServiceCenter.ConfirmMessageRequest(getContext(), request, null);
		// The MsgIcon broadcast goes out right after the request is sent, without waiting for the
		// confirm response.
		Intent intent1 = new Intent();
		intent1.setAction("lonfuford.Index.MsgIcon");
		getContext().sendBroadcast(intent1);
	}
	private BroadcastReceiver mConfirmReceiver = new GenericRemoteBroadcastReceiver<ConfirmMessageResponse>() {

		@Override
		public void onComplet(ConfirmMessageResponse data) {
			// Only StatusCode 1 fetches the list again (page 1, 100 items) for the home screen's
			// unread badge and hides the unread line. Missing push tokens are sent as empty strings.
			if(data != null && data.StatusCode == OpResultCode.SUCCESS){
				GetMessagesRequest request = Util.getRequest(GetMessagesRequest.class);
				request.PageIndex = 1;
				request.PageSize = 100;
				SharedPreferences pre = getContext().getSharedPreferences("PUSH_TYPE",Context.MODE_PRIVATE);
				request.JPushToken = pre.getString("JG_ID", "");
				request.BaiDuToken = pre.getString("BD_ID", "");
				NetServiceCenter.GetMessagesRequest(getContext(), request, null,"activity.ActivityIndex");
				if(Get_show_line() != null){
					Get_show_line().setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void onError(TxException error) {

		}
	};
	/**
	 * Called only from the two constructors that take no AttributeSet.
	 */
	private void regReceiver(){
		//刷新单项
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("MessagePageView.Refresh");
		getContext().registerReceiver(mInVisibleReceiver, refreshFilter);			
	}
	private BroadcastReceiver mInVisibleReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("MessagePageView.Refresh")){
				// A broadcast without itemId reads as 0, so rows left at the default view id (-1)
				// never match it.
				if(intent.getIntExtra("itemId", 0)==getId())
				{
					try{
						// GONE removes the row from layout; the image, if the layout has one, is
						// recycled too.
						MessageItem.this.setVisibility(View.GONE);
						if(getProductImage()!=null)
							getProductImage().recycle();
					}catch(Exception e){
						e.printStackTrace();
					}
				
				}
			}
			
		}
	};
}
