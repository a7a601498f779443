// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// what a screen offers to requests and presenters (its loading dialog and its request tag).
package cn.melvirio.aframework.view;

public interface IBaseView {

    void showLoading(String msg);

    void dismissLoading();

    String getRequestTag();
}
