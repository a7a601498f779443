/*
 * Builds a 4×4 grid of key texts in code and appends it to the activity's ll_price_select panel in
 * the constructor, so that view must already exist. attachTo picks the field the keys edit. Each
 * edit key rewrites the field's whole text and reports its evaluated value; the date and OK keys
 * only talk to the listener. setOnCallbackListener must be called before any key is pressed,
 * because onClick calls the listener unchecked.
 */
package cn.melvirio.youxin.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;

import java.util.Date;

/**
 * The bookkeeping keypad, placed at the end of the activity's ll_price_select panel. It types an
 * amount or a + / - expression into the attached field and answers onCallback(-1, value of the
 * expression), onCallback(-2, "yyyy-MM-dd") for the date key and onCallback(-3) for OK.
 */
public class KeyboardUtil implements View.OnClickListener {
    /**
     * Rows are laid out left to right as listed. onClick dispatches on the tapped key's text, so
     * these strings are also the commands.
     */
    private static final String[][] KEYS = {{"1", "2", "3", "删除"}, {"4", "5", "6", "+"}, {"7", "8", "9", "-"}, {".", "0", "日期", "确定"}};
    private Activity activity;
    private boolean systemKeyboard;
    private LinearLayout keys;
    private EditText editText;
    private OnCallbackListener onCallbackListener;
    private DatePickerDialog dateDialog;

    /**
     * @param systemKeyboard whether the attached field may still open the system keyboard
     */
    public KeyboardUtil(Activity activity, boolean systemKeyboard) {
        this.activity = activity;
        this.systemKeyboard = systemKeyboard;
        keys = new LinearLayout(activity);
        keys.setOrientation(LinearLayout.VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(activity);
            for (String key : row) {
                TextView tv_key = new TextView(activity);
                tv_key.setText(key);
                tv_key.setTextSize(18);
                tv_key.setGravity(Gravity.CENTER);
                tv_key.setPadding(0, AtyUtils.dip2px(activity, 12), 0, AtyUtils.dip2px(activity, 12));
                tv_key.setOnClickListener(this);
                line.addView(tv_key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keys.addView(line);
        }
        ((ViewGroup) activity.findViewById(R.id.ll_price_select)).addView(keys);
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public void attachTo(EditText editText) {
        this.editText = editText;
        // On API 21 and up, unless systemKeyboard is set, focusing the field no longer opens the
        // system keyboard. Older versions skip this.
        if (!systemKeyboard && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        }
    }

    /**
     * Only shows the keys; nothing in this class hides them again.
     */
    public void showSoftKeyboard() {
        keys.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        String key = ((TextView) v).getText().toString();
        if ("确定".equals(key)) {
            onCallbackListener.onCallback(-3);
            return;
        }
        if ("日期".equals(key)) {
            // The date dialog is built once and reused. Its range runs from 18250 days before the
            // first tap to that moment, and each show starts on today.
            if (dateDialog == null) {
                dateDialog = new DatePickerDialog(activity, onCallbackListener, -2);
                dateDialog.setCanShowPreciseTime(false);
                dateDialog.initData(AtyUtils.getDateBefore(new Date(), 18250).getTime(), System.currentTimeMillis());
            }
            dateDialog.showDatePickerDialog("选择日期", DataUtils.getCurrDate("yyyy-MM-dd"));
            return;
        }
        // With no attached field, only the date and OK keys have any effect.
        if (editText == null) {
            return;
        }
        String text = editText.getText().toString();
        // number is the operand being typed, the text after the last + or -. Examples: "12.5+3"
        // gives "3", and "12+" gives "".
        String number = text.substring(Math.max(text.lastIndexOf('+'), text.lastIndexOf('-')) + 1);
        if ("删除".equals(key)) {
            text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        } else if ("+".equals(key) || "-".equals(key)) {
            // An operator right after another replaces it: "12+" then "-" gives "12-". An operator
            // on an empty field is dropped.
            if (number.isEmpty() && !text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
            }
            text = text.isEmpty() ? text : text + key;
        } else if (".".equals(key)) {
            // A second point in the same operand is ignored. A point that starts an operand
            // becomes "0.": "5+" then "." gives "5+0.".
            text = number.contains(".") ? text : text + (number.isEmpty() ? "0." : ".");
        } else if (!number.contains(".") || number.length() - number.indexOf('.') <= 2) {
            text = text + key;
        }
        editText.setText(text);
        // An empty field reports "". Otherwise the whole expression is evaluated: "12+3.5-" gives
        // 15.5.
        onCallbackListener.onCallback(-1, text.isEmpty() ? "" : AtyUtils.get2Point(evaluate(text)));
    }

    /**
     * The value of an expression of numbers joined by + and -; a trailing operator is ignored.
     */
    static double evaluate(String text) {
        double sum = 0;
        int sign = 1;
        StringBuilder number = new StringBuilder();
        // The appended "+" flushes the last operand. An empty operand counts as 0, so a trailing
        // operator adds nothing. Example: "10-2.5" adds 10, then -2.5, giving 7.5.
        for (char c : (text + "+").toCharArray()) {
            if (c == '+' || c == '-') {
                sum += sign * (number.length() > 0 ? Double.parseDouble(number.toString()) : 0);
                number.setLength(0);
                sign = c == '+' ? 1 : -1;
            } else {
                number.append(c);
            }
        }
        return sum;
    }
}
