/*
 * Shows one month's subsidy or deduction items (the type extra picks which), lets the user add or
 * rename custom items, and saves the checked ones. initIntent fixes type and month, and initData
 * fetches the list for them; setData then shows the result. The add button and taps on a custom
 * item's title open the dialog, whose answer comes back through onCallback and is sent to the
 * server. The title bar's save menu sends the ids and names of all checked items and closes the
 * screen. dataList is the shared list behind the adapter, and changes post a WorkStatisticsEvent
 * on the bus.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.AddMonthStatisticsListAdapter;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.MonthStatisticsList;
import cn.melvirio.youxin.dialog.AddMonthStatisticsListDialog;
import cn.melvirio.youxin.event.WorkStatisticsEvent;
import cn.melvirio.youxin.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MonthStatisticsListActivity extends BaseActivity implements OnCallbackListener {

	private RecyclerView recyclerView;
	private TextView tv_add;

	private int type; // 1补贴 2扣款
	private String date;
	private AddMonthStatisticsListAdapter adapter;
	private List<MonthStatisticsList> dataList = new ArrayList<>();
	private AddMonthStatisticsListDialog dialogAdd;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		if (type == 0) {
			finish();
			return;
		}
		date = intent.getStringExtra("date");
		if (TextUtils.isEmpty(date)) {
			finish();
			return;
		}
		// Keeps only the first seven characters as the month sent to the server; only emptiness is
		// checked above, so the extra must be at least seven characters long.
		date = date.substring(0, 7);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		// Reads type, so initIntent must already have run; the menu text means save and triggers
		// the bulk save.
		return new DefaultTitlebar.Builder(this).setTitle(type == 1 ? "编辑补贴" : type == 2 ? "编辑扣款" : "编辑").setBackImage(R.drawable.ic_back_theme)
				.setLineHeight(0.5f).setMenuText("保存").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View v) {
						addMonthStatisticsList();
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_month_statistics_list);
	}

	@Override
	public void initView() {
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		tv_add = findViewById(R.id.tv_add);
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty id and name open the dialog for a new item; dialogAdd is assigned a few
				// lines below, before any click can arrive.
				dialogAdd.showAddMonthStatisticsListDialog(type, "", "");
			}
		});
		dialogAdd = new AddMonthStatisticsListDialog(mActivity, this);
	}

	@Override
	public void initData() {
		if (isFinishing()) { // 缺少类型或日期时不请求
			return;
		}
		String url = null;
		if (type == 1) {
			url = API.butie_butieList;
		} else if (type == 2) {
			url = API.koukuan_koukuanList;
		}
		// The list request carries the user id and the trimmed month.
		Map<String, String> maps = API.getParams("userId", API.getUserId());
		maps.put("date", date);
		ZmVolley.request(new ZmStringRequest(url, maps, new VolleyDatasListener<MonthStatisticsList>(this,
				"补贴/扣款项目", MonthStatisticsList.class) {
			@Override
			public void onDatasResponse(List<MonthStatisticsList> datas) {
				setData(datas);
			}
		}, new VolleyErrorListener(this, "补贴/扣款项目")), REQUEST_TAG);
	}

	/**
	 * Replaces dataList with the server list, so a null answer leaves dataList null and the bulk
	 * save then asks the user to add items. A null or empty list leaves the view as it was;
	 * otherwise the adapter is built on first data and refilled afterwards.
	 */
	private void setData(List<MonthStatisticsList> datas) {
		dataList = datas;
		if (dataList != null && dataList.size() > 0) {
			if (adapter == null) {
				adapter = new AddMonthStatisticsListAdapter(0, dataList);
				adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
					@Override
					public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
						switch (view.getId()) {
						case R.id.tv_title_name:
							// The row comes from dataList, which setData keeps pointing at the
							// list the adapter shows, so position matches the row tapped.
							MonthStatisticsList item = dataList.get(position);
							// Only items flagged zidingyi "1" can be renamed, through the dialog
							// with their id and title.
							if (TextUtils.equals(item.zidingyi, "1")) {
								dialogAdd.showAddMonthStatisticsListDialog(type, item.id, item.getTitleName());
							}
							break;
						}
					}
				});
				recyclerView.setAdapter(adapter);
			} else {
				adapter.setNewData(dataList);
			}
		}
	}

	@Override
	public void onCallback(int type, Object... obj) {
		// The dialog must pass at least two strings: the item id, empty for a new item, then the
		// name.
		final String id = (String) obj[0];
		final String name = (String) obj[1];
		// A deduction item with this fixed name is refused with an "already exists" message and no
		// request is sent.
		if (this.type == 2 && TextUtils.equals("请假扣款", name)) {
			AtyUtils.showShort(mActivity, "数据已存在", false);
		} else {
			String url = null;
			if (this.type == 1) {
				url = API.butie_zdyButie;
			} else if (this.type == 2) {
				url = API.koukuan_zdyKoukuan;
			}
			Map<String, String> maps = API.getParams("userId", API.getUserId());
			maps.put("date", date);
			maps.put("id", id);
			maps.put("name", name);
			showLoading("正在保存...");
			ZmVolley.request(new ZmStringRequest(url, maps, new VolleyDatasListener<MonthStatisticsList>(this,
					"添加自定义项目", 3, MonthStatisticsList.class) {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("添加自定义项目", response);
					dismissLoading();
					API.showMsg(mActivity, response);
					if (API.filterJson(response)) {
						// This is the callback's type, not the field: the dialog passes 1 for a new
						// item, which goes through the parent parser to onDatasResponse, and 2 for a
						// rename, done in place by matching its id.
						if (type == 1) {
							super.onResponse(response);
						} else if (type == 2) {
							for (int i = 0; i < dataList.size(); i++) {
								MonthStatisticsList item = dataList.get(i);
								if (TextUtils.equals(id, item.id)) {
									item.name = name;
									item.title = name;
									setData(dataList);
									BusProvider.getInstance().post(new WorkStatisticsEvent(type));
									break;
								}
							}
						}
					}
				}

				@Override
				public void onDatasResponse(List<MonthStatisticsList> datas) {
					// The first returned item is marked custom and checked, so it can be renamed
					// and is included in the next save, then appended and shown. The event posted
					// below uses the callback's type, which is 1 on this path.
					if (datas != null && datas.size() > 0) {
						MonthStatisticsList item = datas.get(0);
						item.zidingyi = "1";
						item.checkFlag = "1";
						dataList.add(item);
						setData(dataList);
						BusProvider.getInstance().post(new WorkStatisticsEvent(type));
					}
				}
			}, new VolleyErrorListener(this, "添加自定义项目", "保存失败，请稍后再试！")), REQUEST_TAG);
		}
	}

	// 添加补贴/扣款项目
	private void addMonthStatisticsList() {
		// Joins the checked items into comma-separated strings in list order; for example, checked
		// ids 3 and 7 give "3,7", with the names joined the same way.
		if (dataList != null && dataList.size() > 0) {
			String ids = "";
			String names = "";
			for (int i = 0; i < dataList.size(); i++) {
				MonthStatisticsList item = dataList.get(i);
				if (TextUtils.equals(item.checkFlag, "1")) {
					ids += (item.id + ",");
					names += (item.getTitleName() + ",");
				}
			}
			if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
				ids = ids.substring(0, ids.length() - 1);
			}
			if (!TextUtils.isEmpty(names) && names.endsWith(",")) {
				names = names.substring(0, names.length() - 1);
			}
			// When nothing is checked, the user is asked to pick an item instead.
			if (!TextUtils.isEmpty(ids)) {
				showLoading("正在保存...");
				String url = null;
				if (type == 1) {
					url = API.butie_saveButie;
				} else if (type == 2) {
					url = API.koukuan_saveKoukuan;
				}
				Map<String, String> maps = API.getParams("userId", API.getUserId());
				maps.put("date", date);
				maps.put("id", ids);
				maps.put("name", names);
				ZmVolley.request(new ZmStringRequest(url, maps, new VolleySuccessListener(this, "保存补贴/扣款项目",
						3) {
					@Override
					public void onSuccessResponse(String response) {
						// After a successful save, posts event 3, reports RESULT_OK to the caller
						// and closes.
						BusProvider.getInstance().post(new WorkStatisticsEvent(3));
						setResult(RESULT_OK);
						finish();
					}
				}, new VolleyErrorListener(this, "保存补贴/扣款项目", "保存失败，请稍后再试！")), REQUEST_TAG);
			} else {
				AtyUtils.showShort(mActivity, "请选择项目", false);
			}
		} else {
			AtyUtils.showShort(mActivity, "请添加项目", false);
		}
	}

}
