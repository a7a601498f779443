/*
 * Income section of ReportForms: an int type, title, total text and RecordList entries.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeInfo implements Serializable {

    public int type;
    public String title;
    public String total;
    public List<RecordList> content;

}
