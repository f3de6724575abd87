/*
 * Holds two fragments, a maintenance submission page and a repair notes page, in a ViewPager that
 * is tied to action bar tabs. initTab builds one tab per title in the tab_maintain array, fills
 * the pager's fragment list, and opens the tab given by the "PushCarMaintain" extra. Selecting a
 * tab moves the pager, and swiping the pager selects the tab; both update the title. A
 * "Maintain.Refresh" broadcast, registered on the first window focus change, jumps to page 1 and
 * calls the registered RefreshMaintain callback.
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

import com.actionbarsherlock.app.ActionBar;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragmentActivity;
import ibusiness.lonfuford.common.TabPagerAdapter;
import ibusiness.lonfuford.fragment.FragmentMaintainSubmit;
import ibusiness.lonfuford.fragment.FragmentRepairNotes;

import java.util.ArrayList;
import java.util.List;

public class ActivityCarMaintain extends BaseFragmentActivity implements
		ActionBar.TabListener, ViewPager.OnPageChangeListener {

	private ActionBar mActionBar;
	private ViewPager mViewPager;
	private String[] mTabTitles;
	private List<Fragment> mFragmentList;
	/**
	 * Fragments are paired with titles by index, so tab_maintain may hold at most two entries or
	 * the fill loop in initTab overruns this array.
	 */
	private Fragment[] frag = new Fragment[] { new FragmentMaintainSubmit(),
			new FragmentRepairNotes() };

	/**
	 * A page registers this callback through setRefreshMaintain, and GoToThe calls it after
	 * switching pages.
	 */
	public interface RefreshMaintain {
		abstract void Refresh();
	}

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
		setContentView(R.layout.activity_viewpager_maintain);
		mTabTitles = getResources().getStringArray(R.array.tab_maintain);
		mFragmentList = new ArrayList<Fragment>();
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// The adapter gets the list while it is still empty and only sees the fragments after the
		// notifyDataSetChanged call below.
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		mActionBar = getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// 构建tab
		for (int i = 0; i < mTabTitles.length; i++) {
			ActionBar.Tab tab = mActionBar.newTab();
			tab.setText(mTabTitles[i]);
			tab.setTabListener(this);
			mActionBar.addTab(tab, i);
		}
		for (int i = 0; i < mTabTitles.length; i++) {
			mFragmentList.add(frag[i]);
		}
		// 通知数据改变，每次增减Tab时必须调用
		adapter.notifyDataSetChanged();
		// Defaults to the first tab; selecting a tab fires onTabSelected, which moves the pager to
		// match.
		mActionBar.selectTab(mActionBar.getTabAt(getIntent().getIntExtra(
				"PushCarMaintain", 0)));
	}

	private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("Maintain.Refresh")) {
				GoToThe(1);
			}
		}
	};

	/**
	 * onWindowFocusChanged fires on every gain and loss of focus, so this flag limits the receiver
	 * to a single registration.
	 */
	private boolean isFocusChange = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFocusChange) {
			addLoginBroad();
			isFocusChange = false;
		}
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
		// Selecting the tab here fires onTabSelected, which sets the pager to the page it is
		// already on.
		mActionBar.setSelectedNavigationItem(arg0);
		mActionBar.setTitle(mTabTitles[arg0]);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		mViewPager.setCurrentItem(tab.getPosition());
		mActionBar.setTitle(mTabTitles[tab.getPosition()]);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/**
	 * Requires initTab to have run and a RefreshMaintain to have been set, because it uses the
	 * pager, the titles and _temp.
	 */
	public void GoToThe(int index) {
		mViewPager.setCurrentItem(index);
		mActionBar.setTitle(mTabTitles[index]);
		_temp.Refresh();
	}

	private RefreshMaintain _temp;

	public void setRefreshMaintain(RefreshMaintain temp) {
		_temp = temp;
	}

	private void addLoginBroad() {
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("Maintain.Refresh");
		registerReceiver(mInVisibleReceiver, refreshFilter);
	}
}
