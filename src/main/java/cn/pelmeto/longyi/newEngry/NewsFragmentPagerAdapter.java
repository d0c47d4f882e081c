/*
 * Pager adapter that serves fragments from a list held by reference and can swap that list at
 * runtime. setFragments first removes every old fragment from the FragmentManager and runs the
 * removal at once, then calls notifyDataSetChanged. Because getItemPosition answers POSITION_NONE,
 * the pager drops and rebuilds every page on that call. With the one-argument constructor the list
 * is null, so setFragments must be called before the pager asks for getCount.
 */
package cn.pelmeto.longyi.newEngry;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * 主要是用于销毁Fragment的
     */
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;
    Fragment _currentFragment;

    public NewsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 移除旧的Fragment后替换为新的列表
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Running the removal now means the pager finds no fragment under the old page tags
            // and calls getItem for the new list.
            fm.executePendingTransactions();
        }

        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager makes the page on screen primary, so getCurrent returns that page's fragment.
        _currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrent() {
        return _currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
