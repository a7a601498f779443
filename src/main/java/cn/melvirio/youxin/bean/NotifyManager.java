/*
 * Serializable notification setting with a typeOn value and two step fields.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class NotifyManager implements Serializable {

    public String id;
    public String typeOn;
    public String createDate;
    public String updateDate;
    public String oneStep;
    public String twoStep;
    public String remarks;
    public boolean isNewRecord;

}
