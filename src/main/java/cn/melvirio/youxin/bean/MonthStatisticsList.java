/*
 * Serializable line item of a monthly statement, such as an allowance or deduction, with its money
 * kept as text.
 */
package cn.melvirio.youxin.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class MonthStatisticsList implements Serializable{
    public String createDate;
    public String updateDate;
    public String remarks;
    public String id;
    public String title;
    public String money;
    public String name;
    public String userid;
    public String checkFlag;
    public boolean isNewRecord;
    public String yearAndMonth;
    public String zidingyi;

    /**
     * Uses title if it is non-empty, else name, else "". TextUtils.isEmpty treats null as empty,
     * so the result is never null.
     */
    public String getTitleName() {
        return !TextUtils.isEmpty(title) ? title : !TextUtils.isEmpty(name) ? name : "";
    }
}
