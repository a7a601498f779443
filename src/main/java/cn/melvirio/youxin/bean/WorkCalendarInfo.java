/*
 * Serializable record of one calendar day: day type code, start and end time, chosen time,
 * overtime in minutes, remarks and the linked hourly-pay and shift ids.
 */
package cn.melvirio.youxin.bean;

import cn.melvirio.aframework.utils.AtyUtils;

import java.io.Serializable;

/**
 * 工作日历
 */
public class WorkCalendarInfo implements Serializable {

    public String id;
    public String userid;//用户ID
    public String date;//日历的日期
    public String type;//0表示工作日，1表示周末，2表示法定节假日，3表示节假日调休
    public String hourspayId;//时薪id
    public String beginRecordTime;//开始时间
    public String endRecordTime;//结束时间
    public String recordTime;//	选择的日历时间
    public String costTime;//加班时长[分钟]
    public String remark;//备注
    public String createDate;//创建时间
    public String updateDate;//修改时间
    public String remarks;
    public String shiftId;//班次id
    public boolean isNewRecord;
    /**
     * Converts costTime from minutes to hours, so "45" gives 0.75 before one-decimal formatting.
     * Missing or non-integer text counts as 0.
     */
    public String getWorkHour() {
        int jiaBanShiChang = 0;
        try {
            jiaBanShiChang = Integer.parseInt(costTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AtyUtils.get1Point(jiaBanShiChang / 60.0);
    }
}
