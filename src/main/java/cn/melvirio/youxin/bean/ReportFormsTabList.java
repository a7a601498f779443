/*
 * Holds the list of report month tabs.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class ReportFormsTabList implements Serializable{

    public List<ReportFormsMonth> month;

}
