/*
 * Leave-type picker built on AbsListTypeDialog. Its rows come from the stored monthly base wage
 * and three stored overtime multiples. It shows six rows in a fixed order: paid leave, the base
 * hourly rate, three multiplied rates and a custom deduction. The row at index 1 starts selected,
 * and the callback receives the chosen row's text.
 */
package cn.melvirio.youxin.dialog;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.bean.ListType;

import java.util.ArrayList;
import java.util.List;

public class LeaveWorkDialog extends AbsListTypeDialog {

    public LeaveWorkDialog(Context context, OnCallbackListener onCallbackListener, int type, List<ListType> listData) {
        super(context, onCallbackListener, type, listData);
    }

    @Override
    public String getTitle() {
        return "请选择请假类别";
    }

    @Override
    public String getConfirm() {
        return "取消";
    }

    @Override
    public List<ListType> getListData() {
        String hasWages = (String) SpUtils.getData(context, "isHasWages", "");// 基本工资
        // A missing or empty preference becomes "0", so every rate row shows a zero amount. A
        // non-numeric stored value makes Double.valueOf throw.
        hasWages = TextUtils.isEmpty(hasWages) ? "0" : hasWages;
        Double hasWagesValue = Double.valueOf(hasWages);
        /** 1 日薪=薪资/21.75 2 时薪=日薪/8 */
        double hourWages = hasWagesValue / 21.75 / 8;

        String multiple1 = (String) SpUtils.getData(context, "multiple1", "");
        multiple1 = TextUtils.isEmpty(multiple1) ? "0" : multiple1;
        Double bs1 = Double.valueOf(multiple1);

        String multiple2 = (String) SpUtils.getData(context, "multiple2", "");
        multiple2 = TextUtils.isEmpty(multiple2) ? "0" : multiple2;
        Double bs2 = Double.valueOf(multiple2);

        String multiple3 = (String) SpUtils.getData(context, "multiple3", "");
        multiple3 = TextUtils.isEmpty(multiple3) ? "0" : multiple3;
        Double bs3 = Double.valueOf(multiple3);

        // Worked example: a base of 4350 gives 4350 / 21.75 = 200 per day and 25 per hour. A
        // multiple of "1.5" then gives a rate of 37.5, formatted by get2Point. Because the label
        // uses Double concatenation, a stored "2" prints as "2.0倍".
        String[] datas = new String[]{
                "带薪休假(不扣工资)",
                AtyUtils.get2Point(hourWages) + "元/小时 (" + 1.0 + "倍)",
                AtyUtils.get2Point(bs1 * hourWages) + "元/小时 (" + bs1 + "倍)",
                AtyUtils.get2Point(bs2 * hourWages) + "元/小时 (" + bs2 + "倍)",
                AtyUtils.get2Point(bs3 * hourWages) + "元/小时 (" + bs3 + "倍)",
                "自定义请假小时扣款"
        };
        List<ListType> listData = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            ListType item = new ListType();
            item.content = datas[i];
            // Preselects the plain 1.0-times rate row.
            if (i == 1) {
                item.isSelect = true;
            }
            listData.add(item);
        }
        return listData;
    }
}
