/*
 * Serializable overtime multiplier record with multiple and hourpay both as doubles.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class MultipleList implements Serializable {

    public String createDate;
    public String updateDate;
    public String remarks;
    public String id;
    public String flag;
    public String type;
    public double multiple;
    public double hourpay;
    public String basepayId;
    public boolean isNewRecord;
}
