/*
 * Serializable type with no fields or methods.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;

public class ClassesBeam implements Serializable{
}
