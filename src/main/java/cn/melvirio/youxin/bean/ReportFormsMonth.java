/*
 * Serializable month tab: a label plus begin and end text.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class ReportFormsMonth implements Serializable{
    public String month;//月份
    public String beginTime;//2017年08月01日
    public String endTime;//2017年08月31日
}
