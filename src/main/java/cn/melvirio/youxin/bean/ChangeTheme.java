/*
 * Serializable theme entry carrying ids, an image url, a title, sort and flag strings, and a local
 * isSelect selection flag.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class ChangeTheme implements Serializable{

    public String id;
    public String url;
    public String title;
    public String remarks;
    public String sort;
    public String systemFlag;
    public String createDate;
    public String updateDate;
    public String checkFlag;
    public String userid;
    public boolean isNewRecord;
    public String backId;
    public boolean isSelect;
}
