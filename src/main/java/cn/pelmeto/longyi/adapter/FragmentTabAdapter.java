/*
 * Serves a fixed list of fragments as pager pages, with the page count and titles taken from the
 * titles array. It remembers the fragment the pager last made primary so callers can fetch it
 * through getCurrent.
 */
package cn.pelmeto.longyi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

	String[] _titles;
	List<Fragment> _list;
	Fragment _currentFragment;

	public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		_list = fragments;
		_titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// Because getCount equals the titles length, the modulo leaves every valid position
		// unchanged. The fragment list needs at least that many entries.
		return _list.get(position % _titles.length);
	}

	// 记录当前需要显示的Fragment
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		_currentFragment = (Fragment) object;
		super.setPrimaryItem(container, position, object);
	}

	// 获取当前的Fragment对象
	public Fragment getCurrent() {
		// Null until the pager first calls setPrimaryItem.
		return _currentFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return _titles[position % _titles.length];
	}

	@Override
	public int getCount() {
		return _titles.length;
	}
}
