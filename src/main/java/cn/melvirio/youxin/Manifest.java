/*
 * Declares the JPush message permission name as a constant.
 */
package cn.melvirio.youxin;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.almemex.youxinji.permission.JPUSH_MESSAGE";
  }
}
