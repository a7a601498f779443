/*
 * Serializable description of one calendar day: epoch milliseconds, display day, weekday name and
 * number, a today flag, lunar text and the yyyy-MM-dd date.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class DateEntity implements Serializable{
    //毫秒
    public long million;
    //日期
    public String day;
    //星期
    public String weekName;
    //几号
    public int weekNum;
    //今日
    public boolean isToday;
    //阴历
    public String luna;
    //yyyy-MM-dd
    public String date;

    /**
     * Prints all seven fields for logging, with the string values in single quotes.
     */
    @Override
    public String toString() {
        return "DateEntity{" +
                "million=" + million +
                ", weekName='" + weekName + '\'' +
                ", weekNum=" + weekNum +
                ", date='" + date + '\'' +
                ", isToday=" + isToday +
                ", day='" + day + '\'' +
                ", luna='" + luna + '\'' +
                '}';
    }
}
