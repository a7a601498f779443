package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.melvirio.youxin.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Renders each string as a weekday header label and colours positions 5 and above in
 * colorDateOrange. With seven labels, the sixth and seventh are orange and the first five keep the
 * layout colour.
 */
public class CalenderTitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CalenderTitleAdapter(int layoutResId, @Nullable List<String> data) {
        // layoutResId is ignored; every label uses item_week.
        super(R.layout.item_week, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv_day_of_week = helper.getView(R.id.tv_day_of_week);
        tv_day_of_week.setText(item);
        if (helper.getLayoutPosition() > 4) {
            tv_day_of_week.setTextColor(ContextCompat.getColor(mContext, R.color.colorDateOrange));
        }
    }
}
