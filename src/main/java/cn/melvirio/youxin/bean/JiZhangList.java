/*
 * Monthly bookkeeping payload with income, expense and balance totals as strings and a list of
 * daily entries. It is not Serializable, and neither is its inner entry type.
 */
package cn.melvirio.youxin.bean;

import java.util.ArrayList;
import java.util.List;

public class JiZhangList {

    public String sTotalM;
    public String zTotalM;
    public String jieyuM;
    public String yearAndMonth;

    /**
     * Inside this class, DayShujuInfo resolves to the inner class below, not to the package-level
     * bean of the same name.
     */
    public List<DayShujuInfo> dayShuju=new ArrayList<>();

    /**
     * The inner class is non-static and keeps every field, money and type included, as a String.
     */
    public class DayShujuInfo{
        public String id;
        public String userid;
        public String title;
        public String createDate;
        public String updateDate;
        public String remarks;
        public String isNewRecord;
        public String years;
        public String months;
        public String type;
        public String typeKindsId;
        public String money;
        public String ramark;
        public String date;
        public String chargeDate;
        public String color;
        public String yearAndMonth;
        public String dayShouru;
        public String dayZhichu;
        public String inco;

        public String begin;
        public String end;
        public String beginChargeDate;
        public String endChargeDate;
        public String userDefined;
    }
}
