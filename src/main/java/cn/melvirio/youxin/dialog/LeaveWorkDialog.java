package cn.melvirio.youxin.dialog;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.bean.ListType;

import java.util.ArrayList;
import java.util.List;

/**
 * Leave-type list. Rows 2–4 show the deduction per hour at each stored multiplier.
 */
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
        // A missing setting is treated as 0. A non-numeric stored value throws
        // NumberFormatException.
        hasWages = TextUtils.isEmpty(hasWages) ? "0" : hasWages;
        Double hasWagesValue = Double.valueOf(hasWages);
        /** 1 日薪=薪资/21.75 2 时薪=日薪/8 */
        double doubleValue = hasWagesValue / 21.75 / 8;

        String price1Value = (String) SpUtils.getData(context, "multiple1", "");
        price1Value = TextUtils.isEmpty(price1Value) ? "0" : price1Value;
        Double bs1 = Double.valueOf(price1Value);

        String price2Value = (String) SpUtils.getData(context, "multiple2", "");
        price2Value = TextUtils.isEmpty(price2Value) ? "0" : price2Value;
        Double bs2 = Double.valueOf(price2Value);

        String price3Value = (String) SpUtils.getData(context, "multiple3", "");
        price3Value = TextUtils.isEmpty(price3Value) ? "0" : price3Value;
        Double bs3 = Double.valueOf(price3Value);

        String[] datas = new String[]{
                "带薪休假(不扣工资)",
                AtyUtils.get2Point(doubleValue) + "元/小时 (" + 1.0 + "倍)",
                AtyUtils.get2Point(bs1 * doubleValue) + "元/小时 (" + bs1 + "倍)",
                AtyUtils.get2Point(bs2 * doubleValue) + "元/小时 (" + bs2 + "倍)",
                AtyUtils.get2Point(bs3 * doubleValue) + "元/小时 (" + bs3 + "倍)",
                "自定义请假小时扣款"
        };
        List<ListType> listData = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            ListType item = new ListType();
            item.content = datas[i];
            // Row 1, the 1.0× rate, is preselected. The list always has six rows.
            if (i == 1) {
                item.isSelect = true;
            }
            listData.add(item);
        }
        return listData;
    }
}
