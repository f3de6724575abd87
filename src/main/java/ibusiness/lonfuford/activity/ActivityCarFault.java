/*
 * Keeps a ViewPager and the action-bar tabs in step: selecting a tab moves the pager, swiping the
 * pager selects the tab, and both set the title from the same tab_fault titles. initTab builds
 * everything whatever the network state; offline it also calls setSystemBarStyle(2). The fragment
 * list is given to the adapter empty, filled while the tabs are added, and then the adapter is
 * notified.
 */
package ibusiness.lonfuford.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragmentActivity;
import ibusiness.lonfuford.common.TabPagerAdapter;
import ibusiness.lonfuford.fragment.FragmentCarFault;
import ibusiness.lonfuford.fragment.FragmentCarFaultNotes;

import java.util.ArrayList;
import java.util.List;

/**
 * Rescue: tab 0 the map and rescue calls, tab 1 the rescue history. The tabs are built offline
 * too, where FragmentCarFault dials directly. Fault is the tab to open (the push sends 1).
 */
public class ActivityCarFault extends BaseFragmentActivity implements
		ActionBar.TabListener, ViewPager.OnPageChangeListener {

	private ActionBar mActionBar;
	private ViewPager mViewPager;
	private String[] mTabTitles;
	private List<Fragment> mFragmentList;
	/**
	 * Tab i shows frag[i], so tab_fault must not have more titles than this array has fragments.
	 */
	private Fragment[] frag = new Fragment[] { new FragmentCarFault(),
			new FragmentCarFaultNotes() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	@Override
	public void NoInternet() {
		initTab();
		setSystemBarStyle(2);
	}

	private void initTab() {
		setContentView(R.layout.activity_viewpager);
		mTabTitles = getResources().getStringArray(R.array.tab_fault);
		// The list starts empty and is filled in the loop; notifyDataSetChanged afterwards makes
		// the pager pick up the new pages.
		mFragmentList = new ArrayList<Fragment>();
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		mActionBar = getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (int i = 0; i < mTabTitles.length; i++) {
			ActionBar.Tab tab = mActionBar.newTab();
			tab.setText(mTabTitles[i]);
			tab.setTabListener(this);
			// Adding at position i keeps tab i aligned with page i, which both listeners rely on.
			mActionBar.addTab(tab, i);
			mFragmentList.add(frag[i]);
		}
		adapter.notifyDataSetChanged();
		// Fault defaults to 0; when the chosen tab changes the selection, onTabSelected moves the
		// pager to match.
		mActionBar.selectTab(mActionBar.getTabAt(getIntent().getIntExtra("Fault", 0)));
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
		// A swipe selects the matching tab; the resulting onTabSelected sets the pager to the page
		// it already shows, so the two listeners do not loop.
		mActionBar.setSelectedNavigationItem(arg0);
		mActionBar.setTitle(mTabTitles[arg0]);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The tab's position is the index it was added at, which is also its page index.
		mViewPager.setCurrentItem(tab.getPosition());
		mActionBar.setTitle(mTabTitles[tab.getPosition()]);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
