/*
 * Shows the user's messages in a MessagePageView loaded five per page, with an empty-state text
 * and image, once IsMobileNet or IsWifiNet runs init; NoInternet shows the no-network layout
 * instead. After starting the load, init broadcasts the lonfuford.Index.MsgIcon action to update
 * the message icon.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.widget.MessagePageView;

import java.util.List;

public class ActivityMessage extends BaseActivity {
	private MessagePageView messagePageView;
	private List<BroadcastReceiver> broadcastReceivers = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	private void init() {
		setContentView(R.layout.fragment_message);

		messagePageView = (MessagePageView) findViewById(R.id.pagerView);

		messagePageView.setParentActivity(ActivityMessage.this);
		messagePageView.findBroadcast(broadcastReceivers);
		messagePageView.setPagesize(5);
		messagePageView.setEmptyText("暂无我的消息");
		messagePageView.setEmptyImageRsid(R.drawable.noresult);
		messagePageView.load();

		/* 更新图片提示 */
		Intent intent = new Intent();
		intent.setAction("lonfuford.Index.MsgIcon");
		sendBroadcast(intent);
	}

	@Override
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);
		NoWifi();
	}

	@Override
	public void IsMobileNet() {
		init();
	}

	@Override
	public void IsWifiNet() {
		init();
	}
}
