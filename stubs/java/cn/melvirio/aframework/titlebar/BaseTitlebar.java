// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// a screen's title bar, a view that the activity base puts above the screen's content.
package cn.melvirio.aframework.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseTitlebar extends LinearLayout {

    public BaseTitlebar(Context context) {
        super(context);
    }

    /** A tap on the title bar's menu (its right-hand text). */
    public interface OnClickMenuListener {

        void onClickMenu(View v);
    }
}
