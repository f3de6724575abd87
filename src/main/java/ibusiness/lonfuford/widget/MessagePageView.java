/*
 * Shows messages as a paged list fed by the network. loadingData sends a GetMessagesRequest
 * through NetServiceCenter with the tag "MessagePageView". The receiver that every constructor
 * registers listens for the complete and error actions that carry the same suffix, so replies flow
 * back into loadSuccess. getItemView then builds one row per message. Rows are MessageItem views,
 * numbered from a static counter shared by all instances, and scroll start and stop are
 * rebroadcast with the current scroll offset.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tx.ibusiness.list.NewPagerView;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.net.GetMessagesRequest;
import ibusiness.lonfuford.net.GetMessagesResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.util.List;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.model.Message;

public class MessagePageView extends NewPagerView<Message> {

	private ActivityUtil _Util;

	private Activity parentActivity;

	private List<BroadcastReceiver> broadcastReceivers = null;

	/**
	 * Shared by every MessagePageView. getItem hands it to each row and then increments it.
	 * reload() leaves it as it is, so numbering continues across reloads and across instances.
	 */
	public static int index = 0;

	public MessagePageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 创建工具类对象
		_Util = new ActivityUtil(context);
		// mReceiver is a field initializer, which Java runs after super(...) returns and before
		// this line, so it is already set when it is registered.
		registerReceiver();
	}

	public MessagePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 创建工具类对象
		_Util = new ActivityUtil(context);
		registerReceiver();
	}

	public MessagePageView(Context context) {
		super(context);
		// 创建工具类对象
		_Util = new ActivityUtil(context);
		registerReceiver();
	}

	public void findBroadcast(List<BroadcastReceiver> receiver) {
		broadcastReceivers = receiver;
	}

	public void setParentActivity(Activity _Activity) {
		parentActivity = _Activity;
	}

	@Override
	public View getItemView(Message itemdata) {
		// The Message is also stored as the row's tag, so code that holds the view can get the
		// data back.
		View view = getItem(itemdata);
		view.setTag(itemdata);
		return view;
	}

	@Override
	public void loadingData(int page, int pagesize) {
		GetMessagesRequest request = _Util
				.getRequest(GetMessagesRequest.class);
		request.PageIndex = page;
		request.PageSize = pagesize;
		// The push tokens are read from the preferences the push receivers write. A missing key is
		// sent as an empty string.
		SharedPreferences sp = getContext().getSharedPreferences(
				"PUSH_TYPE", Context.MODE_PRIVATE);
		request.JPushToken = sp.getString("JG_ID", "");
		request.BaiDuToken = sp.getString("BD_ID", "");
		// The last argument must match the "_MessagePageView" suffix added in registerReceiver, or
		// the response broadcast will not match the filter of mReceiver.
		NetServiceCenter.GetMessagesRequest(getContext(), request, null,
				"MessagePageView");
	}

	@Override
	public void CloseActivity() {
		reload();
	}

	private void registerReceiver() {
		/* 创建IntentFilter */
		IntentFilter myIntentFilter = new IntentFilter();
		/* 指定BroadcastReceiver监听的Action */
		myIntentFilter.addAction(_Util.getCompletAction(GetMessagesResponse.class)+"_" + "MessagePageView");
		myIntentFilter.addAction(_Util.getErrorAction(GetMessagesResponse.class)+"_" + "MessagePageView");

		/* 注册BroadcastReceiver */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver(mReceiver, myIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(mReceiver, myIntentFilter);
		}
	}

	public void reload() {
		Clear();
		Reset();
		load();
		
	}

	/* 定义BroadcastReceiver */
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetMessagesResponse>() {

		@Override
		public void onComplet(GetMessagesResponse data) {
			// A null response is ignored, and loadSuccess is not called.
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					// A non-success status is reported as an empty result with total 0.
					loadSuccess(null, 0);
				} else {
					int total = 0;
					// When Total is 0 the list size stands in for it: 3 messages give total 3, and
					// a null or empty list gives 0. Any nonzero Total is passed on unchanged.
					if (data.Total == 0) {
						if (data.Messages != null && data.Messages.size() > 0) {
							total = data.Messages.size();
						}
					} else {
						total = data.Total;
					}
					loadSuccess(data.Messages, total);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			// Here the list gets the empty result before the exception is handled.
			loadSuccess(null, 0);
			_Util.handlerTxException(error);
		}
	};

	private MessageItem getItem(Message message) {
		int weight = 1;
		MessageItem item = null;
		// A message without an ImagePath gets the text-only MessageItem and is filled by
		// setNoProduct. A message with one gets the image variant and setHaveProduct. The same
		// test is made twice, once for the constructor flag and once for the filler.
		if (StringUtil.isEmpty(message.ImagePath)) {
			item = new MessageItem(getContext(), false, broadcastReceivers);
		} else {
			item = new MessageItem(getContext(), true, broadcastReceivers);
		}
		item.setIndex(index);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, weight);
		p.setMargins(0, 0, 0, 0);
		item.setLayoutParams(p);
		if (StringUtil.isEmpty(message.ImagePath)) {
			item.setNoProduct(message);
		} else {
			item.setHaveProduct(message);
		}
		// The row's view id is the MessageId.
		item.setId(message.MessageId);
		index++;
		return item;
	}

	@Override
	protected void onScrollStop() {
		float y = getScrollY();
		Intent mIntent = new Intent();
		// Y and height go out as strings here, while onStartScroll sends Y as a float extra; a
		// receiver must read each one with the matching getter.
		mIntent.putExtra("Y", y + "");
		mIntent.putExtra("height", getHeight() + "");
		mIntent.setAction("peugeot.MessagePagerView.ScrollStop");
		getContext().sendBroadcast(mIntent);
	}

	@Override
	protected void onStartScroll() {
		float y = getScrollY();
		Intent mIntent = new Intent();
		mIntent.putExtra("Y", y);
		mIntent.setAction("peugeot.MessagePagerView.ScrollStart");
		getContext().sendBroadcast(mIntent);
	}
}
