/*
 * Shows one month's overtime calendar as a seven-column grid. The month comes from the
 * yearAndMonth argument. The grid starts with placeholder cells and refetches whenever visibleData
 * is called. The result is padded to 35 cells before it is shown. Whatever record is shown, real
 * or default, is stamped with the month and posted on the bus for other subscribers.
 */
package cn.melvirio.youxin.ui.second2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.WorkCalendarListAdapter;
import cn.melvirio.youxin.base.BaseFragment;
import cn.melvirio.youxin.bean.WorkCalendar;
import cn.melvirio.youxin.bean.WorkCalendarList;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.utils.WorkCalendarDecoration;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * A non-default constructor triggers the lint warning. The month is kept in the arguments Bundle,
 * so a system-recreated instance built with the empty constructor can still read it.
 */
@SuppressLint("ValidFragment")
public class WorkCalendarFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private WorkCalendarListAdapter adapter;
    private WorkCalendar dataBean;
    private List<WorkCalendarList> dataList;
    private String yearAndMonth = "";

    public WorkCalendarFragment() {
        super();
    }

    public WorkCalendarFragment(String yearAndMonth) {
        super();
        Bundle bundle = new Bundle();
        bundle.putString("yearAndMonth", yearAndMonth);
        setArguments(bundle);
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_calendar, null);
    }

    @Override
    public void initView(View view) {
        // getArguments() must not be null here, so the fragment has to be built with the
        // one-argument constructor or given arguments some other way.
        yearAndMonth = getArguments().getString("yearAndMonth");
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 7));

        dataList = new ArrayList<>();
        // Placeholder grid of 5 rows × 7 columns = 35 cells. Columns 5 and 6 get a null weekday
        // and the rest get "1".
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 7; j++) {
                WorkCalendarList data = new WorkCalendarList();
                data.weekday = j == 5 || j == 6 ? null : "1";
                dataList.add(data);
            }
        }
        adapter = new WorkCalendarListAdapter(0, dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is looked up but not used.
                WorkCalendarList item = dataList.get(position);
            }
        });
        adapter.addFooterView(View.inflate(mActivity, R.layout.item_work_calendar_list_footer, null));
        // The decoration is given the adapter, which also carries the footer added just above.
        recyclerView.addItemDecoration(new WorkCalendarDecoration(mActivity, adapter));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void initData() {
    }

    @Override
    public void visibleData() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("yearAndMonth", yearAndMonth);
        ZmStringRequest request = new ZmStringRequest(API.record_getCanlder, map,
                new VolleyDatasListener<WorkCalendar>(this, "记加班日历", 2, WorkCalendar.class) {

                    @Override
                    public void onDatasResponse(List<WorkCalendar> datas) {
                        if (datas != null && datas.size() > 0) {
                            setWorkCalendar(datas.get(0));
                        } else {
                            setWorkCalendar(null);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (API.filterJson(response)) {
                            super.onResponse(response);
                        } else {
                            API.showErrorMsg(mActivity, response);
                            setWorkCalendar(null);
                        }
                    }
                }, new VolleyErrorListener(this, "记加班日历") {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWorkCalendar(null);
            }
        });
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * For example, 31 days of content get 4 empty cells appended to reach 35. More than 35 is left
     * as is. An empty content list leaves the grid unchanged but is still posted.
     */
    private void setWorkCalendar(WorkCalendar data) {
        dataBean = data;
        if (dataBean != null) {
            if (dataBean.content != null && dataBean.content.size() > 0) {
                if (dataBean.content.size() < 35) {
                    int more = 35 - dataBean.content.size();
                    for (int i = 0; i < more; i++) {
                        dataBean.content.add(new WorkCalendarList());
                    }
                }
                if (adapter != null) {
                    adapter.setNewData(dataBean.content);
                }
            }
        } else {
            // On failure a default record is built with zero totals and the placeholder cells, so
            // subscribers still receive a complete object.
            dataBean = new WorkCalendar();
            dataBean.zhouqi = "";
            dataBean.jiabanshichang = "0";
            dataBean.jiabanfei = "0.00";
            dataBean.content = dataList;
            if (adapter != null) {
                adapter.setNewData(dataList);
            }
        }
        // Set in both branches before posting, so subscribers can tell which month the record
        // belongs to.
        dataBean.yearAndMonth = yearAndMonth;
        BusProvider.getInstance().post(dataBean);
    }

}
