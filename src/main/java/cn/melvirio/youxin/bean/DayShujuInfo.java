/*
 * Serializable accounting record shared by report and edit payloads, carrying ids, dates, category
 * fields, a double amount, an int type, daily income and expense text, and range and keyword
 * fields used in queries. It differs from JiZhangList's inner DayShujuInfo, which keeps money and
 * type as strings.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class DayShujuInfo implements Serializable {

    public String id;
    public String userid;
    public String title;
    public String createDate;
    public String updateDate;
    public String remarks;
    public String isNewRecord;
    public String years;
    public String months;
    public String chargeDate;
    public String color;
    public String yearAndMonth;

    public String typeKindsId;
    public double money;
    public String ramark;
    public String date;
    public int type;

    public String begin;
    public String end;
    public String userDefined;

    public String dayShouru;//日收入
    public String dayZhichu;//日支出
    public String percentage;
    public String inco;

    public String beginChargeDate;

    public String keyWords;
    public String endChargeDate;

}
