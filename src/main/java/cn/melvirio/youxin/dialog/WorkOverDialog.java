/*
 * Builds a bottom dialog for choosing one day's overtime or leave: a 48-cell grid of half-hour
 * durations, a toggle between overtime and leave modes, and two rows that open choice dialogs
 * whose answers come back through onCallback. The chosen cell's text is kept in time and hour and
 * shown as hours plus minutes. The wage line under the type row is computed from the monthly wage
 * and multiples stored in SpUtils. The wage and leave dialogs are built up front, but the
 * work-type dialog is built only when today's record/main request answers, so it stays null until
 * then. Request codes 1 to 4, given to the child dialogs, decide which branch of onCallback
 * updates which label.
 */
package cn.melvirio.youxin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.WorkOverAdapter;
import cn.melvirio.youxin.bean.OverWordRecordList;
import cn.melvirio.youxin.bean.WorkOverTime;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.utils.DataUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * @ClassName: WorkOverDialog
 * @Description: 加班申报
 */
public class WorkOverDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener, OnCallbackListener {
    public WorkOverDialog(Context context) {
        super(context);
    }

    public WorkOverDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    public WorkOverDialog(Context context, OnCallbackListener onCallbackListener, int layoutId) {
        super(context, onCallbackListener, layoutId);
    }

    /**
     * tv_type and tv_type_intro are rewritten by setChangeText and onCallback; tv_type1_intro only
     * by the work-type choice.
     */
    private TextView tv_date,tv_select_intro,tv_time_long,tv_over_work,tv_Leave_work,tv_type, tv_type_intro,tv_type1, tv_type1_intro,tv_cancel,tv_confirm;
    private EditText et_tags;
    private ImageView iv_remove;
    private RecyclerView rv_time;
    private RelativeLayout rl_intro,rl_intro1;
    /**
     * Shared by the grid adapter and onItemClick; selection is flipped on these same objects, and
     * the list is then handed back to the adapter.
     */
    private List<WorkOverTime> dataList;
    private WorkOverAdapter workOverAdapter;
    /**
     * time holds the chosen cell's text, such as "3.5"; hour holds its whole-hour part and is only
     * rewritten when a half-hour cell is picked.
     */
    private String time="0";
    private String hour="0";
    private LeaveWorkDialog leaveWorkDialog;
    private WorkOverWagesDialog workOverWagesDialog;
    private WagesHoursWages wagesHoursWages;
    private SelectWorkTypeDialog selectWorkTypeDialog;

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_work_orver, null);
        tv_date = view.findViewById(R.id.tv_date);
        rl_intro = view.findViewById(R.id.rl_intro);
        rl_intro1 = view.findViewById(R.id.rl_intro1);
        tv_select_intro = view.findViewById(R.id.tv_select_intro);
        iv_remove = view.findViewById(R.id.iv_remove);
        tv_time_long = view.findViewById(R.id.tv_time_long);
        tv_over_work = view.findViewById(R.id.tv_over_work);
        tv_Leave_work = view.findViewById(R.id.tv_Leave_work);
        rv_time = view.findViewById(R.id.rv_time);
        tv_type = view.findViewById(R.id.tv_type);
        tv_type_intro = view.findViewById(R.id.tv_type_intro);
        tv_type1 = view.findViewById(R.id.tv_type1);
        tv_type1_intro = view.findViewById(R.id.tv_type1_intro);
        et_tags = view.findViewById(R.id.et_tags);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_confirm = view.findViewById(R.id.tv_confirm);

        // Starts at 0 hours 0 minutes to match cell "0", which getDataList marks selected; each
        // number is drawn 1.5 times the size of its unit.
        tv_time_long.setText(SpannableStringUtils.getBuilder("0").setForegroundColor(ContextCompat.getColor(context, R.color.colorThemeBlue)).setProportion(1.5f)
                .append("小时").setForegroundColor(ContextCompat.getColor(context, R.color.colorThemeBlue))
                .append("0").setForegroundColor(ContextCompat.getColor(context, R.color.colorThemeBlue)).setProportion(1.5f).append("分钟").setForegroundColor(ContextCompat.getColor(context, R.color.colorThemeBlue)).create());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // weekday string; a Monday gives 2 - 1 = 1, the character 一.
        tv_date.setText(DataUtils.getCurrDate("yyyy-MM-dd") + "·周" + "日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1));
        iv_remove.setOnClickListener(this);
        tv_over_work.setOnClickListener(this);
        tv_Leave_work.setOnClickListener(this);
        rl_intro.setOnClickListener(this);
        rl_intro1.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // Six columns line up with getDataList's runs of six, so each row holds either six whole
        // hours or the six matching half hours.
        rv_time.setLayoutManager(new GridLayoutManager(context, 6));
        dataList= getDataList();
        workOverAdapter = new WorkOverAdapter(R.layout.item_work_over,dataList);
        workOverAdapter.setOnItemClickListener(this);
        rv_time.setAdapter(workOverAdapter);
        // Runs after the views are found; isLeaveWork is still false here, so the dialog opens in
        // overtime mode.
        setChangeText();

        wagesHoursWages = new WagesHoursWages(context,this,4);
        // 1 is the overtime wage choice and 2 the leave deduction, each listing what its getListData builds;
        // 3 is the work type, listing the shifts of the home's record/main answer.
        workOverWagesDialog = new WorkOverWagesDialog(context, this, 1, null);
        leaveWorkDialog = new LeaveWorkDialog(context, this, 2, null);
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("date", DataUtils.getCurrDate("yyyy-MM-dd"));
        ZmVolley.request(new ZmStringRequest(API.record_main, params, new VolleyDatasListener<OverWordRecordList>(null, "班次", OverWordRecordList.class) {
            @Override
            public void onDatasResponse(List<OverWordRecordList> datas) {
                // Only the first record's banci is used, and the work-type dialog exists only from
                // this point on, which is why the rl_intro1 click checks for null.
                selectWorkTypeDialog = new SelectWorkTypeDialog(context, WorkOverDialog.this, 3, datas.get(0).banci);
            }
        }, new VolleyErrorListener(null, "班次")), null);
        return initBottomInputMethodDialog(view, context);
    }

    //根据加班/请假切换提示文字
    private void setChangeText(){
        tv_select_intro.setText(isLeaveWork()?"请选择请假时长：":"请选择加班时长：");
        tv_type.setText(isLeaveWork()?"请假类型":"加班倍数");
        // The monthly wage comes from SpUtils key isHasWages; an empty value counts as 0, while
        // non-numeric text makes Double.valueOf throw NumberFormatException.
        String isBaseWages = (String) SpUtils.getData(context, "isHasWages","");
        if (TextUtils.isEmpty(isBaseWages)){
            isBaseWages = "0";
        }
        Double wages = Double.valueOf(isBaseWages);
        //小时工资=月工资/21.75/8
        //工作日加班倍数
        String multiple1 = (String) SpUtils.getData(context, "multiple1","");
        if (TextUtils.isEmpty(multiple1)){
            multiple1 = "0";
        }
        Double mul = Double.valueOf(multiple1);

        // Worked example: a stored wage of 8700 gives 8700 / 21.75 / 8 = 50 per hour. Leave mode
        // shows that rate at 1.0 times. Overtime mode with multiple1 of 1.5 shows 1.5倍 followed by
        // 75 per hour.
        tv_type_intro.setText(isLeaveWork()?AtyUtils.get2Point(wages/21.75/8.0)+"元/小时 ("+"1.0倍)"
                :mul+"倍 · "+AtyUtils.get2Point(wages/21.75/8.0*mul)+"元/小时");
    }


    /**
     * False means overtime mode and true means leave mode; only the two toggle clicks in onClick
     * change it.
     */
    private boolean isLeaveWork;
    private boolean isLeaveWork(){
        return isLeaveWork;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_remove:
                new DefaultHintDialog(context).showHintDialog2("取消", "确定", "确认选择", "确定要删除加班记录吗？", new DefaultHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {

                    }

                    @Override
                    public void clickCancelButton() {

                    }
                });
                break;
            case R.id.rl_intro:
                // The same row opens a different list depending on mode: the leave deduction
                // dialog, built with code 2, or the overtime wage dialog, built with code 1.
                if (isLeaveWork()){
                    leaveWorkDialog .showDialog();
                }else{
                    workOverWagesDialog.showDialog();
                }

                break;
            case R.id.rl_intro1:
                // 班次对话框在record/main答复后才建好
                if (selectWorkTypeDialog != null) {
                    selectWorkTypeDialog.showDialog();
                }
                break;
            case R.id.tv_Leave_work://请假
            case R.id.tv_over_work:
                // Both toggles are greyed first and only the clicked one is then tinted, so
                // exactly one looks active; setChangeText then redraws the labels for the new
                // mode.
                tv_over_work.setTextColor(ContextCompat.getColor(context ,R.color.colorTextDarkerGray));
                tv_Leave_work.setTextColor(ContextCompat.getColor(context ,R.color.colorTextDarkerGray));
                isLeaveWork = v.getId()==R.id.tv_Leave_work;
                TextView textView = (TextView) v;
                textView.setTextColor(ContextCompat.getColor(context, R.color.colorTheme));
                setChangeText();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_confirm:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Builds 48 cells in four blocks. Each block adds six whole hours starting at i*6 and then the
     * same six plus 0.5, giving 0 to 5, then 0.5 to 5.5, then 6 to 11, then 6.5 to 11.5, and so on
     * up to 23.5. Only cell "0" starts selected.
     */
    private List<WorkOverTime> getDataList() {
        dataList = new ArrayList<>();
        WorkOverTime data;
        for (int i = 0; i < 4; i++) {
            for (int j =i*6;j<i*6+6;j++){
                data = new WorkOverTime();
                data.Time = j+"";
                if (j==0)
                    data.isSelect = true;
                dataList.add(data);
            }
            for (int j =i*6;j<i*6+6;j++){
                data = new WorkOverTime();
                // Adding 0.5 makes the sum a double, so the text always carries one decimal, such
                // as "0.5" or "12.5".
                data.Time = j+0.5+"";
                dataList.add(data);
            }
        }

        return dataList;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicking the cell that is already selected does nothing; otherwise every cell is cleared
        // and only the clicked one is set, which keeps a single selection.
        if (!dataList.get(position).isSelect){
            for (int i = 0; i <dataList.size() ; i++) {
                dataList.get(i).isSelect= false;
            }
            dataList.get(position).isSelect = true;
            time = dataList.get(position).Time;
            // For a half-hour cell the last two characters ".5" are cut off, so "10.5" gives hour
            // "10" and the label reads 10 hours 30 minutes; a whole-hour cell such as "7" is shown
            // as it is, with 0 minutes.
            if (time.contains(".5")){
                hour = time.substring(0, time.length() - 2);
            }
            tv_time_long.setText(SpannableStringUtils.getBuilder(time.contains(".5")?hour:time).setForegroundColor(ContextCompat.getColor(context, R.color.colorThemeBlue)).setProportion(1.5f)
                    .append("小时").setForegroundColor(ContextCompat.getColor(context, R.color.colorThemeBlue))
                    .append(time.contains(".5")?"30":"0").setForegroundColor(ContextCompat.getColor(context, R.color.colorThemeBlue)).setProportion(1.5f).append("分钟").setForegroundColor(ContextCompat.getColor(context, R.color.colorThemeBlue)).create());
            workOverAdapter.setNewData(dataList);
        }
    }


    @Override
    public void onCallback(int requestCode, Object... obj) {
        // The first argument is a request code: 1 is the overtime wage
        // choice, 2 is the leave deduction choice, 3 is the work type, and 4 is the custom
        // deduction.
        switch (requestCode){
            case 1:
                // Drops the first three characters, turns "(" into " · " and removes ")". For
                // example, "工作日1.5倍(75元/小时)" becomes "1.5倍 · 75元/小时", the same layout
                // setChangeText writes in overtime mode.
                String restDay = (String) obj[0];
                //字符串截取
                String hoursWages = restDay.substring(3,restDay.length());
                String replace = hoursWages.replace("(", " · ");
                String hours = replace.replace(")", "");
                tv_type_intro.setText(hours);
                break;
            case 2:
                String hoursRelax  = (String) obj[0];
                // The custom entry opens a separate input dialog, built with code 4, that cannot
                // be cancelled by the back key or an outside touch; any other choice is shown
                // directly.
                if (hoursRelax.equals("自定义请假小时扣款")){
                    wagesHoursWages .showDialog();
                    wagesHoursWages.dialog.setCancelable(false);
                }else{
                    tv_type_intro.setText(hoursRelax);
                }
                break;
            case 3:
                String level = (String) obj[0];
                tv_type1_intro.setText(level);
                break;
            case 4:
                String isBaseWages = (String) SpUtils.getData(context, "isHasWages","");
                if (TextUtils.isEmpty(isBaseWages)){
                    isBaseWages = "0";
                }
                Double wages = Double.valueOf(isBaseWages);
                //小时工资=月工资/21.75/8
                double hourWages = wages/21.75/8.0;//小时工资
                String deduction = (String) obj[0];
                double hourDeduction = Double.valueOf(deduction);
                // The multiple shown is the entered deduction divided by the hourly wage. With a
                // wage of 8700 (50 per hour) and an entry of "75", the label shows 75 per hour at
                // 1.5 times. With no stored wage, hourWages is 0 and the division gives an
                // infinite or NaN result.
                tv_type_intro.setText(AtyUtils.get2Point(hourDeduction)+"元/小时 ("+AtyUtils.get2Point(hourDeduction/hourWages)+"倍)");
                break;
        }
    }

}
