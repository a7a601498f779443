package cn.melvirio.youxin.bean;

import java.io.Serializable;

/**
 * Holiday lookup result; code classifies the day as described below.
 */
public class CalenderHoliday implements Serializable{
    public int code;//返回码:  0 表示工作日 1代表周末加班   2代表法定节假日  3表示节假日调休

    public int data;


}
