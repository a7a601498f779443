package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.MonthStatisticsList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds month-statistics rows with a title, an ic_open marker when zidingyi is "1", and a check
 * icon. Tapping the icon toggles the item's checkFlag in place.
 */
public class AddMonthStatisticsListAdapter extends BaseQuickAdapter<MonthStatisticsList, BaseViewHolder> {
    public AddMonthStatisticsListAdapter(int layoutResId, @Nullable List<MonthStatisticsList> data) {
        super(R.layout.item_add_month_statistics_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MonthStatisticsList item) {
        final int position = helper.getLayoutPosition();

        TextView tv_title_name = helper.getView(R.id.tv_title_name);
        ImageView iv_select = helper.getView(R.id.iv_select);

        tv_title_name.setText(item.getTitleName());
        tv_title_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                TextUtils.equals(item.zidingyi, "1")
                        ? R.drawable.ic_open : 0, 0);
        // Any checkFlag other than "1", including null, is drawn as unchecked.
        iv_select.setImageResource(TextUtils.equals(item.checkFlag, "1") ? R.drawable.ic_select : R.drawable.ic_normol);

        // Title taps are not handled here; they go to the item-child click listener that the owner
        // of the adapter sets.
        helper.addOnClickListener(R.id.tv_title_name);
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle edits the shared data item, so the owner's list sees the new flag:
                // "1" becomes "0", and "0" or null becomes "1".
                if (TextUtils.equals(item.checkFlag, "1")) {
                    item.checkFlag = "0";
                } else {
                    item.checkFlag = "1";
                }
                // position was taken at bind time, and rebinding that row redraws the icon from
                // the new flag.
                notifyItemChanged(position);
            }
        });
    }
}
