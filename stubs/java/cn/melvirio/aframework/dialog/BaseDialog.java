// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the base of dialogs: a subclass builds its Dialog in initDialog (called from the constructor) and hears
// its views' clicks in onClick.
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.aframework.listener.OnCallbackListener;

public abstract class BaseDialog implements View.OnClickListener {

    protected Context context;
    protected OnCallbackListener onCallbackListener;
    /** The request code handed back first in onCallback. */
    protected int type;
    public Dialog dialog;

    public BaseDialog(Context context) {
        this(context, null);
    }

    public BaseDialog(Context context, OnCallbackListener onCallbackListener) {
        this(context, onCallbackListener, 0);
    }

    /** Stores the arguments, then builds the dialog with initDialog. */
    public BaseDialog(Context context, OnCallbackListener onCallbackListener, int type) {
        this.context = context;
        this.onCallbackListener = onCallbackListener;
        this.type = type;
        dialog = initDialog(context);
    }

    public abstract Dialog initDialog(Context context);

    /** A full-width dialog at the bottom of the screen that stays above the soft keyboard. */
    protected Dialog initBottomInputMethodDialog(View view, Context context) {
        Dialog bottomDialog = plainDialog(view, context, new ColorDrawable(Color.WHITE));
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return bottomDialog;
    }

    /** A dialog in the middle of the screen, four fifths of its width. */
    protected Dialog initCenterToastDialog(View view, Context context) {
        Dialog centerDialog = plainDialog(view, context, new ColorDrawable(Color.WHITE));
        centerDialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return centerDialog;
    }

    /** A dialog as large as its view (on a transparent window), placed by gravity, with the given animation. */
    protected Dialog initWrapDialog(View view, Context context, int gravity, int windowAnimationStyle) {
        Dialog wrapDialog = plainDialog(view, context, new ColorDrawable(Color.TRANSPARENT));
        Window window = wrapDialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(windowAnimationStyle);
        return wrapDialog;
    }

    private static Dialog plainDialog(View view, Context context, ColorDrawable background) {
        Dialog plain = new Dialog(context);
        plain.requestWindowFeature(Window.FEATURE_NO_TITLE);
        plain.setContentView(view);
        plain.getWindow().setBackgroundDrawable(background);
        return plain;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
