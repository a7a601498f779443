/*
 * Serializable reminder entry with an id, date and time text.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class TimeRemindList implements Serializable{
    public String id;
    public String date;
    public String time;
}
