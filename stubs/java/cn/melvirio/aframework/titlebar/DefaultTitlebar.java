// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the title bar built in code: a back image that closes the screen, the title, a menu text on the right
// and a line under it.
package cn.melvirio.aframework.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;

public class DefaultTitlebar extends BaseTitlebar {

    public TextView tv_title;

    private DefaultTitlebar(Builder builder) {
        super(builder.activity);
        Activity activity = builder.activity;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = AtyUtils.dip2px(activity, 12);
        RelativeLayout bar = new RelativeLayout(activity);
        addView(bar, LayoutParams.MATCH_PARENT, AtyUtils.dip2px(activity, 48));

        if (builder.backImageRes != 0) {
            ImageView back = new ImageView(activity);
            back.setImageResource(builder.backImageRes);
            back.setPadding(padding, 0, padding, 0);
            back.setOnClickListener(v -> activity.finish());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bar.addView(back, params);
        }

        tv_title = new TextView(activity);
        tv_title.setText(builder.title);
        tv_title.setTextColor(Color.parseColor("#333333"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(tv_title, titleParams);

        if (builder.menuText != null) {
            TextView menu = new TextView(activity);
            menu.setText(builder.menuText);
            menu.setTextColor(builder.menuTextColor);
            menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            menu.setGravity(Gravity.CENTER);
            menu.setPadding(padding, 0, padding, 0);
            menu.setOnClickListener(v -> {
                if (builder.menuListener != null) {
                    builder.menuListener.onClickMenu(v);
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bar.addView(menu, params);
        }

        if (builder.lineHeight > 0) {
            View line = new View(activity);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            addView(line, LayoutParams.MATCH_PARENT, Math.max(1, AtyUtils.dip2px(activity, builder.lineHeight)));
        }
    }

    public static class Builder {

        private final Activity activity;
        private String title;
        private int backImageRes;
        private String menuText;
        private int menuTextColor = Color.parseColor("#333333");
        private OnClickMenuListener menuListener;
        private float lineHeight;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The back image (a drawable resource); a tap closes the screen. */
        public Builder setBackImage(int drawableRes) {
            this.backImageRes = drawableRes;
            return this;
        }

        public Builder setMenuText(String menuText) {
            this.menuText = menuText;
            return this;
        }

        public Builder setMenuTextColor(int color) {
            this.menuTextColor = color;
            return this;
        }

        public Builder setMenuListener(OnClickMenuListener menuListener) {
            this.menuListener = menuListener;
            return this;
        }

        /** The height of the line under the bar, in dp (none when not set). */
        public Builder setLineHeight(float dp) {
            this.lineHeight = dp;
            return this;
        }

        public DefaultTitlebar create() {
            return new DefaultTitlebar(this);
        }
    }
}
