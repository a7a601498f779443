/*
 * Shows a report for a period: income, outgo and balance totals, a ring-shaped pie chart for the
 * selected kind, and the category records under it as list rows. The URL and parameters given to
 * the base recycler fragment point at API.thisMonth. That response reaches filterResponse, which
 * builds a snapping month tab strip and then hands the same text to setData to fill the totals,
 * chart and list. Picking a month tab, choosing a custom date range or clearing it refetches
 * through getMonthChangeData. Switching between income, outgo and balance only replays the cached
 * response through setData, so initTopView and initHeaderView must have bound their views before
 * any response is handled.
 */
package cn.melvirio.youxin.ui.second1.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.ReportFormsAdapter;
import cn.melvirio.youxin.base.BaseRecyclerFragment;
import cn.melvirio.youxin.bean.RecordList;
import cn.melvirio.youxin.bean.ReportForms;
import cn.melvirio.youxin.bean.ReportFormsMonth;
import cn.melvirio.youxin.bean.ReportFormsTabList;
import cn.melvirio.youxin.event.JiZhangEvent;
import cn.melvirio.youxin.event.JiZhangFinishEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.second1.activity.SearchActivity;
import cn.melvirio.youxin.ui.second1.activity.TimeQuantumActivity;
import cn.melvirio.youxin.widget.TabHorizontalScrollView;
import cn.melvirio.youxin.widget.TabLinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 报表一级界面
 * */
@SuppressLint("ValidFragment")
public class ReportFormsFragment extends BaseRecyclerFragment<RecordList> implements View.OnClickListener, TabHorizontalScrollView.OnScrollChanged, TabLinearLayout.OnScrollSelect{

    private TabHorizontalScrollView mTabSc;
    private TabLinearLayout mTab;
    /**
     * Month entries behind the tab strip; tab k, for k from 1 to months.size(), stands for
     * months.get(k - 1), and tabs 0 and months.size() + 1 are blank padding.
     */
    private List<ReportFormsMonth> months;
    private ReportFormsAdapter reportFormsAdapter;
    private RelativeLayout rl_select_time, rl_month, rl_search;
    //顶部视图
    private LinearLayout ll_income, ll_outgo, ll_cash, ll_date;
    private TextView tv_date, tv_income_num, tv_income_intro, tv_out_go_num, tv_out_go_intro, tv_cash_num, tv_cash_intro;
    private ImageView iv_income, iv_outgo, iv_cash, iv_index, iv_delete;
    //饼状图
    private PieChart mPieChart;
    private TextView tv_center_info, tv_center_info_intro;
    /**
     * Only the value 1 makes filterResponse auto-select a default month once the tabs are built.
     */
    private int typePage;
    private int type = 1; //1收入 2支出 3结余
    private View headerView, topView;
    /**
     * Range of the selected month tab; it is sent while dataType is 0 and is also handed to the
     * search screen.
     */
    private String beginTime;
    private String endTime;
    private String lastResponse;

    public ReportFormsFragment(int typePage) {
        this.typePage = typePage;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<RecordList, BaseViewHolder> initAdapter() {
        // The adapter shares dataList, which setData clears at the start of every parse.
        reportFormsAdapter = new ReportFormsAdapter(R.layout.fragment_report_from, dataList);
        return reportFormsAdapter;
    }

    @Override
    public String setUrl() {
        // Endpoint for the fragment's own first load and refreshes; month and custom-range changes
        // go to API.others instead.
        return API.thisMonth;
    }

    @Override
    public Map<String, String> setParams() {
        return API.getParams("userId", API.getUserId());
    }

    /**
     * Expects the parsed tab list to hold at least two elements, since the month list is read from
     * index 1. Returns null when API.filterJson rejects the response.
     */
    @Override
    public List<RecordList> filterResponse(String response) {
        AtyUtils.i("报表信息记录列表", response);
        if(API.filterJson(response)){
            List<ReportFormsTabList> tabDatas = API.parseJson(response, ReportFormsTabList.class);
            ReportFormsTabList tabData = tabDatas.get(1);
            months = tabData.month;
            if(months != null && months.size() > 0){
                mTab.setVisibility(View.VISIBLE);
                mTab.getView().clear();
                mTab.removeAllViews();
                // A blank tab at each end lets the first and last month sit in the middle of the
                // three-slot window, because scrolling k - 1 tab widths centres tab k.
                mTab.addView(tabView(""));
                for (ReportFormsMonth tab : months) {
                    mTab.addView(tabView(tab.month));
                }
                mTab.addView(tabView(""));
                // The tabs are rebuilt before this call, because defaultSelected and setTabColor
                // index into mTab.getView().
                if(typePage == 1){
                    defaultSelected();
                }
            }else {
                mTab.setVisibility(View.INVISIBLE);
            }
            // The tab strip and the totals, chart and list all come from the same response text.
            return setData(response);
        }
        return null;
    }
    /**
     * 设置数据
     * */
    private List<RecordList> setData(String response){
        // Clearing first means that a response with no usable records leaves the list empty.
        dataList.clear();
        lastResponse = response;
        // The field keeps the raw response so setTextRed can rebuild the view without another
        // request.
        List<ReportForms> datas = API.parseJson(response, ReportForms.class);
        // Only the first parsed ReportForms element is used; a null or empty parse falls through
        // to return null.
        if(datas != null && datas.size() > 0){
            ReportForms data = datas.get(0);
            tv_income_num.setText(AtyUtils.get2Point(data.shouru.total));
            tv_out_go_num.setText(AtyUtils.get2Point(data.zhuchu.total));
            // The balance is the income total minus the outgo total, e.g. "1200.5" and "300" give
            // 900.5.
            double cash_num = (Double.valueOf(data.shouru.total) - Double.valueOf(data.zhuchu.total));
            tv_cash_num.setText(AtyUtils.get2Point(cash_num));
            List<PieEntry> pieList = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            if(type == 1){
                if(data.shouru.content != null && data.shouru.content.size() > 0){
                    mPieChart.setVisibility(View.VISIBLE);
                    tv_center_info.setText(AtyUtils.get2Point(data.shouru.total));
                    tv_center_info_intro.setText("总收入");
                    tv_center_info.setVisibility(View.VISIBLE);
                    tv_center_info_intro.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.shouru.content.size(); i++) {
                        RecordList item = data.shouru.content.get(i);
                        // The percentage is a fraction scaled to percent, e.g. 0.256 becomes 25.6
                        // after AtyUtils.get2Point. The x value is set to the loop index so the
                        // value formatter in showPieChart can look up the label.
                        PieEntry pieEntry = new PieEntry(Float.valueOf(AtyUtils.get2Point(item.percentage * 100)), item.title + " ");
                        pieEntry.setX(i);
                        pieList.add(pieEntry);
                        colors.add(Color.parseColor(item.color));
                    }
                    showPieChart(mPieChart, pieList, colors);
                    // The income records become the list rows under the chart.
                    return data.shouru.content;
                }else {
                    tv_center_info.setVisibility(View.INVISIBLE);
                    tv_center_info_intro.setVisibility(View.INVISIBLE);
                    mPieChart.setVisibility(View.INVISIBLE);
                }
            }else if(type == 2){
                if(data.zhuchu.content != null && data.zhuchu.content.size() > 0){
                    mPieChart.setVisibility(View.VISIBLE);
                    tv_center_info.setText(AtyUtils.get2Point(data.zhuchu.total));
                    tv_center_info_intro.setText("总支出");
                    tv_center_info.setVisibility(View.VISIBLE);
                    tv_center_info_intro.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.zhuchu.content.size(); i++) {
                        RecordList item = data.zhuchu.content.get(i);
                        PieEntry pieEntry = new PieEntry(Float.valueOf(AtyUtils.get2Point(item.percentage * 100)), item.title + " ");
                        pieEntry.setX(i);
                        pieList.add(pieEntry);
                        colors.add(Color.parseColor(item.color));
                    }
                    showPieChart(mPieChart, pieList, colors);
                    return data.zhuchu.content;
                }else {
                    tv_center_info.setVisibility(View.INVISIBLE);
                    tv_center_info_intro.setVisibility(View.INVISIBLE);
                    mPieChart.setVisibility(View.INVISIBLE);
                }
            }else if(type == 3){
                mPieChart.setVisibility(View.VISIBLE);
                tv_center_info.setText(AtyUtils.get2Point(cash_num));
                tv_center_info_intro.setText("总结余");
                tv_center_info.setVisibility(View.VISIBLE);
                tv_center_info_intro.setVisibility(View.VISIBLE);
                Float zhichu = Math.abs(Float.valueOf(AtyUtils.get2Point(data.zhuchu.total)));
                Float shouru = Math.abs(Float.valueOf(AtyUtils.get2Point(data.shouru.total)));
                Float df2 = zhichu + shouru;
                // With zero income the ratio is not computed; instead the slices are fixed at 100
                // for outgo and 0 for the balance.
                if(shouru == 0){
                    PieEntry pieEntry = new PieEntry(100, "支出比 ");
                    pieEntry.setX(0);
                    pieList.add(pieEntry);
                    colors.add(Color.parseColor("#3ba34a"));

                    PieEntry pieEntry2 = new PieEntry(0, "总结余 ");
                    pieEntry2.setX(1);
                    pieList.add(pieEntry2);
                    colors.add(Color.parseColor("#f24445"));
                }else {
                    Float zhichubi = zhichu/shouru*100;
                    PieEntry pieEntry = new PieEntry(Float.valueOf(AtyUtils.get2Point(zhichubi)), "支出比 ");
                    pieEntry.setX(0);
                    pieList.add(pieEntry);
                    colors.add(Color.parseColor("#3ba34a"));

                    PieEntry pieEntry2 = new PieEntry(Float.valueOf(AtyUtils.get2Point(100 - zhichubi)), "总结余 ");
                    pieEntry2.setX(1);
                    pieList.add(pieEntry2);
                    colors.add(Color.parseColor("#f24445"));
                }
                showPieChart(mPieChart, pieList, colors);
                // The balance view has no list rows, so it returns null.
                return null;
            }
        }
        return null;
    }

    /**
     * Removing the previous top view first keeps repeated calls from stacking two strips in
     * topLayout.
     */
    @Override
    public void initTopView() {
        if(topView!= null){
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.fragment_record_form_top_view, null);
        mTabSc = topView.findViewById(R.id.mTabSc);
        mTabSc.setScrollChangedListener(this);
        mTab = topView.findViewById(R.id.mTab);
        mTab.setOnScrollSelect(this);
        mTab.setVisibility(View.INVISIBLE); //默认不显示月份切换
        rl_select_time = topView.findViewById(R.id.rl_select_time);
        rl_month = topView.findViewById(R.id.rl_month);
        rl_search = topView.findViewById(R.id.rl_search);
        ll_income = topView.findViewById(R.id.ll_income);
        ll_date = topView.findViewById(R.id.ll_date);
        tv_date = topView.findViewById(R.id.tv_date);
        tv_income_num = topView.findViewById(R.id.tv_income_num);
        tv_income_intro = topView.findViewById(R.id.tv_income_intro);
        ll_outgo = topView.findViewById(R.id.ll_outgo);
        tv_out_go_num = topView.findViewById(R.id.tv_out_go_num);
        tv_out_go_intro = topView.findViewById(R.id.tv_out_go_intro);
        ll_cash = topView.findViewById(R.id.ll_cash);
        tv_cash_num = topView.findViewById(R.id.tv_cash_num);
        tv_cash_intro = topView.findViewById(R.id.tv_cash_intro);

        iv_income = topView.findViewById(R.id.iv_income);
        iv_outgo = topView.findViewById(R.id.iv_outgo);
        iv_cash = topView.findViewById(R.id.iv_cash);
        iv_index = topView.findViewById(R.id.iv_index);
        iv_delete = topView.findViewById(R.id.iv_delete);

        rl_select_time.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        ll_income.setOnClickListener(this);
        ll_outgo.setOnClickListener(this);
        ll_cash.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        topLayout.addView(topView);
    }

    //头部标题栏选择事件监听
    @Override
    public void onScrollSelect(int index) {
        // The index is a tab index. Scrolling index - 1 tab widths centres that tab in the
        // three-slot window, e.g. index 3 scrolls two widths and shows tabs 2, 3 and 4.
        if(months != null && months.size() > 0){
            setTabColor(index);
            // The tab width is one third of rl_month, the same width that tabView gives each tab.
            final int mTabWidth = rl_month.getWidth() / 3;
            mTabSc.post(new Runnable() {
                public void run() {
                    mTabSc.smoothScrollTo((index - 1) * mTabWidth, 0);
                }
            });
        }
    }

    /**
     * With n months this highlights tab n - 2, which loads months.get(n - 3). It also calls
     * getSelectData(n - 3) directly, and scrolling n - 3 widths centres that tab. For example, n =
     * 5 highlights tab 3, loads month index 2 and scrolls two widths.
     */
    private void defaultSelected(){
        if(months != null && months.size() > 0){
            setTabColor(months.size() - 2);
            final int mTabWidth = rl_month.getWidth() / 3;
            getSelectData(months.size() - 3);
            mTabSc.post(new Runnable() {
                public void run() {
                    mTabSc.smoothScrollTo((months.size() - 3) * mTabWidth, 0);
                }
            });
        }
    }

    private void setTabColor(int index){
        if(months != null && months.size() > 0){
            AtyUtils.i("dataList" ,JSON.toJSONString(dataList));
            // Only the month tabs 1 to months.size() are selectable; the blank padding tabs 0 and
            // months.size() + 1, or an index off the strip (-1 from defaultSelected for a single
            // month), only leave the colours unchanged.
            if(index >= 1 && index <= months.size()){
                // All tabs are first reset to gray so that only the selected tab keeps the theme
                // colour.
                for (int i = 0; i < mTab.getView().size(); i++) {
                    TextView tab = (TextView) mTab.getView().get(i);
                    tab.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));
                }
                TextView tv_tab = (TextView)mTab.getView().get(index);
                if(tv_tab != null){
                    tv_tab.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
                    if(index <= months.size() && index >= 1){
                        // Tab index k maps to month index k - 1 because of the leading blank tab.
                        getSelectData(index - 1);
                    }
                }
            }
        }
    }

    /**
     * Out-of-range indices are ignored, so the stored range and the request only change for a real
     * month.
     */
    private void getSelectData(int index){
        if(index <= months.size() -  1 && index >= 0){
            beginTime = months.get(index).beginTime;
            endTime = months.get(index).endTime;
            AtyUtils.i("scroll2", beginTime + "\t" + endTime + "\t" + index + "\t" + (months.size() - 2));
            getMonthChangeData();
        }
    }
    //滑动时切换月份
    @Override
    public void onScrollChanged(int scrollWidth) {
        if(dataList != null || dataList.size() > 0){
            final int mTabWidth = rl_month.getWidth() / 3;
            // With a 100px tab and a scroll of 260, index is 2 and the remainder is 60. Since 60
            // is more than half a tab, the strip snaps to 300 and selects tab 4. A scroll of 230
            // snaps to 200 and selects tab 3.
            final int index = scrollWidth / mTabWidth;
            int seekScroll = scrollWidth % mTabWidth;
            if(seekScroll > mTabWidth / 2){
                mTabSc.post(new Runnable() {
                    public void run() {
                        mTabSc.smoothScrollTo((index + 1) * mTabWidth, 0);
                        setTabColor(index + 2);
                    }
                });
            }else {
                mTabSc.post(new Runnable() {
                    public void run() {
                        mTabSc.smoothScrollTo( index * mTabWidth, 0);
                        setTabColor(index + 1);
                    }
                });
            }
        }
    }

    /**
     * The width is read from rl_month when the tab is created, so the tabs only get their third of
     * the strip once rl_month has been laid out.
     */
    private TextView tabView(String text) {
        TextView textView = new TextView(mActivity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.colorText));
        textView.setTextSize(11);
        textView.setText(text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.width = rl_month.getWidth() / 3;
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * The custom range returned by TimeQuantumActivity. It is used instead of the month range
     * whenever dataType is 1.
     */
    private String beginTime1, endTime1;
    private int dataType; // 0 按月  1 按时间

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search: // 搜索
                // Search always receives the month tab's range, even while a custom range is
                // shown.
                startActivity(new Intent(mActivity, SearchActivity.class)
                        .putExtra("beginTime", beginTime)
                        .putExtra("endTime", endTime)
                );
                break;
            case R.id.rl_select_time: // 时间段选择
                // Request code 3000 is the one onActivityResult checks before reading the chosen
                // range.
                startActivityForResult(new Intent(mActivity, TimeQuantumActivity.class), 3000);
                break;
            case R.id.ll_income: // 收入
                type = 1;
                setTextRed();
                break;
            case R.id.ll_outgo: // 支出
                type = 2;
                setTextRed();
                break;
            case R.id.ll_cash: // 结余
                type = 3;
                setTextRed();
                break;
            case R.id.iv_delete: // 清除时间段
                // Clearing the custom range brings back the month strip and refetches with the
                // last selected month's range.
                ll_date.setVisibility(View.INVISIBLE);
                mTabSc.setVisibility(View.VISIBLE);
                iv_index.setVisibility(View.VISIBLE);
                dataType = 0;
                getMonthChangeData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result with no Intent leaves the current range and view
        // unchanged.
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK && data != null) {
            ll_date.setVisibility(View.VISIBLE);
            mTabSc.setVisibility(View.INVISIBLE);
            iv_index.setVisibility(View.INVISIBLE);
            dataType = 1;
            // The picker returns its range in the "dateStart" and "dateEnd" extras.
            beginTime1 = data.getStringExtra("dateStart");
            endTime1 = data.getStringExtra("dateEnd");
            tv_date.setText(beginTime1 + "~" + endTime1);
            getMonthChangeData();
        }
    }

    //切换收入、支出、结余
    private void setTextRed(){
        // Rebuilds the chart and list from the cached last response; before any response has
        // arrived, lastResponse is null.
        List<RecordList> recordLists = setData(lastResponse);
        // Stamps the current type onto each record before the list is replaced. When the balance
        // view returns null, the adapter gets no rows. Because lastResponse holds whichever
        // response was parsed last, switching kinds keeps the current month or custom range.
        if(recordLists != null && recordLists.size() > 0){
            for (RecordList data : recordLists) {
                data.type = type;
            }
        }
        reportFormsAdapter.setNewData(recordLists);
        // Only the selected kind's number and label take the theme colour, and only its indicator
        // image is shown.
        switch (type) {
            case 1:
                tv_income_num.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
                tv_income_intro.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));

                tv_out_go_num.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                tv_out_go_intro.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));

                tv_cash_num.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                tv_cash_intro.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));

                iv_income.setVisibility(View.VISIBLE);
                iv_outgo.setVisibility(View.INVISIBLE);
                iv_cash.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_income_num.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                tv_income_intro.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));

                tv_out_go_num.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
                tv_out_go_intro.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));

                tv_cash_num.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                tv_cash_intro.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));

                iv_income.setVisibility(View.INVISIBLE);
                iv_outgo.setVisibility(View.VISIBLE);
                iv_cash.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tv_income_num.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                tv_income_intro.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));

                tv_out_go_num.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
                tv_out_go_intro.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));

                tv_cash_num.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
                tv_cash_intro.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));

                iv_income.setVisibility(View.INVISIBLE);
                iv_outgo.setVisibility(View.INVISIBLE);
                iv_cash.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The header holds the pie chart and its centre labels. It must be inflated before setData
     * runs, because setData writes to these views.
     */
    @Override
    public void initHeaderView(BaseQuickAdapter<RecordList, BaseViewHolder> adapter) {
        if(headerView != null){
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_report_form_header, null);
        mPieChart = headerView.findViewById(R.id.mPieChart);
        tv_center_info = headerView.findViewById(R.id.tv_center_info);
        tv_center_info_intro = headerView.findViewById(R.id.tv_center_info_intro);
        adapter.addHeaderView(headerView);
    }

    /**
     * The value text drawn outside each slice is built from that slice's label by the formatter
     * below.
     */
    private void showPieChart(PieChart pieChart, final List<PieEntry> pieList, List<Integer> colors) {
        PieDataSet dataSet = new PieDataSet(pieList, "Label");
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);

        // In Percentage term
        pieData.setDrawValues(true);
        pieData.setValueFormatter(new PercentFormatter() {
            // The entry's x value is used as an index into pieList to find its label, e.g. "Salary
            // " and 25.6 give "Salary 25.60%". An empty label prints nothing.
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                mFormat = new DecimalFormat("###,###,##0.00");
                String label = pieList.get((int) entry.getX()).getLabel();
                return TextUtils.isEmpty(label) ? "" : label + mFormat.format(value) + "%";
            }
        });

        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(Color.DKGRAY);

        pieData.setValueTypeface(Typeface.DEFAULT);

        pieChart.getDescription().setEnabled(false);

        pieChart.setDrawHoleEnabled(true);
        // The large hole leaves a thin ring, and the header's centre TextViews show the total
        // inside it.
        pieChart.setHoleRadius(85f);

        pieChart.setTransparentCircleRadius(0f);
        pieChart.setTransparentCircleColor(Color.TRANSPARENT);

        pieChart.setTransparentCircleAlpha(256);

        pieChart.setRotationAngle(10);

        dataSet.setValueLinePart1OffsetPercentage(30f); //设置线起始位在切图位置的偏移位置
        dataSet.setValueLineColor(Color.LTGRAY); //线色
        // Values are drawn outside the slices, joined to them by light gray lines.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE); // 图形外显示
        dataSet.setSliceSpace(0f);
        dataSet.setHighlightEnabled(true);

        pieChart.getLegend().setEnabled(false);
        int offsets = AtyUtils.dip2px(mActivity, 16);
        // The extra offsets leave room around the ring for the outside value labels.
        pieChart.setExtraOffsets(offsets, offsets, offsets, offsets);

        pieChart.setRotationEnabled(true); // 允许触摸旋转
        pieChart.setHighlightPerTapEnabled(false); // 禁止点击高亮

        pieChart.animateY(500, Easing.EasingOption.EaseInOutQuad);  // 旋转动画

        // The built-in entry labels are made transparent because the value formatter already
        // prints each label next to its percentage.
        pieChart.setEntryLabelColor(Color.TRANSPARENT);
        pieChart.setDrawEntryLabels(true); // true 显示文字信息
        pieChart.setDrawCenterText(false);

        pieChart.setData(pieData); // pie chart is ready to display
        pieChart.postInvalidate();
    }

    /**
     * Both refresh and load-more are always disabled, whatever arguments are passed in.
     */
    @Override
    public void setEnableRefreshLoadMore(boolean enableRefresh, boolean enableLoadMore) {
        super.setEnableRefreshLoadMore(false, false);
    }

    @Override
    public void setRefreshView() {
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }
    /**
     *  获取月份切换数据
     * */
    private void getMonthChangeData(){
        // Sends the custom range when dataType is 1 and the month tab's range otherwise. The chart
        // and list are rebuilt from the reply, which also becomes lastResponse.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("beginTime", dataType == 1 ? beginTime1: beginTime);
        params.put("endTime", dataType == 1 ? endTime1: endTime);
        ZmStringRequest zsr = new ZmStringRequest(API.others, params,
                new VolleySuccessListener(this, "获取报表切换时间") {
            @Override
            public void onSuccessResponse(String response) {
                reportFormsAdapter.setNewData(setData(response));
            }
        }, new VolleyErrorListener(this, "获取报表切换时间"));
        // The request is queued under the fragment's REQUEST_TAG.
        ZmVolley.request(zsr, REQUEST_TAG);
    }

    /**
     * Otto delivers this event, and the report then reloads through the base class's refresh.
     */
    @Subscribe
    public void updateRecordList(JiZhangFinishEvent reportForm){
        refresh();
    }

    /**
     * The report also reloads through the base refresh when this bookkeeping event arrives.
     */
    @Subscribe
    public void updateJiZhangEvent(JiZhangEvent event){
        refresh();
    }
}
