// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the confirm and the cancel button of a hint dialog.
package cn.melvirio.aframework.listener;

public interface DefaultHintDialogListener extends ConfirmHintDialogListener {

    void clickCancelButton();
}
