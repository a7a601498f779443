/*
 * Loads a monthly pay summary for the begin/end range taken from the latest AttendanceList bus
 * event and shows it as an animated total, a circular progress bar and four collapsible sections:
 * base pay, subsidies, deductions, and social insurance and housing fund. Each reload, whether
 * from either bus event, a delete or an import, goes through initData, then getMonthStatistics,
 * then setMonthStatistics. setMonthStatistics either fills the views from the server record or
 * resets every view to zero, and it is the only method that assigns dataBean. Item clicks open
 * edit screens with a type code and begin as the "date" extra. Long clicks and the import button
 * ask for confirmation, send a request, then reload.
 */
package cn.melvirio.youxin.ui.second2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.MonthStatisticsListAdapter;
import cn.melvirio.youxin.base.BaseFragment;
import cn.melvirio.youxin.bean.AttendanceList;
import cn.melvirio.youxin.bean.MonthStatistics;
import cn.melvirio.youxin.bean.MonthStatisticsList;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.youxin.event.WorkStatisticsEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.second2.activity.EditMonthStatisticsActivity;
import cn.melvirio.youxin.ui.second2.activity.MonthStatisticsListActivity;
import cn.melvirio.youxin.utils.DataUtils;
import cn.melvirio.youxin.widget.NumberAnimTextView;
import cn.melvirio.youxin.widget.circleprogressbar.CircleProgressBar;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 月薪统计
 */
public class StatisticsFragment2 extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Animated to the income total. Its max is set to that same value, so the ring runs from empty
     * to full, while tv_money animates the formatted amount.
     */
    private CircleProgressBar mProgress;
    private NumberAnimTextView tv_money;

    private CheckBox cb_normal_money;
    private LinearLayout ll_normal_money;
    private TextView tv_money_default, tv_money_work;

    private CheckBox cb_subsidy_money;
    private LinearLayout ll_subsidy_money;
    private RecyclerView rv_subsidy;
    private TextView tv_subsidy_add;

    private CheckBox cb_deduct_money;
    private LinearLayout ll_deduct_money;
    private RecyclerView rv_deduct;
    private TextView tv_deduct_add;

    private CheckBox cb_other_money;
    private LinearLayout ll_other_money;
    private TextView tv_money_shebao, tv_money_gongjijin;

    private TextView tv_import_data;

    /**
     * Range copied from the last AttendanceList event. Both must be non-empty before a fetch is
     * made. begin is also sent as the "date" extra, and importData reads it as a yyyy-MM-dd
     * string.
     */
    private String begin, end;
    /**
     * Record currently on screen, or null after a failure or empty result. Click handlers read it
     * when they fire rather than when they are built, so they always see the latest record.
     */
    private MonthStatistics dataBean;
    /**
     * Stays empty; it is handed to both adapters to clear their rows when there is no data.
     */
    private List<MonthStatisticsList> dataList = new ArrayList<>();
    private MonthStatisticsListAdapter subsidyAdapter, deductAdapter;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistics2, null);
    }

    @Override
    public void initView(View view) {
        mProgress = view.findViewById(R.id.mProgress);
        tv_money = view.findViewById(R.id.tv_money);

        cb_normal_money = view.findViewById(R.id.cb_normal_money);
        ll_normal_money = view.findViewById(R.id.ll_normal_money);
        tv_money_default = view.findViewById(R.id.tv_money_default);
        tv_money_work = view.findViewById(R.id.tv_money_work);

        cb_subsidy_money = view.findViewById(R.id.cb_subsidy_money);
        ll_subsidy_money = view.findViewById(R.id.ll_subsidy_money);
        rv_subsidy = view.findViewById(R.id.rv_subsidy);
        rv_subsidy.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_subsidy_add = view.findViewById(R.id.tv_subsidy_add);

        cb_deduct_money = view.findViewById(R.id.cb_deduct_money);
        ll_deduct_money = view.findViewById(R.id.ll_deduct_money);
        rv_deduct = view.findViewById(R.id.rv_deduct);
        rv_deduct.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_deduct_add = view.findViewById(R.id.tv_deduct_add);

        cb_other_money = view.findViewById(R.id.cb_other_money);
        ll_other_money = view.findViewById(R.id.ll_other_money);
        tv_money_shebao = view.findViewById(R.id.tv_money_shebao);
        tv_money_gongjijin = view.findViewById(R.id.tv_money_gongjijin);

        tv_import_data = view.findViewById(R.id.tv_import_data);

        cb_normal_money.setOnCheckedChangeListener(this);
        cb_subsidy_money.setOnCheckedChangeListener(this);
        cb_deduct_money.setOnCheckedChangeListener(this);
        cb_other_money.setOnCheckedChangeListener(this);

        tv_subsidy_add.setOnClickListener(this);
        tv_deduct_add.setOnClickListener(this);
        tv_import_data.setOnClickListener(this);
        tv_money_shebao.setOnClickListener(this);
        tv_money_gongjijin.setOnClickListener(this);

        long duration = 1000;
        mProgress.setProgressDuration(duration);
        tv_money.setDuration(duration);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_normal_money:
                ll_normal_money.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cb_subsidy_money:
                ll_subsidy_money.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cb_deduct_money:
                ll_deduct_money.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.cb_other_money:
                ll_other_money.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
                break;
        }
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
        getMonthStatistics();
    }

    /**
     * With either bound empty, no request is sent and the screen is reset to zeros straight away.
     */
    private void getMonthStatistics() {
        if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)) {
            Map<String, String> map = API.getParams("userId", API.getUserId());
            map.put("begin", begin);
            map.put("end", end);
            AtyUtils.i("月薪统计", map.toString());
            // The listener parses the payload into MonthStatistics objects, and only the first one
            // is shown. An empty or null list resets the view.
            ZmStringRequest request = new ZmStringRequest(API.record_yuexinHeji, map,
                    new VolleyDatasListener<MonthStatistics>(this, "月薪统计", 2, MonthStatistics.class) {

                        @Override
                        public void onDatasResponse(List<MonthStatistics> datas) {
                            if (datas != null && datas.size() > 0) {
                                setMonthStatistics(datas.get(0));
                            } else {
                                setMonthStatistics(null);
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            if (API.filterJson(response)) {
                                super.onResponse(response);
                            } else {
                                API.showErrorMsg(mActivity, response);
                                setMonthStatistics(null);
                            }
                        }
                    }, new VolleyErrorListener(this, "月薪统计") {

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    setMonthStatistics(null);
                }
            });
            ZmVolley.request(request, REQUEST_TAG);
        } else {
            setMonthStatistics(null);
        }
    }

    private void setMonthStatistics(MonthStatistics data) {
        dataBean = data;
        if (dataBean != null) {
            // The int cast drops the fraction, for example 3456.78 becomes 3456, and that value is
            // both max and target. The text still shows the two-decimal value from get2Point.
            int income = (int) dataBean.benyueshouru;
            mProgress.setMax(income);
            mProgress.animationToProgress(0, income);
            tv_money.setNumberString(AtyUtils.get2Point(dataBean.benyueshouru));

            cb_normal_money.setText(AtyUtils.get2Point(dataBean.jibenxiangmu));
            tv_money_default.setText(AtyUtils.get2Point(dataBean.jibengongzimoney));
            tv_money_work.setText(AtyUtils.get2Point(dataBean.jiabangongzi));

            cb_subsidy_money.setText("+" + AtyUtils.get2Point(dataBean.butiexiangmumoney));
            // Each adapter is built once with its listeners, and later calls only swap in the new
            // list. Listener positions index dataBean.butielist, which is the same list that was
            // just passed to the adapter.
            if (subsidyAdapter == null) {
                subsidyAdapter = new MonthStatisticsListAdapter(0, dataBean.butielist, "+");
                subsidyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MonthStatisticsList item = dataBean.butielist.get(position);
                        // Type 1 marks a subsidy edit. The row object and begin are passed along.
                        startActivity(new Intent(mActivity, EditMonthStatisticsActivity.class)
                                .putExtra("type", 1).putExtra("data", item).putExtra("date", begin));
                    }
                });
                subsidyAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        MonthStatisticsList item = dataBean.butielist.get(position);
                        delMonthStatisticsList(1, item.id);
                        // Returning true consumes the long press, so the item click does not fire
                        // as well.
                        return true;
                    }
                });
                rv_subsidy.setAdapter(subsidyAdapter);
            } else {
                subsidyAdapter.setNewData(dataBean.butielist);
            }

            cb_deduct_money.setText("-" + AtyUtils.get2Point(dataBean.koukuanxiangmumoney));
            if (deductAdapter == null) {
                deductAdapter = new MonthStatisticsListAdapter(0, dataBean.koukuanxiangqing, "-");
                deductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MonthStatisticsList item = dataBean.koukuanxiangqing.get(position);
                        // Rows titled "请假扣款" can't be edited or deleted from here. Both handlers
                        // skip them by the title they show.
                        if (!TextUtils.equals("请假扣款", item.getTitleName())) {
                            startActivity(new Intent(mActivity, EditMonthStatisticsActivity.class)
                                    .putExtra("type", 2).putExtra("data", item).putExtra("date", begin));
                        }
                    }
                });
                deductAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        MonthStatisticsList item = dataBean.koukuanxiangqing.get(position);
                        if (!TextUtils.equals("请假扣款", item.getTitleName())) {
                            delMonthStatisticsList(2, item.id);
                        }
                        // The long press is consumed even for the skipped title, so it never falls
                        // through to a click.
                        return true;
                    }
                });
                rv_deduct.setAdapter(deductAdapter);
            } else {
                deductAdapter.setNewData(dataBean.koukuanxiangqing);
            }

            cb_other_money.setText("-" + AtyUtils.get2Point(dataBean.qitaxiangmumoney));
            tv_money_shebao.setText("-" + AtyUtils.get2Point(dataBean.shebao));
            tv_money_gongjijin.setText("-" + AtyUtils.get2Point(dataBean.gongjijin));
        } else {
            // Progress is set to 0 before max is set to 0, so progress is never left above the
            // max.
            mProgress.setProgress(0);
            mProgress.setMax(0);
            tv_money.setText("0.00");
            cb_normal_money.setText("0.00");
            tv_money_default.setText("0.00");
            tv_money_work.setText("0.00");
            cb_subsidy_money.setText("+0.00");
            if (subsidyAdapter != null) {
                // The adapters are cleared only if they exist. Before the first record arrives
                // they are still null, and the lists are simply left unattached.
                subsidyAdapter.setNewData(dataList);
            }
            cb_deduct_money.setText("-0.00");
            if (deductAdapter != null) {
                deductAdapter.setNewData(dataList);
            }
            cb_other_money.setText("-0.00");
            tv_money_shebao.setText("-0.00");
            tv_money_gongjijin.setText("-0.00");
        }
    }

    /**
     * type selects the endpoint: 1 for subsidies and 2 for deductions, matching the callers. id is
     * the row's server id. Nothing is sent until the dialog is confirmed.
     */
    private void delMonthStatisticsList(final int type, final String id) {
        final DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
        dialog.showHintDialog2("是否需要删除本项目", new ConfirmHintDialogListener() {

            @Override
            public void clickConfirmButton() {
                showLoading("正在删除项目...");
                String url = null;
                if (type == 1) {
                    url = API.butie_delButie;
                } else if (type == 2) {
                    url = API.koukuan_delKoukuan;
                }
                Map<String, String> map = API.getParams("userId", API.getUserId());
                map.put("id", id);
                ZmStringRequest request = new ZmStringRequest(url, map,
                        new VolleySuccessListener(StatisticsFragment2.this, "删除项目", 3) {

                            @Override
                            public void onSuccessResponse(String response) {
                                // On success the summary is refetched, so totals and both lists
                                // reflect the removal.
                                initData();
                            }
                        }, new VolleyErrorListener(StatisticsFragment2.this, "删除条目", "删除项目失败，请稍后再试！"));
                ZmVolley.request(request, REQUEST_TAG);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subsidy_add: // 补贴项目-添加
                // Both add buttons open the same list screen. Only the type (1 or 2) and the begin
                // date tell it apart.
                startActivity(new Intent(mActivity, MonthStatisticsListActivity.class)
                        .putExtra("type", 1).putExtra("date", begin));
                break;
            case R.id.tv_deduct_add: // 扣款项目-添加
                startActivity(new Intent(mActivity, MonthStatisticsListActivity.class)
                        .putExtra("type", 2).putExtra("date", begin));
                break;
            case R.id.tv_import_data: // 导入上月设置
                // Import runs only after confirmation; dismissing the dialog does nothing.
                final DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
                dialog.showHintDialog2("当上月设定过补贴扣款项时，\n可在本月导入上月设定",
                        new ConfirmHintDialogListener() {

                            @Override
                            public void clickConfirmButton() {
                                importData();
                            }
                        });
                break;
            case R.id.tv_money_shebao: // 社保
                // Social insurance and housing fund have no list rows, so a row object is built by
                // hand with type 3 or 4. Without data it carries an empty id and "0.00". Otherwise
                // money is the raw value concatenated to a string, not the get2Point form shown on
                // screen.
                MonthStatisticsList shebaoItem = new MonthStatisticsList();
                shebaoItem.id = dataBean == null ? "" : dataBean.shebaoid;
                shebaoItem.name = "社保";
                shebaoItem.money = dataBean == null ? "0.00" : ("" + dataBean.shebao);
                startActivity(new Intent(mActivity, EditMonthStatisticsActivity.class)
                        .putExtra("type", 3).putExtra("data", shebaoItem).putExtra("date", begin));
                break;
            case R.id.tv_money_gongjijin: // 公积金
                MonthStatisticsList gongjijinItem = new MonthStatisticsList();
                gongjijinItem.id = dataBean == null ? "" : dataBean.gongjijinid;
                gongjijinItem.name = "公积金";
                gongjijinItem.money = dataBean == null ? "0.00" : ("" + dataBean.gongjijin);
                startActivity(new Intent(mActivity, EditMonthStatisticsActivity.class)
                        .putExtra("type", 4).putExtra("data", gongjijinItem).putExtra("date", begin));
                break;
        }
    }

    /**
     * Sends the year-month of begin as thisMonth and the month before it as lastMonth, then
     * reloads on success. An empty begin does nothing, and no loading indicator is shown.
     */
    private void importData() {
        if (!TextUtils.isEmpty(begin)) {
            // The first seven characters of "yyyy-MM-dd" are "yyyy-MM". begin must be at least
            // seven characters long.
            String thisMonth = begin.substring(0, 7);

            String lastMonthDate = begin;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar ca = Calendar.getInstance();
                ca.setTime(sdf.parse(lastMonthDate));
                // The day is pinned to 1 before the date goes to DataUtils.getMonthBefore with an
                // offset of 1, so the result does not depend on the day of the month in begin.
                ca.set(Calendar.DATE, 1);
                Date date = DataUtils.getMonthBefore(ca.getTime(), 1);
                lastMonthDate = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String lastMonth = lastMonthDate.substring(0, 7);
            showLoading("正在导入上月设置...");
            Map<String, String> map = API.getParams("userId", API.getUserId());
            map.put("lastMonth", lastMonth);
            map.put("thisMonth", thisMonth);
            ZmStringRequest request = new ZmStringRequest(API.record_daoruShuju, map,
                    new VolleySuccessListener(this, "导入上月设置", 3) {

                        @Override
                        public void onSuccessResponse(String response) {
                            initData();
                        }
                    }, new VolleyErrorListener(this, "导入上月设置", "导入上月设置失败，请稍后再试！"));
            ZmVolley.request(request, REQUEST_TAG);
        }
    }

}
