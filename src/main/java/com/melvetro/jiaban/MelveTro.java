/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.melvetro.jiaban;

public class MelveTro {
}
