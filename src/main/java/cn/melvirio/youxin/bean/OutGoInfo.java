/*
 * Expense section of ReportForms, shaped the same as IncomeInfo.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class OutGoInfo implements Serializable {

    public int type;
    public String title;
    public String total;
    public List<RecordList> content;

}
