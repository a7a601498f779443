// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// a question with a cancel and a confirm button.
package cn.melvirio.aframework.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;

public class DefaultHintDialog {

    private final Context context;
    private DialogInterface.OnDismissListener onDismissListener;

    public DefaultHintDialog(Context context) {
        this.context = context;
    }

    /** Heard when the dialog goes, whichever way. */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void showHintDialog2(String content, ConfirmHintDialogListener listener) {
        showHintDialog2("取消", "确定", null, content, listener);
    }

    public void showHintDialog2(String title, String content, ConfirmHintDialogListener listener) {
        showHintDialog2("取消", "确定", title, content, listener);
    }

    /** Cancel calls clickCancelButton when the listener is a DefaultHintDialogListener; confirm calls clickConfirmButton. */
    public void showHintDialog2(String cancelText, String confirmText, String title, String content,
                                ConfirmHintDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setNegativeButton(cancelText, (dialog, which) -> {
                    if (listener instanceof DefaultHintDialogListener) {
                        ((DefaultHintDialogListener) listener).clickCancelButton();
                    }
                })
                .setPositiveButton(confirmText, (dialog, which) -> listener.clickConfirmButton())
                .setOnDismissListener(onDismissListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
