/*
 * Monthly overtime totals (income, day count and duration) plus one list entry per overtime rate.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class WorkStatistics implements Serializable {

    public double yijiabanshouru;//2166.0, 已加班收入
    public int gongjiabanjitian;// 3, 已加班天数
    public int gongjiabanshichang;//25, 已加班时长
    public List<WorkStatisticsList> content;
}
