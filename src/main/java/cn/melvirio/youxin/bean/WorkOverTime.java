/*
 * A single overtime time option: a Time string and a selection flag.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class WorkOverTime implements Serializable {

	public String Time;
	public boolean isSelect;
}
