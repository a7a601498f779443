// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// picking one of a list of texts on a wheel; the answer is onCallback(type, index).
package cn.melvirio.aframework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

import cn.melvirio.aframework.listener.OnCallbackListener;

public class StringWheelDialog extends BaseDialog {

    private NumberPicker wheel;

    public StringWheelDialog(Context context, OnCallbackListener onCallbackListener, int type) {
        super(context, onCallbackListener, type);
    }

    @Override
    public Dialog initDialog(Context context) {
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return new AlertDialog.Builder(context)
                .setTitle(" ")
                .setView(wheel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (onCallbackListener != null) {
                        onCallbackListener.onCallback(type, wheel.getValue());
                    }
                })
                .create();
    }

    /** Shows the items (at least one) with the first selected. */
    public void showStringWheelDialog(String title, List<String> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
        dialog.setTitle(title);
        showDialog();
    }

    @Override
    public void onClick(View v) {
    }
}
