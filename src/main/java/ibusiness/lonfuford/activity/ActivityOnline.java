/*
 * Hosts three customer-service message pages in a ViewPager tied to action bar tabs, and while
 * online polls the server for new customer messages on a timer. With no network only a no-wifi
 * layout is shown; otherwise initTab builds the tabs and pages, registers the message receiver,
 * starts the timer and picks the opening tab from the intent. Each poll reply saves its messages,
 * splits them by MessageType and broadcasts each non-empty group within this package, showing a
 * badge on any tab that isn't selected. Badge views are collected once, in the first
 * onWindowFocusChanged, and page and tab selection keep selectIndex in step.
 */
package ibusiness.lonfuford.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragmentActivity;
import ibusiness.lonfuford.common.Dateutil;
import ibusiness.lonfuford.common.TabPagerAdapter;
import ibusiness.lonfuford.fragment.FragmentComplaint;
import ibusiness.lonfuford.fragment.FragmentConsultation;
import ibusiness.lonfuford.fragment.FragmentQuestion;
import ibusiness.lonfuford.net.GetCustomerMessagesRequest;
import ibusiness.lonfuford.net.GetCustomerMessagesResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import t3.common.BitmapUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.ViewHelper;
import t3.model.CustomerMessage;

public class ActivityOnline extends BaseFragmentActivity implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
	// 在线客服
	private String[] mTabTitles;
	private ActionBar mActionBar;
	private ViewPager mViewPager;
	private List<Fragment> mFragmentList;

	// 定义交流
	private Fragment[] frag = { new FragmentConsultation(), new FragmentQuestion(), new FragmentComplaint() };

	private Timer timerNetrequest = new Timer();
	/**
	 * Milliseconds, used as both the first delay and the period.
	 */
	private int netrequestperiod = 5000;

	/**
	 * Set when a poll is sent and cleared by its reply, a failed one too, so polls never overlap.
	 */
	private boolean isRequest = false;

	private List<View> list = new ArrayList<View>();
	/**
	 * Makes the badge layout pass in onWindowFocusChanged run only once.
	 */
	private boolean WindowIsChange = false;
	/**
	 * Starts at -1, so until a tab is selected every badge may be shown.
	 */
	private int selectIndex = -1;
	/**
	 * Badge views in tab order; the poll receiver indexes 0 to 2, so they must be collected before
	 * a reply with messages arrives.
	 */
	private List<RelativeLayout> layoutList = new ArrayList<RelativeLayout>();

	private View view;

	// 布局
	private RelativeLayout first_jiaobiao;
	private RelativeLayout secend_jiaobiao;
	private RelativeLayout last_jiaobiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower(); // 判断是否有网络，wifi网络，移动网络
	}

	@Override
	public void NoInternet() {
		// 无网络
		setContentView(R.layout.item_nowifi);
		// 显示无网络的界面的逻辑
		NoWifi();
		setSystemBarStyle(1);
	}

	/**
	 * 初始化TAB
	 */
	private void initTab() {
		setContentView(R.layout.activity_viewpager);
		mTabTitles = getResources().getStringArray(R.array.tab_online);
		mFragmentList = new ArrayList<Fragment>();
		// 初始化ViewPager以及设置相应的适配器
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// A limit of 3 with three pages keeps every fragment alive, whichever page is showing.
		mViewPager.setOffscreenPageLimit(3);
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);

		mActionBar = getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.Tab tab;
		for (int i = 0; i < mTabTitles.length; i++) {
			tab = mActionBar.newTab();
			// Each tab gets its own inflated view, kept in list so its title can be measured once
			// laid out.
			view = getLayoutInflater().inflate(R.layout.item_msg_count, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(mTabTitles[i]);
			list.add(view);
			tab.setCustomView(view);
			tab.setTabListener(this);
			mActionBar.addTab(tab, i);
		}
		for (int i = 0; i < mTabTitles.length; i++) {
			mFragmentList.add(frag[i]);
		}
		adapter.notifyDataSetChanged();
		Reg();
		// The first poll goes out 5 seconds after setup, then every 5 seconds, on the timer's own
		// thread.
		timerNetrequest.schedule(taskNetrequest, netrequestperiod, netrequestperiod);

		timers.add(timerNetrequest);
		// Runs after the tabs are added, since it selects a tab by position.
		Verification();
	}

	/**
	 * 在OnWindowFocusChanged获取textview的长度
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// On the no-network path list is empty, so the flag is set with nothing collected.
		if (!WindowIsChange) {
			for (int i = 0; i < list.size(); i++) {
				view = list.get(i);
				RelativeLayout jiaobiao = (RelativeLayout) view.findViewById(R.id.jiaobiao);
				layoutList.add(jiaobiao);
				if (i == 0)
					first_jiaobiao = jiaobiao;
				if (i == 1)
					secend_jiaobiao = jiaobiao;
				if (i == 2)
					last_jiaobiao = jiaobiao;

				TextView title = (TextView) view.findViewById(R.id.title);
				int titleW = title.getWidth();
				BitmapUtil.ReadBitmapById(this, R.drawable.ico_msg_sum);

				// Example: if dip2px returns 28 here, D_value is 14, the title's top margin 7, and
				// the first tab's width titleW + 21.
				int needWidth = ViewHelper.dip2px(this, 14);
				int D_value = needWidth / 2;// 角标宽度的一半

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewHelper.dip2px(this, 12), ViewHelper.dip2px(this, 12));
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				jiaobiao.setLayoutParams(params);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params2.topMargin = D_value / 2;

				title.setLayoutParams(params2);

				// Every badge starts hidden; only the first tab's width leaves room for one.
				if (i == 0) {
					jiaobiao.setVisibility(View.GONE);
					LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(titleW + D_value + D_value / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
					params3.gravity = Gravity.CENTER;
					view.setLayoutParams(params3);
				} else {
					jiaobiao.setVisibility(View.GONE);
					LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(titleW, LinearLayout.LayoutParams.WRAP_CONTENT);
					params3.gravity = Gravity.CENTER;
					view.setLayoutParams(params3);
				}

			}
			WindowIsChange = true;
		}
	}

	@Override
	public void IsMobileNet() {
		// 移动网络
		initTab();
	}

	@Override
	public void IsWifiNet() {
		// 无线网络
		initTab();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the tab bar and title in step when the user swipes.
		mActionBar.setSelectedNavigationItem(arg0);
		mActionBar.setTitle(mTabTitles[arg0]);
		selectIndex = arg0;

		// Hides the badge of the page now shown, but only once all three badges have been
		// collected.
		if (layoutList != null && layoutList.size() == 3)
			layoutList.get(arg0).setVisibility(View.GONE);

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tab taps drive the pager; the pager's own page change then runs onPageSelected.
		mViewPager.setCurrentItem(tab.getPosition());
		mActionBar.setTitle(mTabTitles[tab.getPosition()]);
		selectIndex = tab.getPosition();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/**
	 * 切换到指定页并刷新
	 * 
	 * @param index
	 */
	public void GoToThe(int index) {
		mViewPager.setCurrentItem(index);
		mActionBar.setTitle(mTabTitles[index]);
		// _temp must have been set with setConsultationRefresh before this is called.
		_temp.Refresh();
	}

	public void setConsultationRefresh(ConsultationRefresh temp) {
		_temp = temp;
	}

	private ConsultationRefresh _temp;

	public interface ConsultationRefresh {
		/**
		 * 切换到交流后刷新listview
		 */
		void Refresh();
	}

	TimerTask taskNetrequest = new TimerTask() {

		@Override
		public void run() {
			// 上一次请求未返回时不再请求
			if (isRequest == false) {
				// Runs on the timer thread; isRequest is set after sending so the next tick skips
				// while this reply is pending.
				requestMessage();// 请求交流界面的数目
				isRequest = true;
			}

		}
	};

	GenericRemoteBroadcastReceiver<GetCustomerMessagesResponse> GetMessageReceiver = new GenericRemoteBroadcastReceiver<GetCustomerMessagesResponse>() {

		@Override
		public void onComplet(GetCustomerMessagesResponse data) {

			if (data == null)
				return;
			if (data.StatusCode == OpResultCode.SUCCESS) {
				List<CustomerMessage> Consultation = new ArrayList<CustomerMessage>();
				List<CustomerMessage> Question = new ArrayList<CustomerMessage>();
				List<CustomerMessage> Complaint = new ArrayList<CustomerMessage>();
				for (CustomerMessage CustomerMessage : data.Messages) {
					// Every message is marked QuestionType 2 and stamped with the current date
					// before being saved.
					CustomerMessage.QuestionType = 2;
					CustomerMessage.MessageDate = Dateutil.getSysytemDate();
					CustomerMessage.Save(Util.getDao());
					// Types other than 0, 1 and 2 are saved but not broadcast to any page.
					if (CustomerMessage.MessageType == 0) // 投诉
					{
						Complaint.add(CustomerMessage);
					} else if (CustomerMessage.MessageType == 1) // 咨询
					{
						Consultation.add(CustomerMessage);
					} else if (CustomerMessage.MessageType == 2) // 提问
					{
						Question.add(CustomerMessage);
					}
				}
				if (Consultation.size() > 0) {
					// The badge appears only when the page isn't selected; the index matches the
					// tab order.
					if (selectIndex != 0)
						layoutList.get(0).setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setAction("peugeot.Consultation.Fragment");
					// setPackage limits delivery of the broadcast to this app.
					intent.setPackage(getPackageName());
					intent.putExtra("Consultation", (Serializable) Consultation);
					sendBroadcast(intent);
				}
				if (Question.size() > 0) {
					if (selectIndex != 1)
						layoutList.get(1).setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setAction("peugeot.Question.Fragment");
					intent.setPackage(getPackageName());
					intent.putExtra("Question", (Serializable) Question);
					sendBroadcast(intent);
				}
				if (Complaint.size() > 0) {
					if (selectIndex != 2)
						layoutList.get(2).setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setAction("peugeot.Complaint.Fragment");
					intent.setPackage(getPackageName());
					intent.putExtra("Complaint", (Serializable) Complaint);
					sendBroadcast(intent);
				}
				// Cleared only after the broadcasts, so the next tick can poll again.
				isRequest = false;
			} else {
				isRequest = false;
				return;
			}

		}

		@Override
		public void onError(TxException error) {
			// Errors are only logged; the next tick polls again.
			Log.d("Message", "onError");
			isRequest = false;
		}
	};

	/**
	 * 请求交流的数目
	 */
	private void requestMessage() {
		// 设置请求参数
		GetCustomerMessagesRequest GetCustomerMessagesRequest = Util.getRequest(GetCustomerMessagesRequest.class);
		// 发送请求
		NetServiceCenter.GetCustomerMessagesRequest(this, GetCustomerMessagesRequest, null, getLocalClassName());
	}

	private void Reg() {
		IntentFilter filtergetmessage = new IntentFilter();
		// The suffix matches the local class name passed with each GetCustomerMessagesRequest.
		filtergetmessage.addAction(Util.getCompletAction(GetCustomerMessagesResponse.class) + "_" + getLocalClassName());
		filtergetmessage.addAction(Util.getErrorAction(GetCustomerMessagesResponse.class) + "_" + getLocalClassName());
		registerReceiver(GetMessageReceiver, filtergetmessage);
	}

	/**
	 * 根据Intent选择初始Tab
	 */

	private void Verification() {
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();
		// Deep links use the message-type numbering: index 0 opens tab 2, 1 opens tab 0, 2 opens
		// tab 1; other numbers leave the default tab.
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = i_getvalue.getData();
			if (uri != null) {
				// A link without an index closes the activity; a non-numeric value makes parseInt
				// throw NumberFormatException.
				if (StringUtil.isEmpty(uri.getQueryParameter("index"))) {
					this.finish();
					return;
				}
				int id = Integer.parseInt(uri.getQueryParameter("index"));
				if (id == 0) { // 投诉
					mActionBar.selectTab(mActionBar.getTabAt(2));
				} else if (id == 1) { // 咨询
					mActionBar.selectTab(mActionBar.getTabAt(0));
				} else if (id == 2) { // 提问
					mActionBar.selectTab(mActionBar.getTabAt(1));
				}
			}
		} else {
			// Other launches read the tab position from the PushOnline extra, defaulting to tab 0.
			mActionBar.selectTab(mActionBar.getTabAt(getIntent().getIntExtra("PushOnline", 0)));
		}
	}
}
