/*
 * Supplies three overtime wage options to the list dialog built by AbsListTypeDialog, reading the
 * monthly wage and three multiples from SpUtils each time getListData runs. Each option's rate is
 * monthly wage / 21.75 / 8 times its multiple, and the first option starts selected.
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

/**
 * @ClassName: WorkOverWagesDialog
 * @Description: 加班工资（dialog）
 */
public class WorkOverWagesDialog extends AbsListTypeDialog {
    public WorkOverWagesDialog(Context context, OnCallbackListener onCallbackListener, int type, List<ListType> listData) {
        super(context, onCallbackListener, type, listData);
    }

    @Override
    public String getTitle() {
        return "请选择加班工资";
    }

    @Override
    public String getConfirm() {
        return "取消";
    }

    @Override
    public List<ListType> getListData() {
        // Empty stored values count as 0; text that is not a number makes Double.valueOf throw
        // NumberFormatException.
        String isBaseWages = (String) SpUtils.getData(context, "isHasWages","");
        if (TextUtils.isEmpty(isBaseWages)){
            isBaseWages = "0";
        }
        Double wages = Double.valueOf(isBaseWages);
        //小时工资=月工资/21.75/8
        double hourWages = Double.valueOf(wages/21.75/8.0);
        //工作日加班倍数
        String multiple1 = (String) SpUtils.getData(context, "multiple1","");
        Double mul1 = Double.valueOf(TextUtils.isEmpty(multiple1) ? "0" : multiple1);
        String multiple2 = (String) SpUtils.getData(context, "multiple2","");
        Double mul2 = Double.valueOf(TextUtils.isEmpty(multiple2) ? "0" : multiple2);
        String multiple3 = (String) SpUtils.getData(context, "multiple3","");
        Double mul3 = Double.valueOf(TextUtils.isEmpty(multiple3) ? "0" : multiple3);
        List<ListType> datas = new ArrayList<>();
        ListType data = new ListType();
        // The label shows the stored multiple text, but the rate uses its parsed value. A wage of
        // 8700 with multiple1 of "1.5" gives 50 * 1.5 = 75 per hour. An empty multiple shows no
        // number before 倍 and a rate of 0.
        data.content = "工作日"+multiple1+"倍("+ AtyUtils.get2Point(mul1*hourWages) +"元/小时)";
        data.isSelect = true;
        datas.add(data);
        data = new ListType();
        data.content = "工作日"+multiple2+"倍("+ AtyUtils.get2Point(mul2*hourWages) +"元/小时)";
        datas.add(data);
        data = new ListType();
        data.content = "工作日"+multiple3+"倍("+ AtyUtils.get2Point(mul3*hourWages) +"元/小时)";
        datas.add(data);
        return datas;
    }

}
