package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.UserMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The menu of the mine tab: icon and title of each row. Like its siblings it uses its own layout.
 */
public class UserMenuAdapter extends BaseQuickAdapter<UserMenu, BaseViewHolder> {
    public UserMenuAdapter(int layoutResId, @Nullable List<UserMenu> data) {
        super(R.layout.item_user_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserMenu item) {
        // iconRes must be a drawable resource id. Only the icon and title are shown; the row's id
        // is not.
        helper.setImageResource(R.id.iv_menu_icon, item.iconRes);
        helper.setText(R.id.tv_menu_title, item.title);
    }
}
