/*
 * Serializable per-category report row with an int type, a double money and a double percentage,
 * plus the category's icon, color and parent id.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class RecordList implements Serializable{

    public String id;
    public String title;
    public int type;
    public double money;
    public String oneLevelId;
    public String inco;
    public String userid;
    public String editFlag;
    public double percentage;
    public String color;
    public String createDate;
    public String updateDate;
    public String remarks;
    public boolean isNewRecord;

}
