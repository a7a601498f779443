/*
 * Serializable overtime summary for a cycle: salary text, status, current and overtime income, the
 * available shifts and the overtime length.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class OverWordRecordList implements Serializable{

    public String xinzi;//当前月工资
    public String content;//状态
    public double benyueshouru;//当前收入
    public String zhouqi;//周期
    public double jiabanshouru;//用户的加班总收入（税前）
    public List<ListType> banci;//加班班次
    public double jiabanshicahng;//当前加班时长
}
