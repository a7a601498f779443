/*
 * Shows one month's calendar records of a given type as a list, filled by the inherited
 * recycler-fragment flow from the URL, parameters and JSON parser defined here. The type and
 * year-month set at construction feed both the adapter and every request, and refreshByDate swaps
 * the month before reloading.
 */
package cn.melvirio.youxin.ui.second2.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.youxin.adapter.WorkCalendarInfoAdapter;
import cn.melvirio.youxin.base.BaseRecyclerFragment;
import cn.melvirio.youxin.bean.WorkCalendarInfo;
import cn.melvirio.youxin.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 日历信息列表
 */
@SuppressLint("ValidFragment")
public class WorkCalendarInfoFragment extends BaseRecyclerFragment<WorkCalendarInfo> {

	private int type;
	private String yearAndMonth = "";

	public WorkCalendarInfoFragment() {

	}

	/**
	 * Both values must be in place before the base class asks for the adapter or the request
	 * parameters, since both read these fields.
	 */
	public WorkCalendarInfoFragment(int type, String yearAndMonth) {
		this.type = type;
		this.yearAndMonth = yearAndMonth;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new ListItemDecoration(mActivity);
	}

	@Override
	public BaseQuickAdapter<WorkCalendarInfo, BaseViewHolder> initAdapter() {
		// The type is handed to the adapter so rows can be rendered per record type.
		return new WorkCalendarInfoAdapter(0, dataList, type);
	}

	@Override
	public String setUrl() {
		return API.record_getRecordByYearAndMonth;
	}

	@Override
	public Map<String, String> setParams() {
		// Parameters are built anew on each call, so a month set by refreshByDate is used by the
		// next request; type becomes text, e.g. 3 becomes "3".
		Map<String, String> params = API.getParams("userId", API.getUserId());
		params.put("type", type + "");
		params.put("yearAndMonth", yearAndMonth);
		return params;
	}

	@Override
	public boolean setRefreshMode() {
		return false;
	}

	@Override
	public List<WorkCalendarInfo> filterResponse(String json) {
		// Stays null when API.filterJson rejects the response, so the caller receives null rather
		// than an empty list.
		List<WorkCalendarInfo> list = null;
		if (API.filterJson(json)) {
			list = API.parseJson(json, WorkCalendarInfo.class);
		}
		return list;
	}

	/**
	 * The field must be updated before refresh(), because setParams reads it when the new request
	 * is built.
	 */
	public void refreshByDate(String yearAndMonth) {
		this.yearAndMonth = yearAndMonth;
		refresh();
	}
}
