/*
 * Models an attendance period that starts on a configurable day of the month, held as text in
 * valueNo. initAttendance derives the begin and end dates from any date and that start day.
 * switchMonth steps the period one month back or forward and then calls initAttendance again.
 * getFormatData turns the stored dates into short display text.
 */
package cn.melvirio.youxin.bean;

import android.text.TextUtils;

import cn.melvirio.youxin.utils.DataUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AttendanceList implements Serializable {
    public String id;
    public String valueNo;//出勤月份起始日期
    public boolean isNewRecord;
    public String remarks;
    public String content;
    public String createDate;
    public String updateDate;
    public String begin;//当前月考勤月份开始日期
    public String end;//当前月考勤月份结束日期
    /**
     * 初始化当前月考勤月份开始日期和结束日期
     */
    public void initAttendance(String yearMonthDay) {
        // Worked example with valueNo "25" and input 2017-04-10: begin becomes 2017-04-25 and end
        // is 24, so the month moves forward and end is 2017-05-24. With no valueNo, begin is
        // 2017-04-01, end is 0, and the end becomes the last actual day, 2017-04-30. An unparsable
        // input leaves the calendar on today.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(yearMonthDay)) {
            try {
                calendar.setTime(format.parse(yearMonthDay));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int start = getStartAttendance();
        calendar.set(Calendar.DATE, start);
        begin = format.format(calendar.getTime());
        int end = getEndAttendance();
        if (end == 0) {
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        } else {
            if (calendar.get(Calendar.DATE) != 1) {
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            }
            calendar.set(Calendar.DATE, end);
        }
        this.end = format.format(calendar.getTime());
    }
    /**
     * 考勤月份开始日期
     */
    public int getStartAttendance() {
        // valueNo must be numeric when present, or parseInt throws NumberFormatException.
        int start = 1;// 每月账单开始记录日期，默认每月1号
        if (!TextUtils.isEmpty(valueNo)) {
            start = Integer.parseInt(valueNo);
        }
        return start;
    }
    /**
     * 考勤月份最后一天，0表示当月最后一天
     */
    public int getEndAttendance() {
        int start = 1;
        if (!TextUtils.isEmpty(valueNo)) {
            start = Integer.parseInt(valueNo);
        }
        // The period ends the day before the start day, so the default start of 1 gives 0, which
        // initAttendance treats as the month's last day.
        return start - 1;
    }

    /**
     * @param time
     * @return 2017-04-03 格式化成 04.03或者2017.04.03
     */
    public String getFormatData(String time) {
        // Example: "2017-04-03" becomes "2017.04.03", or "04.03" when the current year is 2017,
        // because substring(5) drops "yyyy.". On any exception, including a null input, "" is
        // returned.
        String date = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dotFormat = new SimpleDateFormat("yyyy.MM.dd");
            Date day;
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            day = format.parse(time);
            calendar.setTime(day);
            date = dotFormat.format(day);
            if (year == calendar.get(Calendar.YEAR)) {//同一年
                date = date.substring(5);//不显示年份
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 切换上下月考勤时间段
     *
     * @param tag 0：上个月，1：下个月
     */
    public void switchMonth(int tag) {
        // The calendar is reset to the first of begin's month and moved one month by DataUtils.
        // initAttendance then rebuilds begin and end from there. Any exception is printed and
        // leaves both fields unchanged.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(begin));
            calendar.set(Calendar.DATE, 1);
            Date time = calendar.getTime();
            if (tag == 0) {
                // With start day 29 in a non-leap year, February's period rolls to 03-01 through
                // 03-28. Stepping back from there to Feb 1 would rebuild the same period, so it
                // jumps straight to January 29, giving Jan 29 to Feb 28.
                if (begin.endsWith("03-01") && TextUtils.equals(valueNo, "29") && !getYear29(calendar.get(Calendar.YEAR))) {
                    time.setMonth(0);
                    time.setDate(29);
                } else {
                    time = DataUtils.getMonthBefore(time, 1);
                }
            } else if (tag == 1) {
                // This is the forward mirror of the case above: leaving the 03-01 to 03-28 period
                // sets March 29, so the next period is Mar 29 to Apr 28.
                if (end.endsWith("03-28") && TextUtils.equals(valueNo, "29") && !getYear29(calendar.get(Calendar.YEAR))) {
                    time.setMonth(2);
                    time.setDate(29);
                } else {
                    time = DataUtils.getMonthAfter(time, 1);
                }
            }
            calendar.setTime(time);
            initAttendance(format.format(calendar.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断是否闰年
    private boolean getYear29(int year) {
        // A year is a leap year when the day before March 1 is the 29th.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, Calendar.MARCH, 1);
        calendar.add(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE) == 29;
    }
}
