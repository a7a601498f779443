/*
 * Groups JiZhangFenleiList categories under one oneLevel key, with a click flag.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class ClassifyList implements Serializable{
    public String oneLevel;
    public List<JiZhangFenleiList> content;
    public boolean isClick;
}
