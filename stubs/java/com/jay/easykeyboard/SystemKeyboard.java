package com.jay.easykeyboard;

// Replacement of the EasyKeyboard numeric keyboard view, written from the app's callers: keys built in code (digits,
// '.', delete, done) that type into the bound EditText and report to a KeyBoardActionListence.

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jay.easykeyboard.action.KeyBoardActionListence;

/**
 * A numeric keyboard of four rows: 1 2 3 / 4 5 6 / 7 8 9 / . 0 删除 (delete), with a done key ("完成") below. A key types
 * into the bound EditText at its selection; delete removes the selection or the character before the cursor.
 */
public class SystemKeyboard extends LinearLayout {

    private static final String DELETE = "删除", DONE = "完成";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", DELETE};

    private EditText editText;
    private KeyBoardActionListence listener;

    public SystemKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#d2d5db"));
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(newKey(context, KEYS[i]), keyParams(0, 1));
        }
        addView(newKey(context, DONE), keyParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** The EditText the keys type into; the system keyboard is not shown for it. */
    public void setEditText(EditText editText) {
        this.editText = editText;
        editText.setShowSoftInputOnFocus(false);
    }

    public void setOnKeyboardActionListener(KeyBoardActionListence listener) {
        this.listener = listener;
    }

    private TextView newKey(Context context, final String key) {
        TextView view = new TextView(context);
        view.setText(key);
        view.setTextSize(20);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(key);
            }
        });
        return view;
    }

    private void onKey(String key) {
        if (DONE.equals(key)) {
            listener.onComplete();
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (DELETE.equals(key)) {
            if (start == end && start > 0) start--;
            text.delete(start, end);
            listener.onClear();
        } else {
            text.replace(start, end, key);
        }
        listener.onTextChange(text);
    }

    /** A key 48 dp high, with a 1 px gap around it. */
    private LayoutParams keyParams(int width, float weight) {
        LayoutParams params = new LayoutParams(width, Math.round(48 * getResources().getDisplayMetrics().density), weight);
        params.setMargins(1, 1, 1, 1);
        return params;
    }
}
