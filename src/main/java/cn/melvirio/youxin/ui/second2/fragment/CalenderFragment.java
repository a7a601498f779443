/*
 * Shows one month as a seven-column grid of dates under a Monday-first weekday header. The time
 * passed to the constructor is kept in the fragment's arguments, and initData reads it back to
 * build the month's day list through DataUtils.
 */
package cn.melvirio.youxin.ui.second2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.CalenderTitleAdapter;
import cn.melvirio.youxin.adapter.MyCalenderAdapter;
import cn.melvirio.youxin.base.BaseFragment;
import cn.melvirio.youxin.bean.DateEntity;
import cn.melvirio.youxin.utils.DataUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The lint check is suppressed because of the extra constructor. The system recreates fragments
 * through the empty constructor, and the arguments bundle survives that recreation.
 */
@SuppressLint("ValidFragment")
public class CalenderFragment extends BaseFragment {
	private RecyclerView rv_calender;
	private RecyclerView rv_week;
	private List<DateEntity> month;

	public CalenderFragment() {
	}

	/**
	 * Stores the time in the arguments rather than a field so the value outlives recreation.
	 */
	public CalenderFragment(String time) {
		Bundle bundle = new Bundle();
		bundle.putString("time", time);
		setArguments(bundle);
	}

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(mActivity, R.layout.calender_view, null);
	}

	@Override
	public void initView(View view) {
		rv_week = view.findViewById(R.id.rv_week);
		rv_calender = view.findViewById(R.id.rv_calender);
		// Both grids use seven columns so each date cell lines up under its weekday title.
		rv_week.setLayoutManager(new GridLayoutManager(mActivity, 7));
		rv_calender.setLayoutManager(new GridLayoutManager(mActivity, 7));
	}

	@Override
	public void initData() {
		// setMonthDay is called before getMonth builds the list from the stored time.
		DataUtils.setMonthDay(5);
		month = DataUtils.getMonth(getArguments().getString("time"));
		String[] weeks = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		rv_week.setAdapter(new CalenderTitleAdapter(R.layout.item_week, Arrays
				.asList(weeks)));
		rv_calender.setAdapter(new MyCalenderAdapter(0, month));
	}

}
