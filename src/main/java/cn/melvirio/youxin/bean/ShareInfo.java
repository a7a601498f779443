/*
 * Serializable share card data: badge title and url, user name and avatar, QR code fields, title
 * and image url.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable{

    public String badgeTitle;
    public String badgeUrl;
    public String name;
    public String headImage;
    public String erweima;
    public String title;
    public String imgUrl;
    public String twoDimensionCode;
}
