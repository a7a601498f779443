/*
 * Shows a ledger home screen: a header with today's day number and this month's income and expense
 * totals, a footer, and one list row per day. The URL and params hooks ask the charge statistics
 * endpoint for the current user's data. filterResponse turns the reply into rows: it fills the
 * header from the first month's totals, joins every month's daily entries into one list, and
 * switches the header's empty-state views. Tapping a dated row opens the detail screen for that
 * one day, and the two header buttons open the calendar and new-entry screens. Three bus events
 * each reload the list through refresh().
 */
package cn.melvirio.youxin.ui.second1.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.JiZhangHomeAdapter;
import cn.melvirio.youxin.base.BaseRecyclerFragment;
import cn.melvirio.youxin.bean.JiZhangList;
import cn.melvirio.youxin.event.DeleteDetailEvent;
import cn.melvirio.youxin.event.JiZhangEditFinishEvent;
import cn.melvirio.youxin.event.JiZhangFinishEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.second1.activity.CalendarActivity;
import cn.melvirio.youxin.ui.second1.activity.JiZhangActivity;
import cn.melvirio.youxin.ui.second1.activity.JiZhangDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class JiZhangHomeFragment extends BaseRecyclerFragment<JiZhangList.DayShujuInfo> implements
        View.OnClickListener{
    /**
     * Header view inflated in initTopView; it is kept so that a later call can take the old header
     * out of topLayout before adding a new one.
     */
    private View topView;
    private TextView iv_calendar;
    private ImageView iv_jizhang;
    private View view_line;
    private TextView tv_describe;
    private TextView tv_footer;
    private View footerView;
    private TextView tv_month_income;
    private TextView tv_month_income_num;
    private TextView tv_month_zhichu;
    private TextView tv_month_zhichu_num;
    /**
     * Current month number as text, 1 to 12, used in the header labels shown before any data
     * arrives.
     */
    private String month;

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public void initTopView() {
        // Removing the earlier header first means topLayout never holds two headers if this runs
        // again.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView=View.inflate(mActivity, R.layout.fragment_jizhang_home_top,null);
        iv_calendar = topView.findViewById(R.id.iv_calendar);
        iv_calendar.setOnClickListener(this);
        iv_jizhang = topView.findViewById(R.id.iv_jizhang);
        iv_jizhang.setOnClickListener(this);
        view_line=topView.findViewById(R.id.view_line);
        tv_describe= topView.findViewById(R.id.tv_describe);
        tv_footer= topView.findViewById(R.id.tv_footer);
        tv_month_income= topView.findViewById(R.id.tv_month_income);
        tv_month_income_num= topView.findViewById(R.id.tv_month_income_num);
        tv_month_zhichu= topView.findViewById(R.id.tv_month_zhichu);
        tv_month_zhichu_num= topView.findViewById(R.id.tv_month_zhichu_num);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so January gives 0 + 1 = 1 and the label reads "1月收入".
        int month = calendar.get(Calendar.MONTH) + 1;
        this.month=month+"";
        String day = calendar.get(Calendar.DAY_OF_MONTH)+"";
        iv_calendar.setText(day);
        tv_month_income.setText(String.format("%s月收入", this.month));
        // Totals show 0.00 until filterResponse writes the server's values.
        tv_month_income_num.setText("0.00");
        tv_month_zhichu.setText(String.format("%s月支出", this.month));
        tv_month_zhichu_num.setText("0.00");

        topLayout.addView(topView);
    }

    @Override
    public void initFooterView(BaseQuickAdapter<JiZhangList.DayShujuInfo, BaseViewHolder> adapter) {
        // The footer is replaced the same way as the header, so repeated calls leave only one
        // footer on the adapter.
        if (footerView != null) {
            adapter.removeFooterView(footerView);
            footerView = null;
        }
        footerView = View.inflate(mActivity, R.layout.fragment_jizhang_home_footer, null);
        adapter.addFooterView(footerView);
    }

    @Override
    public BaseQuickAdapter<JiZhangList.DayShujuInfo, BaseViewHolder> initAdapter() {
        JiZhangHomeAdapter adapter = new JiZhangHomeAdapter(0, dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with an empty date do nothing; otherwise the same date is sent as dateStart
                // and dateEnd, a one-day range, with type 1.
                if(!TextUtils.isEmpty(dataList.get(position).date)){
                    startActivity(new Intent(mActivity, JiZhangDetailActivity.class).putExtra("dateStart",dataList.get(position).date)
                            .putExtra("dateEnd",dataList.get(position).date).putExtra("type",1));
                }
            }
        });
        return adapter;
    }

    @Override
    public String setUrl() {
        return API.chargeStatistics;
    }

    @Override
    public Map<String, String> setParams() {
        return API.getParams("userId", API.getUserId());
    }

    @Override
    protected void initListener() {
         // Pull-to-refresh and load-more are both turned off, so the list reloads only when one of
         // the events below calls refresh().
         setEnableRefreshLoadMore(false,false);
    }

    @Override
    public List<JiZhangList.DayShujuInfo> filterResponse(String response) {
        AtyUtils.i("记账本",response);
        // Stays null when API.filterJson rejects the response, and null is then returned; a
        // passing response always yields a list, possibly empty.
        List<JiZhangList.DayShujuInfo> list =null;
        if(API.filterJson(response)){
            List<JiZhangList> list1 = API.parseJson(response, JiZhangList.class);
            list=new ArrayList<>();

            // Only the first month entry feeds the header, and its label switches from the "N月"
            // form to that entry's yearAndMonth text followed by 收入 or 支出.
            if(list1!=null&&list1.size()>0){
                tv_month_income.setText(list1.get(0).yearAndMonth+"收入");
                tv_month_income_num.setText(AtyUtils.get2Point(list1.get(0).sTotalM));
                tv_month_zhichu.setText(list1.get(0).yearAndMonth+"支出");
                tv_month_zhichu_num.setText(AtyUtils.get2Point(list1.get(0).zTotalM));
            }
            // A response that parses to null, or a month without a daily list, adds no rows.
            for (int i = 0; list1 != null && i <list1.size() ; i++) {
                if (list1.get(i).dayShuju != null) {
                    list.addAll(list1.get(i).dayShuju);
                }
            }

            // No rows shows the divider, description and footer text in the header, and any row
            // hides them; after a rejected response they keep their previous state.
            if(list.size()==0){
                view_line.setVisibility(View.VISIBLE);
                tv_describe.setVisibility(View.VISIBLE);
                tv_footer.setVisibility(View.VISIBLE);
            }else {
                view_line.setVisibility(View.GONE);
                tv_describe.setVisibility(View.GONE);
                tv_footer.setVisibility(View.GONE);
            }

        }
        return list;
    }
    /**
     * Editing, deleting and finishing an entry each post an event that reloads the whole list.
     */
    @Subscribe
    public void updateEditFinishEvent(JiZhangEditFinishEvent event) {
        refresh();
    }
    @Subscribe
    public void updateDeleteJiZhangEvent(DeleteDetailEvent event){
        refresh();
    }
    @Subscribe
    public void updateFinishJiZhangEvent(JiZhangFinishEvent event){
        refresh();
    }


    @Override
    public void onClick(View view) {
        // The two header buttons share this listener and are told apart by view id.
        switch (view.getId()){
            case R.id.iv_calendar:
                startActivity(new Intent(mActivity, CalendarActivity.class));
                break;
            case R.id.iv_jizhang:
                startActivity(new Intent(mActivity, JiZhangActivity.class));
                break;
        }
    }
}
