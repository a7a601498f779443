/*
 * Describes one day-type record with its server ids, title and sort text. It carries its own
 * multiple list, plus two local boolean flags, isWeek and IsSelect, that the server does not
 * appear to fill.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class WorkDayList implements Serializable {
	public String weekday;
	public int pageView;// 15
	public String updateDate;
	public String createDate;
	public String title;// "节假日"
	public String remarks;
	public String id;// "45"
	public boolean isNewRecord;
	public String basepayId;// "42"
	public int defaultFlag;// 0
	public String sortDays;/* 排序1 */

	public List<MultipleList> multipleList;

	public boolean isWeek;

	public boolean IsSelect;
}
