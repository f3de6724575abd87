/*
 * Shows the points mall as two swipeable pages, the mall itself and the mall notes, each mirrored
 * by an action bar tab. Once a mobile or wifi connection is reported, initTab builds the pager and
 * the tabs; with no connection only the no-wifi layout is shown and no tab state exists. Tab
 * clicks and page swipes keep each other in step through onTabSelected and onPageSelected, and
 * both set the bar title from mTabTitles. An Exchange.Refresh broadcast from the product details
 * screen jumps to the second page.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragmentActivity;
import ibusiness.lonfuford.common.TabPagerAdapter;
import ibusiness.lonfuford.fragment.FragmentIntegralMall;
import ibusiness.lonfuford.fragment.FragmentMallNotes;

import java.util.ArrayList;
import java.util.List;

public class ActivityIntegralMall extends BaseFragmentActivity implements
		TabListener, OnPageChangeListener {
	/**
	 * Built once per activity instance; initTab copies these into mFragmentList by index, so the
	 * titles array must not be longer than this one.
	 */
	private Fragment[] frag = new Fragment[] { new FragmentIntegralMall(),
			new FragmentMallNotes() };
	private String[] mTabTitles;
	private ViewPager mViewPager;
	private List<Fragment> mFragmentList;
	private ActionBar mActionBar;
	private boolean isFocusChange = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	@Override
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);
		NoWifi();
		setSystemBarStyle(1);
	}

	private void initTab() {
		setContentView(R.layout.activity_viewpager);
		// Titles are loaded before any tab is added because onTabSelected, which can fire as tabs
		// are added, indexes mTabTitles.
		mTabTitles = getResources().getStringArray(R.array.tab_mall);
		mFragmentList = new ArrayList<Fragment>();
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// The adapter wraps mFragmentList by reference, so pages reach the pager by filling the
		// list later and calling notifyDataSetChanged.
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
				mFragmentList);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);

		mActionBar = getSupportActionBar();

		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		for (int i = 0; i < mTabTitles.length; i++) {
			Tab tab = mActionBar.newTab();
			tab.setText(mTabTitles[i]);
			tab.setTabListener(this);
			mActionBar.addTab(tab, i);
		}

		// Each title takes the fragment at the same index, e.g. title 0 pairs with
		// FragmentIntegralMall and title 1 with FragmentMallNotes; a third title would run past
		// frag.
		for (int i = 0; i < mTabTitles.length; i++) {
			mFragmentList.add(frag[i]);
		}
		adapter.notifyDataSetChanged();
		// The Mall extra picks the opening tab: without it, 0 opens the mall page, while 1 opens
		// the notes page; selecting the tab moves the pager through onTabSelected.
		mActionBar.selectTab(mActionBar.getTabAt(getIntent().getIntExtra("Mall",
				0)));
		// Registered only after the pager and titles exist, since GoToThe relies on both.
		addLoginBroad();
	}

	@Override
	public void IsMobileNet() {
		initTab();
	}

	@Override
	public void IsWifiNet() {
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
		// A swipe selects the matching tab, which calls onTabSelected and asks the pager for the
		// page it already shows, so the round trip settles there.
		mActionBar.setSelectedNavigationItem(arg0);
		mActionBar.setTitle(mTabTitles[arg0]);
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		mViewPager.setCurrentItem(tab.getPosition());
		mActionBar.setTitle(mTabTitles[tab.getPosition()]);
	}

	@Override
	public void onTabUnselected(Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onTabReselected(Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFocusChange) {
			isFocusChange = !isFocusChange;
		}
	}

	private void addLoginBroad() {
		IntentFilter refreshFilter = new IntentFilter(); // 创建IntentFilter对象
		refreshFilter.addAction("Exchange.Refresh");
		// 注册Broadcast Receiver
		registerReceiver(mInVisibleReceiver, refreshFilter);
	}

	private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Sent by ActivityIntegralMallDetails when the user opens exchange history after a
			// successful exchange; index 1 is the notes page.
			if (action.equals("Exchange.Refresh")) {
				GoToThe(1);
			}
		}
	};

	/**
	 * index must be a valid page and title position (0 or 1 here); moving the pager fires
	 * onPageSelected, which also syncs the tab.
	 */
	public void GoToThe(int index) {
		mViewPager.setCurrentItem(index);
		mActionBar.setTitle(mTabTitles[index]);
	}
}
