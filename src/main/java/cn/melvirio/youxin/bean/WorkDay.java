/*
 * Pairs a list of weekday entries with a list of overtime multiple entries.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class WorkDay implements Serializable {

	public List<WorkDayList> weekday;// 平日
	public List<MultipleList> beishu;// 加班倍数
}
