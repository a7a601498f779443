/*
 * Serializable badge entry with ids, title, type text, an int valueOn, two image fields (image and
 * imageUrl) and timestamps.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class GloryBadgeList implements Serializable{

    public String id;
    public String image;
    public String title;
    public String type;
    public String remarks;
    public String signType;
    public String createDate;
    public String updateDate;
    public boolean isNewRecord;
    public int valueOn;
    public String imageUrl;



}
