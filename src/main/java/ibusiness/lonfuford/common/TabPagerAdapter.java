/*
 * Serves each page straight from a caller-owned fragment list instead of creating fragments, so
 * the page count and contents follow that list.
 */
package ibusiness.lonfuford.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list; the list is filled after the adapter is set, then
 * notifyDataSetChanged.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragmentList;

	public TabPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		mFragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the stored instance itself; position must be below the list's size.
		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}
}
