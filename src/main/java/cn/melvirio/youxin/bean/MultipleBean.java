/*
 * Serializable overtime multiplier record; unlike MultipleList, hourpay here is a String, not a
 * double.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class MultipleBean implements Serializable{
    public String createDate;
    public String updateDate;
    public String remarks;
    public String id;
    public String flag;
    public String type;
    public double multiple;
    public String hourpay;
    public String basepayId;
    public boolean isNewRecord;

}
