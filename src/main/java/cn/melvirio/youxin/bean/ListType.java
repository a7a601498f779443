/*
 * Serializable category option with id, value and flag text, plus a local isSelect selection flag.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class ListType implements Serializable{
    public String id;//分类id
    public String value;//分类内容
    public String createDate;
    public String updateDate;
    public String flag;
    public String content;
    public String remarks;
    public boolean isNewRecord;
    public boolean isSelect;
}
