/*
 * Edit mode of the work day screen: it loads the editable list, lets the user toggle days, asks
 * for an effective date and saves the choice. initData fetches editAttendanceList and passes the
 * first record's days to getData from the base class, after giving each day that record's
 * multiplier list. Tapping confirm runs submitData, which only proceeds once that data has
 * arrived. A tap without a date opens the picker, onCallback stores the picked date, and a later
 * tap sends the date with the selections and closes the screen on success.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.SaveWeekdays;
import cn.melvirio.youxin.bean.UpdateSelectedWorkDay;
import cn.melvirio.youxin.bean.WorkDay;
import cn.melvirio.youxin.bean.WorkDayList;
import cn.melvirio.youxin.net.API;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WorkDayChangeActivity extends WorkDayActivity {
	// 修改工作日数据
	private List<WorkDay> workDays;
	/**
	 * Set only by onCallback from the date picker. While it is empty the user still has to choose
	 * an effective date.
	 */
	public String dateString; // 获取时间

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("工作日修改")
				.setBackImage(R.drawable.ic_back_theme).setLineHeight(.5f)
				.create();
	}

	@Override
	public int getPage() {
		return 2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			submitData();
			break;
		}
	}

	/**
	 * Scans the adapter's rows and stops at the first selected one. Returns false for an empty
	 * list.
	 */
	private boolean isHasSelect() { // 是否有选择的
		boolean isSelect = false;
		List<WorkDayList> datas = workDayAdapter.getData();
		for (WorkDayList workDayList : datas) {
			if (workDayList.IsSelect) {
				isSelect = true;
				break;
			}
		}
		return isSelect;
	}

	/**
	 * Serialises every row, selected or not, as flag "1" or "0" with its weekday and sort value.
	 * All rows are wrapped with the chosen effective date into one JSON string.
	 */
	private String getSelectedResult() {
		SaveWeekdays saveWeekdays = new SaveWeekdays();
		List<UpdateSelectedWorkDay> updateSelectedWorkDays = new ArrayList<>();
		List<WorkDayList> datas = workDayAdapter.getData();
		for (WorkDayList workDayList : datas) {
			UpdateSelectedWorkDay updateSelectedWorkDay = new UpdateSelectedWorkDay();
			updateSelectedWorkDay.flag = workDayList.IsSelect ? "1" : "0";
			updateSelectedWorkDay.weekday = workDayList.weekday;
			updateSelectedWorkDay.sort = workDayList.sortDays;
			updateSelectedWorkDays.add(updateSelectedWorkDay);
		}
		saveWeekdays.date = dateString;
		saveWeekdays.content = updateSelectedWorkDays;
		return JSON.toJSONString(saveWeekdays);
	}

	/**
	 * The checks run in order. With no loaded data it does nothing; with no selected day it shows
	 * a toast; with no date it opens the picker at today. The save request is sent only when both
	 * a day and a date are present.
	 */
	private void submitData() {
		if (workDays != null) {
			// 得到结果
			if (!isHasSelect()) {
				AtyUtils.showShort(mActivity, "您还没有选择工作日！", false);
			} else if (TextUtils.isEmpty(dateString)) {
				dateWheelView.showDatePickerDialog("请选择生效日期", nowDate);
			} else {
				Map<String, String> params = API.getParams("userId",
						API.getUserId());
				// The whole selection travels as one JSON string in the content parameter.
				params.put("content", getSelectedResult());
				ZmStringRequest request = new ZmStringRequest(
						API.saveWeekdaysList,
						params,
						new VolleySuccessListener(this, "编辑工作日", 3) {

							@Override
							public void onSuccessResponse(String object) {
								AtyUtils.showShort(mActivity, "您设置的有效时间为"
										+ dateString, true);
								// Finishing returns to the work day screen underneath.
								finish();
							}
						}, new VolleyErrorListener(this, "编辑工作日"));
				ZmVolley.request(request, REQUEST_TAG);
			}
		}
	}

	/**
	 * Takes the first callback argument as the date string.
	 */
	@Override
	public void onCallback(int type, Object... obj) {
		dateString = (String) obj[0];
	}

	@Override
	public void initData() {
		getEditWorkDay();
	}

	public void getEditWorkDay() {
		ZmStringRequest request = new ZmStringRequest(
				API.editAttendanceList,
				API.getParams("userId", API.getUserId()),
				new VolleyDatasListener<WorkDay>(this, "修改工作日",
						WorkDay.class) {
					@Override
					public void onDatasResponse(List<WorkDay> datas) {
						if (datas != null && datas.size() > 0) {
							workDays = datas;
							// Only the first record is used. Its beishu list is copied onto every
							// day row as multipleList before getData fills in the rest.
							List<WorkDayList> data = datas.get(0).weekday;
							for (int i = 0; i < data.size(); i++) {
								data.get(i).multipleList=datas.get(0).beishu;
							}
							getData(data);
						}
					}
				}, new VolleyErrorListener(this, "修改工作日"));
		ZmVolley.request(request, REQUEST_TAG);
	}
}
