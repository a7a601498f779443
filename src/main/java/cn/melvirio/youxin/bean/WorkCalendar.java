/*
 * Serializable monthly work calendar with cycle, overtime, salary and fee text, a QR code field,
 * the year-month and the day entries.
 */
package cn.melvirio.youxin.bean;

import cn.melvirio.aframework.utils.AtyUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 工作日历
 */
public class WorkCalendar implements Serializable {

    public String zhouqi;//周期
    public String jiabanshichang;//加班时长
    public String xinzi;//工资
    public String jiabanfei;//加班费
    public String erweima;//二维码
    public String yearAndMonth;//当前年月

    public List<WorkCalendarList> content;

    /**
     * Parses jiabanshichang as an int and divides it by 60.0, so "150" gives 2.5 before
     * one-decimal formatting. Null, empty or non-integer text such as "90.5" falls back to 0.
     */
    public String getWorkHour() {
        int jiaBanShiChang = 0;
        try {
            jiaBanShiChang = Integer.parseInt(jiabanshichang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AtyUtils.get1Point(jiaBanShiChang / 60.0);
    }

}
