/*
 * Hosts two club pages in a ViewPager kept in step with ActionBar tabs and the title. The first
 * page depends on the stored user: CustomerLevel 0 with a nonzero CardType gets FragmentCardType,
 * level 0 with CardType 0 gets FragmentNonMember, and any other level gets FragmentMemberService.
 * The second page is always FragmentIntegralMall. All three network callbacks build the same
 * screen, and NoInternet also calls setSystemBarStyle(2).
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
import ibusiness.lonfuford.fragment.FragmentCardType;
import ibusiness.lonfuford.fragment.FragmentIntegralMall;
import ibusiness.lonfuford.fragment.FragmentMemberService;
import ibusiness.lonfuford.fragment.FragmentNonMember;

import java.util.ArrayList;
import java.util.List;

import t3.model.Userinfo;

public class ActivityClub extends BaseFragmentActivity implements
		ActionBar.TabListener, ViewPager.OnPageChangeListener {
	private Userinfo info;
	private ViewPager mViewPager;
	private ActionBar mActionBar;
	/**
	 * Titles come from R.array.tab_club; index i is used for tab i, page i and frag[i].
	 */
	private String[] mTabTitles;
	private Fragment[] frag;
	private List<Fragment> mFragmentList;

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
		info = Util.getDao().getUserinfo();
		mTabTitles = getResources().getStringArray(R.array.tab_club);
		mFragmentList = new ArrayList<Fragment>();
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// The adapter receives the list while it is still empty; it is filled below and then
		// notifyDataSetChanged is called.
		TabPagerAdapter adapter = new TabPagerAdapter(
				getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		mActionBar = getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (int i = 0; i < mTabTitles.length; i++) {
			ActionBar.Tab tab = mActionBar.newTab();
			tab.setText(mTabTitles[i]);
			tab.setTabListener(this);
			mActionBar.addTab(tab, i);
		}
		// frag has two slots while the fill loop runs over mTabTitles.length, so tab_club must
		// hold exactly two titles for tabs and pages to line up.
		frag = new Fragment[2];
		if (info.CustomerLevel == 0) {
			if (info.CardType != 0) {
				frag[0] = new FragmentCardType();
			} else {
				frag[0] = new FragmentNonMember();
			}
		} else {
			frag[0] = new FragmentMemberService();
		}
		frag[1] = new FragmentIntegralMall();
		for (int i = 0; i < mTabTitles.length; i++) {
			mFragmentList.add(frag[i]);
		}
		adapter.notifyDataSetChanged();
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
		// A swipe selects the matching tab and title; onTabSelected does the reverse for a tab
		// tap.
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
	 * Switches to page index (0 or 1) and sets its title; an index outside mTabTitles throws.
	 */
	public void GoToThe(int index) {
		mViewPager.setCurrentItem(index);
		mActionBar.setTitle(mTabTitles[index]);
	}
}
