/*
 * Holds app-wide keys: the stored user token key and the package names of the two companion apps,
 * and it inherits the framework constants.
 */
package cn.melvirio.youxin.constant;

import cn.melvirio.aframework.constant.AfConstant;

/**
 * 全局常量
 *
 */
public final class Constant extends AfConstant {

    public static final String USER_TOKEN = "user_token";

    public static final String PACKAGE_NAME_JIJIABAN = "com.melvetro.jiaban";// 加班应用包名
    public static final String PACKAGE_NAME_JIZHANG = "com.almemex.youxinji";// 记账应用包名


}
