/*
 * Hosts a tabbed pager of three fragments: coupons, consumption notes and car info. Action-bar
 * tabs and ViewPager pages are kept in sync in both directions: a tab selection moves the pager,
 * and a page change selects the tab and sets the title. The starting tab comes from the "MyCar"
 * intent extra. An edit icon in the action bar is visible only on page 2, and a tap on it is
 * forwarded to a registered CarInfoEdit callback. With no network, a no-wifi layout is shown
 * instead of the tabs.
 */
package ibusiness.lonfuford.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragmentActivity;
import ibusiness.lonfuford.common.TabPagerAdapter;
import ibusiness.lonfuford.fragment.FragmentCarInfo;
import ibusiness.lonfuford.fragment.FragmentConsumerDetailsNotes;
import ibusiness.lonfuford.fragment.FragmentCoupons;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyCar extends BaseFragmentActivity implements
		ActionBar.TabListener, ViewPager.OnPageChangeListener {

	private String[] mTabTitles;
	private ViewPager mViewPager;
	private List<Fragment> mFragmentList;
	private ActionBar mActionBar;

	private LinearLayout linear;
	
	/**
	 * Page fragments in tab order. Index 2 is the page that shows the edit icon.
	 */
	private Fragment[] frag = {new FragmentCoupons(),
			new FragmentConsumerDetailsNotes(), new FragmentCarInfo() };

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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one action item with a custom view showing only the edit icon; its title text is
		// hidden.
		MenuItem mnu = menu.add(0, 0, 0, "列表");
		View view = LayoutInflater.from(this)
				.inflate(R.layout.item_action_map, null);
		linear = (LinearLayout) view.findViewById(R.id.linear);
		// Shown at once when the screen opened on the profile page (the "MyCar" extra 2).
		linear.setVisibility(mViewPager != null && mViewPager.getCurrentItem() == 2 ? View.VISIBLE : View.GONE);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.icon_edit);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setVisibility(View.GONE);
		mnu.setActionView(view);
		mnu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires setCarInfoEdit to have been called before the icon is tapped.
				_temp.edit();
			}
		});
		return true;
	}

	/**
	 * Receiver for edit-icon taps, set from outside through setCarInfoEdit.
	 */
	private CarInfoEdit _temp;

	public void setCarInfoEdit(CarInfoEdit temp) {
		_temp = temp;
	}

	/**
	 * Builds the pager and the tabs. The fragment list starts empty and is filled only after the
	 * adapter is attached, so notifyDataSetChanged is needed to show the pages.
	 */
	private void initTab() {
		setContentView(R.layout.activity_viewpager);
		mTabTitles = getResources().getStringArray(R.array.tab_mycar);
		mFragmentList = new ArrayList<Fragment>();
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// A limit of 3 keeps every page's fragment alive while the user swipes between tabs.
		mViewPager.setOffscreenPageLimit(3);
		TabPagerAdapter _adapter = new TabPagerAdapter(getSupportFragmentManager(),
				mFragmentList);
		mViewPager.setAdapter(_adapter);
		mViewPager.setOnPageChangeListener(this);

		mActionBar = getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (int i = 0; i < mTabTitles.length; i++) {
			ActionBar.Tab tab = mActionBar.newTab();
			tab.setText(mTabTitles[i]);
			tab.setTabListener(this);
			mActionBar.addTab(tab, i);
		}

		// The tab_mycar array may hold at most three titles, one per entry in frag.
		for (int i = 0; i < mTabTitles.length; i++) {
			mFragmentList.add(frag[i]);
		}
		_adapter.notifyDataSetChanged();

		// Defaults to tab 0 when the extra is absent. Selecting the tab moves the pager through
		// onTabSelected.
		mActionBar.selectTab(mActionBar.getTabAt(getIntent().getIntExtra(
				"MyCar", 0)));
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
	public void onPageSelected(int i) {
		// linear comes from onCreateOptionsMenu, which runs after a starting tab other than 0 is
		// selected; it then reads the page itself.
		if(linear!=null){
			if(i==2){
				linear.setVisibility(View.VISIBLE);
			}else{
				linear.setVisibility(View.GONE);
			}
		}
		// Keeps the action-bar tab and title in step when the user swipes the pager.
		mActionBar.setSelectedNavigationItem(i);
		mActionBar.setTitle(mTabTitles[i]);
	}

	@Override
	public void onTabReselected(com.actionbarsherlock.app.ActionBar.Tab arg0,
			FragmentTransaction arg1) {

	}

	@Override
	public void onTabSelected(com.actionbarsherlock.app.ActionBar.Tab tab,
			FragmentTransaction ft) {
		// Moves the pager to the tapped tab. The title is set here too, since onPageSelected fires
		// only when the page actually changes.
		mViewPager.setCurrentItem(tab.getPosition());
		mActionBar.setTitle(mTabTitles[tab.getPosition()]);
	}

	@Override
	public void onTabUnselected(com.actionbarsherlock.app.ActionBar.Tab arg0,
			FragmentTransaction arg1) {

	}

	/**
	 * Lets other code switch pages directly. The index must be within the tab count.
	 */
	public void GoToThe(int index) {
		mViewPager.setCurrentItem(index);
		mActionBar.setTitle(mTabTitles[index]);
	}
	
	/**
	 * Callback that a page implements to handle the edit icon.
	 */
	public interface CarInfoEdit {
		void edit();
	}
}
