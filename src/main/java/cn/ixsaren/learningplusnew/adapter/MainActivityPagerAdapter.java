/*
 * Supplies a fixed list of fragments to a pager, one page per entry, in list order.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页面切换：每页一个 Fragment
 */
public class MainActivityPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MainActivityPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // The caller's list is kept by reference, so page count and content follow later changes
        // to it.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
