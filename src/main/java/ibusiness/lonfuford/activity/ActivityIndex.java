/*
 * Wires the home tiles through two parallel arrays and registers four receivers in onCreate before
 * running the network check, so the receivers are in place before init sends its requests. Replies
 * come back as broadcasts whose actions end in this activity's local class name, which is what
 * tagged builds filters for. Offline nothing is requested, but the tiles and the popup still work.
 * The version updater is created before QueryPower because init calls it, and it is released in
 * onDestroy.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.ActionBarActivity;
import ibusiness.lonfuford.net.GetMessagesRequest;
import ibusiness.lonfuford.net.GetMessagesResponse;
import ibusiness.lonfuford.net.GetSettingRequest;
import ibusiness.lonfuford.net.GetSettingResponse;
import ibusiness.lonfuford.net.GetUserInfoRequest;
import ibusiness.lonfuford.net.GetUserInfoResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.widget.IndexMorePopWindow;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.model.Message;
import t3.update.VersionUpdate;

/**
 * Home: an entry to each area, the "more" popup (about, company), the message and online badges,
 * the store settings saved for the other screens, and the version check. Started by the splash
 * (Login = "LogInDirectly": the stored user goes straight in, refreshed from the server) and by
 * registration.
 */
public class ActivityIndex extends ActionBarActivity implements View.OnClickListener {

	// Each entry's screen, by the tile's id; the tile's text is its title.
	private final int[] entries = { R.id.index_models, R.id.index_accessories, R.id.index_maintain,
			R.id.index_fault, R.id.index_online, R.id.index_club, R.id.index_mall, R.id.index_assistant,
			R.id.index_message, R.id.index_mycar, R.id.index_comment };
	/**
	 * Must keep the same length and order as entries: screens[i] is opened for the tile
	 * entries[i].
	 */
	private final Class<?>[] screens = { ActivityModelIntroduction.class, ActivityFineAccessories.class,
			ActivityCarMaintain.class, ActivityCarFault.class, ActivityOnline.class, ActivityClub.class,
			ActivityIntegralMall.class, ActivityAssistant.class, ActivityMessage.class, ActivityMyCar.class,
			ActivityServiceComment.class };
	/**
	 * Set from the lonfuford.Index.OnlineType broadcast and sent as PushOnline when the online
	 * tile is tapped; it stays 0 until such a broadcast arrives.
	 */
	private int OnlineType;
	private VersionUpdate<ActivityIndex, ActivityAbout> versionUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		LogoVisible();
		AboutMore();
		for (int id : entries)
			findViewById(id).setOnClickListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("lonfuford.Index.MsgIcon");
		filter.addAction("lonfuford.Index.OnlineType");
		// The badge receiver listens for plain app actions; the three response receivers use
		// filters built by tagged.
		registerReceiver(mIndexReceiver, filter);
		registerReceiver(mSettingReceiver, tagged(GetSettingResponse.class));
		registerReceiver(mMessagesReceiver, tagged(GetMessagesResponse.class));
		registerReceiver(mUserReceiver, tagged(GetUserInfoResponse.class));
		// Must exist before QueryPower runs, because init calls requestUpgrade on it.
		versionUpdate = new VersionUpdate<ActivityIndex, ActivityAbout>(this, ActivityIndex.class, ActivityAbout.class);
		versionUpdate.register();
		QueryPower();
	}

	private IntentFilter tagged(Class<?> response) {
		IntentFilter filter = new IntentFilter();
		// The completion and error actions both end in getLocalClassName, so only replies to
		// requests sent with that tag reach these receivers; the requests in init pass the same
		// tag.
		filter.addAction(Util.getCompletAction(response) + "_" + getLocalClassName());
		filter.addAction(Util.getErrorAction(response) + "_" + getLocalClassName());
		return filter;
	}

	private void init() {
		// Settings and messages are requested on every start with a network.
		NetServiceCenter.GetSettingRequest(this, Util.getRequest(GetSettingRequest.class), null, getLocalClassName());
		NetServiceCenter.GetMessagesRequest(this, Util.getRequest(GetMessagesRequest.class), null, getLocalClassName());
		// User info is refreshed only when both conditions hold: Login is LogInDirectly and a
		// session key is stored.
		if ("LogInDirectly".equals(getIntent().getStringExtra("Login"))
				&& !StringUtil.isEmpty(Util.getDao().getUserinfo().SessionKey))
			NetServiceCenter.GetUserInfoRequest(this, Util.getRequest(GetUserInfoRequest.class), null, getLocalClassName());
		versionUpdate.requestUpgrade();
	}

	@Override
	public void IsMobileNet() {
		init();
	}

	@Override
	public void IsWifiNet() {
		init();
	}

	/**
	 * Offline nothing is fetched; the home layout set in onCreate stays usable.
	 */
	@Override
	public void NoInternet() {
	}

	@Override
	public void GetMore() {
		// A new popup is built on every call, anchored to the action bar's right view.
		IndexMorePopWindow more = new IndexMorePopWindow(this);
		more.load(Get_actionbar_right());
		more.showWindow(Get_actionbar_right());
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Every tile must be a TextView: its text becomes barTitle, and any other view fails this
		// cast.
		intent.putExtra("barTitle", ((TextView) v).getText().toString());
		if (v.getId() == R.id.index_online) {
			// Tapping the online tile passes on the last pushed OnlineType and hides the online
			// badge.
			intent.putExtra("PushOnline", OnlineType);
			findViewById(R.id.index_online_icon).setVisibility(View.GONE);
		}
		// A linear search over entries; a clicked id missing from the array leaves the Intent
		// without a target screen.
		for (int i = 0; i < entries.length; i++)
			if (entries[i] == v.getId())
				intent.setClass(this, screens[i]);
		startActivity(intent);
	}

	private BroadcastReceiver mIndexReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter allows only one other action, lonfuford.Index.MsgIcon, which refetches
			// the messages so that onComplet can redraw the message badge.
			if (intent.getAction().equals("lonfuford.Index.OnlineType")) {
				OnlineType = intent.getIntExtra("OnlineType", 0);
				findViewById(R.id.index_online_icon).setVisibility(View.VISIBLE);
			} else {
				NetServiceCenter.GetMessagesRequest(ActivityIndex.this, Util.getRequest(GetMessagesRequest.class), null, getLocalClassName());
			}
		}
	};

	private BroadcastReceiver mMessagesReceiver = new GenericRemoteBroadcastReceiver<GetMessagesResponse>() {
		@Override
		public void onComplet(GetMessagesResponse data) {
			// A failed or empty reply leaves the badge as it was.
			if (data == null || data.StatusCode != OpResultCode.SUCCESS || data.Messages == null)
				return;
			// The badge shows if any message has State NewMessage: a list of one read and one new
			// message shows it, and an all-read list hides it.
			int visibility = View.GONE;
			for (Message message : data.Messages)
				if (message.State == Message.NewMessage)
					visibility = View.VISIBLE;
			findViewById(R.id.index_message_icon).setVisibility(visibility);
		}

		// Message errors are ignored, so the badge keeps its last state.
		@Override
		public void onError(TxException error) {
		}
	};

	private BroadcastReceiver mSettingReceiver = new GenericRemoteBroadcastReceiver<GetSettingResponse>() {
		@Override
		public void onComplet(GetSettingResponse data) {
			if (data != null && data.StatusCode == OpResultCode.SUCCESS && data.ProjectSetting != null) {
				// Saved to the local store, where the other screens read the settings.
				data.ProjectSetting.Save(Util.getDao());
				// The push receivers sync their token when it is of the store's type.
				getSharedPreferences("PUSH_TYPE", MODE_PRIVATE).edit().putInt("Push_TokenType", data.ProjectSetting.TokenType).commit();
				// Both push services start here; their answers reach the push receivers.
				try {
					// The api_key comes from the manifest meta-data; if the package lookup fails,
					// the Baidu push start is skipped but JPush still starts.
					PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, getPackageManager()
							.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("api_key"));
				} catch (PackageManager.NameNotFoundException e) {
				}
				JPushInterface.init(getApplicationContext());
			}
		}

		@Override
		public void onError(TxException error) {
			// Unlike the other two receivers, a settings error is passed on to
			// Util.handlerTxException.
			Util.handlerTxException(error);
		}
	};

	private BroadcastReceiver mUserReceiver = new GenericRemoteBroadcastReceiver<GetUserInfoResponse>() {
		@Override
		public void onComplet(GetUserInfoResponse data) {
			if (data == null)
				return;
			// A non-success status goes to handlerFailResponse; a success that carries UserInfo
			// overwrites the stored user.
			if (data.StatusCode != OpResultCode.SUCCESS)
				Util.handlerFailResponse(data);
			else if (data.UserInfo != null)
				data.UserInfo.Save(Util.getDao());
		}

		@Override
		public void onError(TxException error) {
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with versionUpdate.register() in onCreate.
		versionUpdate.Distory();
		super.onDestroy();
	}
}
