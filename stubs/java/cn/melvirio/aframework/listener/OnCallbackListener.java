// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// a result callback of dialogs and adapters: a request code and the values.
package cn.melvirio.aframework.listener;

public interface OnCallbackListener {

    void onCallback(int type, Object... obj);
}
