/*
 * Builds the bookkeeping tab as two pages in a ViewPager, a record list and a report view, linked
 * to a TabLayout. initView finds the two views and sets a 1dp indicator. initData then builds the
 * titles and the fragments in matching order, so each tab's index lines up with its page. The
 * indicator width is adjusted in a posted runnable rather than straight away.
 */
package cn.melvirio.youxin.ui.second1;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseFragment;
import cn.melvirio.youxin.ui.second1.fragment.JiZhangListFragment;
import cn.melvirio.youxin.ui.second1.fragment.ReportFormsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 记账 tab下
 */
public class SecondFragment1 extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> listFragment;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_second1, null);
    }

    @Override
    public void initView(View view) {

        tabLayout = view.findViewById(R.id.tabLayout);
        // The indicator thickness is converted from 1dp to pixels for the current screen density.
        tabLayout.setSelectedTabIndicatorHeight(AtyUtils.dip2px(mActivity, 1));
        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        List<String> listTitle = new ArrayList<>();
        listTitle.add("记账");
        listTitle.add("报表");

        this.listFragment = new ArrayList<>();
        // The fragment order must match listTitle: index 0 is the record list and index 1 is the
        // report.
        listFragment.add(new JiZhangListFragment());
        listFragment.add(new ReportFormsFragment(1));
        // mFragmentManager comes from BaseFragment and serves as the fragment manager for the
        // pager adapter.
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // Posting defers the indicator change until the view's queue runs it, after
        // setupWithViewPager has created the tabs.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
    }

}
