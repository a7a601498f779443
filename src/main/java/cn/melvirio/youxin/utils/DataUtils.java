package cn.melvirio.youxin.utils;

import cn.melvirio.youxin.bean.DateEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date helpers: whole-month shifts, the current date, and the cells of a month grid (Monday first).
 */
public class DataUtils {
    // 月视图的行数（周数）
    private static int monthDay = 6;

    public static Date getMonthBefore(Date date, int months) {
        return getMonthAfter(date, -months);
    }

    /**
     * Calendar.add clamps the day to the target month's length, e.g. Jan 31 plus 1 month gives Feb
     * 28 or 29.
     */
    public static Date getMonthAfter(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    public static String getCurrDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Sets the number of week rows that getMonth fills with padding cells.
     */
    public static void setMonthDay(int weeks) {
        // This is static, so it changes the padding for every later caller of getMonth.
        monthDay = weeks;
    }

    /**
     * @param yearMonth yyyy-MM
     * @return the cells of the month, Monday first; padding cells have an empty day
     */
    public static List<DateEntity> getMonth(String yearMonth) {
        List<DateEntity> cells = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        try {
            // A yearMonth that does not parse leaves the calendar at the current moment.
            calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(yearMonth));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String today = getCurrDate("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 maps Monday to 0 and
        // Sunday to 6. A month starting on a Wednesday (4) gets 2 padding cells.
        int padding = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int i = 0; i < padding; i++) {
            cells.add(new DateEntity());
        }
        int days = calendar.getActualMaximum(Calendar.DATE);
        for (int day = 1; day <= days; day++) {
            calendar.set(Calendar.DATE, day);
            DateEntity cell = new DateEntity();
            cell.million = calendar.getTimeInMillis();
            cell.day = String.valueOf(day);
            cell.date = format.format(calendar.getTime());
            // weekNum runs from 1 for Monday to 7 for Sunday.
            cell.weekNum = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            cell.isToday = cell.date.equals(today);
            cells.add(cell);
        }
        // Pads to monthDay × 7 cells, 42 by default. A month needing more cells, e.g. 31 days from
        // a Sunday (6 + 31 = 37) with 5 weeks set (35), is not cut.
        while (cells.size() < monthDay * 7) {
            cells.add(new DateEntity());
        }
        return cells;
    }
}
