package com.melvetro.jiaban;

/**
 * Declares no fields or methods, so only the implicit public no-argument constructor exists.
 */
public class MelveTro {
}
