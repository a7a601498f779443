/*
 * Serializable bookkeeping category with icon, color, parent oneLevelId, an int type, edit flag, a
 * local isClick selection flag, and percentage and money kept as text.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class JiZhangFenleiList implements Serializable{

    public String id;
    public String title;
    public String inco;
    public String color;
    public String oneLevelId;
    public String common;
    public int type;
    public String editFlag;
    public String userid;
    public String createDate;
    public String updateDate;
    public String remarks;
    public String isNewRecord;
    public boolean isClick;

    public String percentage;
    public String money;


    public String levelId;//层级
}
