// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the base of the app's constants class (it declares none of its own).
package cn.melvirio.aframework.constant;

public class AfConstant {
}
