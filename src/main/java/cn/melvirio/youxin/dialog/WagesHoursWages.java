/*
 * Builds a centred dialog in code: a title, a decimal number field, and cancel/OK texts made by
 * MinuteSecondDialog.textView. The type given to the constructor goes to BaseDialog and comes back
 * as the first callback argument; the field's text is the second. OK with an empty field shows a
 * hint and leaves the dialog open.
 */
package cn.melvirio.youxin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;

/**
 * Input of a custom leave deduction per hour; answers onCallback(type, the amount as text).
 */
public class WagesHoursWages extends BaseDialog {
    private EditText et_money;
    private TextView tv_confirm;

    public WagesHoursWages(Context context, OnCallbackListener onCallbackListener, int type) {
        super(context, onCallbackListener, type);
    }

    @Override
    public Dialog initDialog(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(40, 40, 40, 20);
        TextView tv_title = new TextView(context);
        tv_title.setText("自定义请假小时扣款（元/小时）");
        view.addView(tv_title);
        et_money = new EditText(context);
        // Allows digits and a decimal point. The value is still passed on as text, not parsed
        // here.
        et_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_money.setHint("请输入每小时扣款金额");
        view.addView(et_money);
        LinearLayout buttons = new LinearLayout(context);
        MinuteSecondDialog.textView(context, buttons, "取消", this);
        tv_confirm = MinuteSecondDialog.textView(context, buttons, "确定", this);
        view.addView(buttons);
        return initCenterToastDialog(view, context);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_confirm) {
            if (AtyUtils.isTextEmpty(et_money)) {
                AtyUtils.showShort(context, "请输入扣款金额", false);
                // The return skips dismissDialog, so the user can correct the input.
                return;
            }
            // The amount stays a string, so parsing is left to the listener.
            onCallbackListener.onCallback(type, AtyUtils.getText(et_money));
        }
        // Reached by cancel and by OK with an amount; both close the dialog.
        dismissDialog();
    }
}
