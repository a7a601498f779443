/*
 * Shows the user's configured work days for the week and, after a confirmation dialog, opens the
 * editing screen. initView wires up the list, the confirm button and a date picker that runs from
 * today to fifty years ahead. initData fetches the list for the current user, and getData tags
 * each row with the page number and its selected state before giving the rows to a new adapter.
 * getPage returns 1 here and is the hook that WorkDayChangeActivity overrides to 2, so the same
 * layout switches into edit mode.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.WorkDayAdapter;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.WorkDayList;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.youxin.net.API;

import com.alibaba.fastjson.JSON;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Base screen shared with WorkDayChangeActivity. The picker, adapter and today's date are public
 * so the subclass can reuse them.
 */
public class WorkDayActivity extends BaseActivity implements View.OnClickListener,
		OnCallbackListener {
	private RecyclerView rv_work_day;
	private Calendar calendar;
	private int year;
	private int month;
	private int day;
	public String nowDate;
	public DatePickerDialog dateWheelView;
	public WorkDayAdapter workDayAdapter;
	public TextView tv_confirm;
	public TextView tv_intro;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("设工作日")
				.setBackImage(R.drawable.ic_back_theme).setLineHeight(.5f)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_work_day_string);
	}

	@Override
	public void initView() {
		rv_work_day = findViewById(R.id.rv_work_day);
		rv_work_day.setLayoutManager(new LinearLayoutManager(mActivity));
		tv_intro = findViewById(R.id.tv_intro);
		tv_confirm = findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		// The calendar is pinned to GMT+08:00, so today follows that zone rather than the
		// device's. Calendar.MONTH is zero-based, which is why the next lines add 1.
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// nowDate is built as year-month-day. It becomes the picker's lower bound and, in the
		// subclass, the date the picker opens at.
		nowDate = year + "-" + AtyUtils.formatInt(month) + "-"
				+ AtyUtils.formatInt(day);
		// This activity is passed as the OnCallbackListener, so a picked date reaches onCallback.
		// The upper bound is the same month and day fifty years later.
		dateWheelView = new DatePickerDialog(mActivity, this, 1);
		dateWheelView.initData(nowDate, year + 50 + "-"
				+ AtyUtils.formatInt(month) + "-" + AtyUtils.formatInt(day));
	}

	/**
	 * Does nothing on this screen; WorkDayChangeActivity overrides it to keep the picked date.
	 */
	@Override
	public void onCallback(int type, Object... obj) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			// Confirming the dialog opens WorkDayChangeActivity. Cancelling only closes the
			// dialog, so nothing changes here.
			DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
			hintDialog
					.showHintDialog2(
							"放弃",
							"继续修改",
							"",
							"修改工作日，将会更改加班小时工资及倍数，是否继续修改？",
							new DefaultHintDialogListener() {
								@Override
								public void clickConfirmButton() {
									startActivity(new Intent(mActivity,
											WorkDayChangeActivity.class));
								}

								@Override
								public void clickCancelButton() {
								}
							});
			break;
		}
	}

	@Override
	public void initData() {
		getWorkDay();
		// Page 1 hides the intro text and uses the label for entering edit mode. Any other page
		// value shows the intro and uses the finish label.
		tv_intro.setVisibility(getPage() == 1 ? View.GONE : View.VISIBLE);
		tv_confirm.setText(getPage() == 1 ? "修改" : "修改完成");
	}

	/**
	 * Requests the work day list for the current user. A null or empty result never reaches
	 * getData, so the list is left without an adapter.
	 */
	private void getWorkDay() {
		Map<String, String> params = API.getParams("userId", API.getUserId());
		ZmStringRequest request = new ZmStringRequest(
				API.weekdaysList,
				params,
				new VolleyDatasListener<WorkDayList>(this, "获取工作日",
						WorkDayList.class) {
					@Override
					public void onDatasResponse(List<WorkDayList> datas) {
						if (datas != null && datas.size() > 0) {
							getData(datas);
						}
					}
				}, new VolleyErrorListener(this, "获取工作日"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	/**
	 * Shared by both screens. It copies weekday into title, stamps the current page so rows can
	 * render for the right mode, and preselects rows whose defaultFlag is 1; any other value
	 * leaves a row unselected. Each call builds a fresh adapter that replaces any previous one.
	 */
	public void getData(List<WorkDayList> datas) {
		AtyUtils.i("工作日修改", JSON.toJSONString(datas));
		for (WorkDayList workDayList : datas) {
			workDayList.title = workDayList.weekday;
			workDayList.pageView = getPage();
			workDayList.IsSelect = workDayList.defaultFlag == 1 ? true : false;
		}
		workDayAdapter = new WorkDayAdapter(0, datas);
		rv_work_day.setAdapter(workDayAdapter);
	}

	/**
	 * Page hook: 1 for this viewing screen. Subclasses return another number to change the labels
	 * and the row mode.
	 */
	public int getPage() {
		return 1;
	}

}
