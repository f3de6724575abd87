/*
 * Shows one message (title, time, optional image and HTML body) and lets the user delete it. Each
 * of the three network-state callbacks runs the same init, which sets the layout and then picks
 * the message source. A view intent with a MessageId query parameter fetches the message through a
 * receiver tagged with this activity's local class name. Any other intent reads a serialized
 * Message extra. Deleting goes through a confirm dialog whose YesClick registers mReceiver, sends
 * the remove request and, on success, broadcasts a refresh with the message id before closing.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.net.GetMessageByIdRequest;
import ibusiness.lonfuford.net.GetMessageByIdResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.net.RemoveMessageRequest;
import ibusiness.lonfuford.widget.MessageAlertDialog;

import java.util.ArrayList;
import java.util.List;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.Message;
import t3.net.ResponseBase;
import t3.widget.ShowMessage;

/**
 * The dialog reports its buttons back through MessageClick, so YesClick and NoClick run on this
 * activity.
 */
public class ActivityMessageDetails extends BaseActivity implements
		MessageAlertDialog.MessageClick {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	/**
	 * Whatever the connection state, the content is built the same way, since the message may
	 * already be in the intent.
	 */
	@Override
	public void NoInternet() {
		init();
	}

	@Override
	public void IsMobileNet() {
		init();
	}

	@Override
	public void IsWifiNet() {
		init();
	}

	private void init() {
		// The layout must be set before Verification, because initMessage finds its views by id.
		setContentView(R.layout.activity_message_details);
		Verification();
	}

	private void initMessage() {
		// With no image path the image view is hidden and takes no space.
		if (StringUtil.isEmpty(message.ImagePath)) {
			Get_RoundAngle().setVisibility(View.GONE);
		} else {
			// The image is loaded at half the window width; a 1080 px wide window gives 540 px.
			int winW = ViewHelper.getWindowWidth(this);
			int halfWidth = winW / 2;

			Get_RoundAngle().setImageWidth(halfWidth);
			Get_RoundAngle().setUrl(message.ImagePath);
			Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);
			Get_RoundAngle().load();

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			// A 10 dp top margin, converted to pixels for the current screen density.
			params.topMargin = ViewHelper.dip2px(ActivityMessageDetails.this,
					10);
			Get_RoundAngle().setLayoutParams(params);
		}

		Get_textTitle().setText(message.Title);

		Get_textTime().setText(message.MessageDate);

		Get_webView().getSettings().setDefaultTextEncodingName("UTF-8");

		// The HTML body is loaded as data with no base URL, so relative links in it have nothing
		// to resolve against.
		Get_webView().loadDataWithBaseURL(null, message.Html, "text/html",
				"UTF-8", null);

		RelativeLayout down = (RelativeLayout) findViewById(R.id.down);
		// Opened with a LockScreen extra, the delete bar is hidden and disabled, so no delete can
		// start.
		if (this.getIntent().hasExtra("LockScreen")) {
			down.setVisibility(View.GONE);
			down.setClickable(false);
			down.setEnabled(false);
		} else {
			down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is kept in a field; confirming calls YesClick on this activity.
					dialog = new MessageAlertDialog(ActivityMessageDetails.this);
					dialog.set_temp(ActivityMessageDetails.this);
					dialog.setTitle("我的消息删除提示！");
					dialog.setContent("确定删除此信息吗？");
					dialog.setLookText("确定");
					dialog.setCancelGone();
					dialog.PromptInternet();
				}
			});
			down.setVisibility(View.VISIBLE);
		}

	}

	private TextView Get_textTitle() {
		return (TextView) findViewById(R.id.textTitle);
	}

	private TextView Get_textTime() {
		return (TextView) findViewById(R.id.textTime);
	}

	private NetImageContainerView Get_RoundAngle() {
		return (NetImageContainerView) findViewById(R.id.RoundAngle);
	}

	private WebView Get_webView() {
		return (WebView) findViewById(R.id.webView1);
	}

	private Message message;
	private int itemId = 0;
	private MessageAlertDialog dialog;

	@Override
	public void YesClick() {
		// The receiver is registered before the request goes out, so the reply cannot arrive
		// first.
		registerReceiver();

		List<Integer> ids = new ArrayList<Integer>();
		// Only this message's id goes in the list.
		ids.add(message.MessageId);
		RemoveMessageRequest request = Util
				.getRequest(RemoveMessageRequest.class);
		request.Ids = ids;
		NetServiceCenter.RemoveMessageRequest(getApplicationContext(), request,
				null);

		// The waiting indicator is released by mReceiver on reply or on error.
		Util.beginWaiting("删除中...");
	}

	@Override
	public void NoClick() {

	}

	/**
	 * Registered by each delete (its replies are untagged) and released by its reply, so a second
	 * try's reply is handled once.
	 */
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<ResponseBase>() {
		@Override
		public void onComplet(ResponseBase data) {
			unregisterReceiver(this);
			Util.releaseWaiting();

			// A null reply only releases the wait; no toast is shown and the activity stays open.
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					Util.handlerFailResponse(data);
					ShowMessage.showToast("删除失败！",
							ActivityMessageDetails.this, false);
				} else {
					ShowMessage.showToast("删除成功！",
							ActivityMessageDetails.this, true);

					// A row's id is its MessageId, for text and image rows and for a message
					// fetched by id alike.
					Intent intent = new Intent();
					intent.putExtra("itemId", message.MessageId);
					intent.setAction("MessagePageView.Refresh");
					sendBroadcast(intent);

					// The activity closes only after a successful delete; on failure it stays so
					// the user can retry.
					finish();
				}
			}
		}

		@Override
		public void onError(TxException error) {
			unregisterReceiver(this);
			Util.releaseWaiting();
			Util.handlerTxException(error);
		}
	};

	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();

		myIntentFilter
				.addAction(Util.getCompletAction(ResponseBase.class));
		myIntentFilter.addAction(Util.getErrorAction(ResponseBase.class));

		registerReceiver(mReceiver, myIntentFilter);
	}

	private void Verification() {
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();

		// Deep-link path: the message id comes from the URI's MessageId query parameter.
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = i_getvalue.getData();
			// With a view action but no URI nothing is loaded, and the layout stays empty.
			if (uri != null) {
				// An empty MessageId closes the activity at once.
				if (StringUtil.isEmpty(uri.getQueryParameter("MessageId"))) {
					finish();
					return;
				}
				int id = Integer.parseInt(uri.getQueryParameter("MessageId"));
				GetMessageById(id);
			}

		} else {
			// Extras path: the whole message arrives in the intent and is shown without a request.
			message = (Message) getIntent().getSerializableExtra("Message");
			itemId = getIntent().getIntExtra("ItemId", 0);
			initMessage();
		}

	}

	private void regReceiverById() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Both actions carry "_" plus the local class name, matching the tag passed with the
		// request, so only replies to this activity's fetch reach mReceiverById.
		myIntentFilter.addAction(Util
				.getCompletAction(GetMessageByIdResponse.class) + "_"
				+ getLocalClassName());
		myIntentFilter.addAction(Util
				.getErrorAction(GetMessageByIdResponse.class) + "_"
				+ getLocalClassName());
		this.registerReceiver(mReceiverById, myIntentFilter);
	}

	private void GetMessageById(int id) {
		regReceiverById();

		GetMessageByIdRequest request = Util
				.getRequest(GetMessageByIdRequest.class);
		request.MessageId = id;
		NetServiceCenter.GetMessageByIdRequest(this, request, null,
				getLocalClassName());

		Util.beginWaiting();
	}

	private BroadcastReceiver mReceiverById = new GenericRemoteBroadcastReceiver<GetMessageByIdResponse>() {

		@Override
		public void onComplet(GetMessageByIdResponse data) {
			Util.releaseWaiting();

			// On a failed status or a null Message the views keep their empty layout; only a
			// successful reply fills them.
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					Util.handlerFailResponse(data);
				} else {
					if (data.Message != null) {
						message = data.Message;
						initMessage();
					}
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			Util.handlerTxException(error);
		}
	};
}
