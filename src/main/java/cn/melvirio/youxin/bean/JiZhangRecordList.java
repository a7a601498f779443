/*
 * Daily totals plus package-level DayShujuInfo entries; content starts as an empty list, not null.
 */
package cn.melvirio.youxin.bean;

import java.util.ArrayList;
import java.util.List;

public class JiZhangRecordList {

    public String sTotalD;
    public String zTotalD;
    public String jieyuD;

    public List<DayShujuInfo> content=new ArrayList<>();

}
