/*
 * Badge dialog that shows a badge image and title with close and share actions.
 * showGloryBadgeDialog stores the item, builds the image URL from API.IMAGE_URL and the field that
 * matches the app type, loads it through the shared image loader, sets the title and shows the
 * dialog. Share opens ShareGloryActivity with the item under the extra "glory".
 */
package cn.melvirio.youxin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.GloryBadgeList;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.third.activity.ShareGloryActivity;

public class GloryBadgeDialog extends BaseDialog {

    private ImageView iv_close_dialog, iv_badge_logo;
    private TextView tv_badge_name, tv_share;

    private GloryBadgeList item;

    public GloryBadgeDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_glory_badge, null);
        iv_close_dialog = view.findViewById(R.id.iv_close_dialog);
        iv_badge_logo = view.findViewById(R.id.iv_badge_logo);
        tv_badge_name = view.findViewById(R.id.tv_badge_name);
        tv_share = view.findViewById(R.id.tv_share);

        iv_close_dialog.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        // Shown as a centered, wrap-sized dialog that uses the system toast animation.
        return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                // This case has no break, so starting the share screen also falls through and
                // closes the dialog.
                context.startActivity(new Intent(context, ShareGloryActivity.class).putExtra("glory", item));
            case R.id.iv_close_dialog:
                dismissDialog();
                break;
        }
    }

    public void showGloryBadgeDialog(GloryBadgeList item) {
        this.item = item;
        // A null item still shows the dialog, but the image and title from any earlier call stay
        // in place.
        if (this.item != null) {
            String host = API.IMAGE_URL;
            String url = null;
            // App type 1 appends the item's image path and every other type appends imageUrl. The
            // two types read different server fields.
            if (MyApplication.getAppType(context) == 1) {//记账
                url = host + this.item.image;
            } else {// 加班
                url = host + this.item.imageUrl;
            }
            MyApplication.imageLoader.loadImage(url, iv_badge_logo);
            tv_badge_name.setText(this.item.title);
        }
        showDialog();
    }
}
