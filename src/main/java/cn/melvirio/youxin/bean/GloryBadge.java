/*
 * Badge group with a type, a total count and its badge entries.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class GloryBadge implements Serializable{

    public String type;
    public int total;

    public List<GloryBadgeList> content;


}
