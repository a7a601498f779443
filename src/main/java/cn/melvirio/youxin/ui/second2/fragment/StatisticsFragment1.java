/*
 * Shows overtime statistics for a date range: an animated progress ring and amount, a
 * days-and-hours line and a per-item list. The range arrives through an AttendanceList bus event,
 * and that event or a WorkStatisticsEvent reloads through initData. getWorkStatistics posts the
 * range with the user id. Usable data fills the views through setWorkStatistics, while a missing
 * range, a rejected response or a network error resets them to zero.
 */
package cn.melvirio.youxin.ui.second2.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.WorkStatisticsListAdapter;
import cn.melvirio.youxin.base.BaseFragment;
import cn.melvirio.youxin.bean.AttendanceList;
import cn.melvirio.youxin.bean.WorkStatistics;
import cn.melvirio.youxin.event.WorkStatisticsEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.widget.NumberAnimTextView;
import cn.melvirio.youxin.widget.circleprogressbar.CircleProgressBar;

import com.android.volley.VolleyError;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class StatisticsFragment1 extends BaseFragment {
	private CircleProgressBar mProgress;
	private NumberAnimTextView tv_money;
	private TextView tv_day_hour;
	private RecyclerView recyclerView;
	/**
	 * Both are empty until the first AttendanceList event, and no request is sent while either is
	 * empty.
	 */
	private String begin;
	private String end;
	private WorkStatisticsListAdapter adapter;
	private WorkStatistics dataBean;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_statistics1, null);
	}

	@Override
	public void initView(View view) {
		mProgress = view.findViewById(R.id.mProgress);
		tv_money = view.findViewById(R.id.tv_money);
		tv_day_hour = view.findViewById(R.id.tv_day_hour);
		recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		// The ring and the amount animate over the same second, so they finish together.
		mProgress.setProgressDuration(1000L);
		tv_money.setDuration(1000L);
	}

	@Subscribe
	public void updateAttendanceList(AttendanceList dataBean) {
		if (dataBean != null) {
			begin = dataBean.begin;
			end = dataBean.end;
			initData();
		}
	}

	@Subscribe
	public void updateWorkStatisticsEvent(WorkStatisticsEvent event) {
		initData();
	}

	@Override
	public void initData() {
		getWorkStatistics();
	}

	/**
	 * A missing begin or end resets the display instead of sending a request.
	 */
	private void getWorkStatistics() {
		if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
			setWorkStatistics(null);
			return;
		}
		Map<String, String> params = API.getParams("userId", API.getUserId());
		params.put("begin", begin);
		params.put("end", end);
		AtyUtils.i("加班统计", params.toString());
		ZmStringRequest request = new ZmStringRequest(
				API.record_tongji,
				params,
				new VolleyDatasListener<WorkStatistics>(this, "加班统计",
						WorkStatistics.class) {
					@Override
					public void onDatasResponse(List<WorkStatistics> datas) {
						if (datas != null && datas.size() > 0) {
							setWorkStatistics(datas.get(0));
						}
					}

					// Responses that fail filterJson reset the views. Those that pass go to the
					// parent handler. A successful but empty list leaves the previous figures on
					// screen.
					@Override
					public void onResponse(String response) {
						if (API.filterJson(response)) {
							super.onResponse(response);
						} else {
							setWorkStatistics(null);
						}
					}
				}, new VolleyErrorListener(this, "加班统计") {
					// After the framework's own error handling, the views are reset to zero.
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						setWorkStatistics(null);
					}
				});
		ZmVolley.request(request, REQUEST_TAG);
	}

	/**
	 * Given null, it clears every figure to zero and hides the list.
	 */
	public void setWorkStatistics(WorkStatistics newData) {
		dataBean = newData;
		if (dataBean != null) {
			// The income is truncated to an int and clamped to the ring's maximum. For example,
			// 1234.56 becomes 1234, and with a max of 1000 it is drawn as 1000, while the text
			// still shows the full amount.
			int progress = (int) dataBean.yijiabanshouru;
			if (progress > mProgress.getMax()) {
				progress = mProgress.getMax();
			}
			mProgress.animationToProgress(0, progress);
			tv_money.setNumberString(AtyUtils
					.get2Point(dataBean.yijiabanshouru));
			// gongjiabanshichang is divided by 60.0, which is floating division, so 90 gives 1.5
			// rather than 1.
			tv_day_hour.setText("已加班" + dataBean.gongjiabanjitian + "天/"
					+ (AtyUtils.get1Point(dataBean.gongjiabanshichang / 60.0))
					+ "小时");
			// The adapter is created on the first load and reused with setNewData after that.
			if (adapter == null) {
				adapter = new WorkStatisticsListAdapter(0, dataBean.content);
				recyclerView.setAdapter(adapter);
			} else {
				adapter.setNewData(dataBean.content);
			}
			recyclerView.setVisibility(View.VISIBLE);
		} else {
			// The reset text keeps the same layout as the filled state, with two decimals for
			// money and one for hours.
			mProgress.setProgress(0);
			tv_money.setText("0.00");
			tv_day_hour.setText("已加班0天/0.0小时");
			recyclerView.setVisibility(View.GONE);
		}
	}
}
