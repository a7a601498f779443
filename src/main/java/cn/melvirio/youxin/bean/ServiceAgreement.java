/*
 * Serializable agreement record whose text sits in content and deal.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class ServiceAgreement implements Serializable {

    public String id;
    public String content;
    public boolean isNewRecord;
    public String remarks;
    public String createDate;
    public String updateDate;
    public String deal;
}
