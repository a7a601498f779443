/*
 * Serializable weekday selection for a date, as UpdateSelectedWorkDay entries.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class SaveWeekdays implements Serializable {

    public String date;
    public List<UpdateSelectedWorkDay> content;
}
