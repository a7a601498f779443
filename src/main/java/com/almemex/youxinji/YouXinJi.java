package com.almemex.youxinji;

/**
 * Declares no fields or methods, so only the implicit public no-argument constructor exists.
 */
public class YouXinJi {
}
