/*
 * Inflates the chart layout only; initView and initData have empty bodies, and each JiZhangEvent
 * from the Otto subscriber calls initData.
 */
package cn.melvirio.youxin.ui.second1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseFragment;
import cn.melvirio.youxin.event.JiZhangEvent;

import com.squareup.otto.Subscribe;

public class JiZhangChartFragment extends BaseFragment {
    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ji_zhang_chart, null);
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    /**
     * Reruns initData on every JiZhangEvent received.
     */
    @Subscribe
    public void updateJiZhangEvent(JiZhangEvent event) {
        initData();
    }
}
