/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.almemex.youxinji;

public class YouXinJi {
}
