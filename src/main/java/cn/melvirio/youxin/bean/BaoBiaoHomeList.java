/*
 * Report home payload: a list of month strings plus two sections, shouru and zhuchu, each holding
 * a type, title, total text and a list of DayShujuInfo entries.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaoBiaoHomeList implements Serializable{
    public List<String> month=new ArrayList<>();

    public BaoBiaoHomeInfo shouru;

    public BaoBiaoHomeInfo zhuchu;

    /**
     * This is a non-static inner class, so each instance keeps a reference to an enclosing
     * BaoBiaoHomeList.
     */
    public class BaoBiaoHomeInfo{
        public String type;

        public String title;

        public String total;

        public List<DayShujuInfo> content=new ArrayList<>();
    }

}
