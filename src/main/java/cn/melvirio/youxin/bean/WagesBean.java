/*
 * Serializable wage settings: hourly and base pay text plus the multiplier list.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class WagesBean implements Serializable{

    public String shixin;
    public String dixin;
    public List<MultipleBean> content;

}
