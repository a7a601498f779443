package cn.melvirio.youxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over the given fragments, keeping only the pages near the shown one alive.
 */
public class ZmStatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is kept as given, not copied. Its size is the page count, and positions index
     * straight into it.
     */
    private List<Fragment> fragments;

    public ZmStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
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
