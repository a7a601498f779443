/*
 * Report pairing an income section with an expense section.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class ReportForms implements Serializable{

    public IncomeInfo shouru;
    public OutGoInfo zhuchu;

}
