/*
 * Edit payload pairing the category list with the DayShujuInfo record being edited.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class EditJiZhangRecordList implements Serializable{

    public List<JiZhangFenleiList> content;

    public DayShujuInfo record;
}
