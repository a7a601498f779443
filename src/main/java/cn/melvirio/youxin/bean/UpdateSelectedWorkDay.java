/*
 * Serializable weekday entry with a flag and sort text.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class UpdateSelectedWorkDay implements Serializable {

    public String weekday;
    public String flag;
    public String sort;
}
