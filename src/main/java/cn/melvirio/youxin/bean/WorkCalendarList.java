/*
 * Builds the display values for one calendar day from strings the server fills in.
 * getBackgroundColor picks a color resource in a fixed order: today first, then a non-null
 * holiday, then a null weekday (rest day), and otherwise a work day. isToday formats the current
 * date as yyyy-MM-dd, so date must use that same pattern to match. A null date never counts as
 * today.
 */
package cn.melvirio.youxin.bean;

import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WorkCalendarList implements Serializable {

	public String date;// 日期
	public String weekday;// 是否工作日
	public String shift;// 班次
	public String hasnote;// 是否有笔记
	public String jiaban;// 加班时长
	public String holiday;// 节日
	public String qingjia;// 请假时长

	public int getBackgroundColor() {
		int bgColor;
		if (isToday()) {
			bgColor = R.color.colorCalendarToday;
		} else if (holiday != null) {
			bgColor = R.color.colorCalendarHoliday;
		} else if (weekday == null) {
			bgColor = R.color.colorCalendarRestDay;
		} else {
			bgColor = R.color.colorCalendarWorkDay;
		}
		return bgColor;
	}

	public boolean isToday() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return TextUtils.equals(date, today);
	}

	/**
	 * Returns -1 when shift is null or matches none of the three shift labels, so callers must
	 * check for -1 before using the result as a drawable.
	 */
	public int getShiftRescourse() {
		int src = -1;
		if (TextUtils.equals(shift, "早班")) {
			src = R.drawable.ic_monning;
		} else if (TextUtils.equals(shift, "中班")) {
			src = R.drawable.ic_noon;
		} else if (TextUtils.equals(shift, "晚班")) {
			src = R.drawable.ic_night;
		}
		return src;
	}

	/**
	 * Converts the given minute string, not the jiaban field, into hours; for example "90" gives
	 * 90 / 60.0 = 1.5. Null or non-numeric input is treated as 0.
	 */
	public String getWorkHour(String jb) {
		int jiaban = 0;
		try {
			jiaban = Integer.parseInt(jb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AtyUtils.get1Point(jiaban / 60.0);
	}
}
