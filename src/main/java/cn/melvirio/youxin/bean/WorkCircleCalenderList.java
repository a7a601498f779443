/*
 * Holds one name string, such as the sample value "其他".
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class WorkCircleCalenderList implements Serializable {

    public String name;// "其他"
}
