/*
 * Builds a bottom dialog in code: a row of cancel, title and OK texts above two number pickers,
 * hour 0–23 and minute 0–59. showMinuteSecondDialog stores the caller's type and sets the title
 * before showing. onClick reports that type with the current picker values only when OK is tapped.
 * textView is package-visible so other dialogs can build the same button row.
 */
package cn.melvirio.youxin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * Picks an hour and a minute; answers onCallback(type, hour, minute).
 */
public class MinuteSecondDialog extends BaseDialog {
    private TextView tv_title, tv_confirm;
    private NumberPicker np_hour, np_minute;
    /**
     * Tag chosen by the caller and echoed back as the first callback argument, so one listener can
     * tell several uses apart.
     */
    private int type;

    public MinuteSecondDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(context);
        // All three texts use the dialog as click listener. The cancel text is not kept because
        // any tap other than on the title closes the dialog.
        textView(context, buttons, "取消", this);
        tv_title = textView(context, buttons, "", this);
        tv_confirm = textView(context, buttons, "确定", this);
        view.addView(buttons);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        // Max values 23 and 59 give hours 0–23 and minutes 0–59, as both pickers start at 0.
        np_hour = picker(context, pickers, 23);
        np_minute = picker(context, pickers, 59);
        view.addView(pickers);
        return initBottomInputMethodDialog(view, context);
    }

    /**
     * A centred text of the dialog's button row, an equal share of its width.
     */
    static TextView textView(Context context, LinearLayout parent, String text, View.OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 30, 0, 30);
        textView.setOnClickListener(listener);
        // Zero width with weight 1 gives each text an equal share: three texts take a third each.
        parent.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }

    private NumberPicker picker(Context context, LinearLayout parent, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        parent.addView(picker);
        return picker;
    }

    public void showMinuteSecondDialog(int type, String title) {
        this.type = type;
        // The title is set on every show, so one dialog can be reused for several purposes.
        tv_title.setText(title);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        // Only OK reports, and only if a listener exists. The pickers are read at the moment of
        // the tap.
        if (v == tv_confirm && onCallbackListener != null) {
            onCallbackListener.onCallback(type, np_hour.getValue(), np_minute.getValue());
        }
        // Cancel and OK close the dialog; a tap on the title does nothing.
        if (v != tv_title) {
            dismissDialog();
        }
    }
}
