/*
 * Shows overtime options as chips with their time text. Selected items get the theme background
 * and the others get grey.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.WorkOverTime;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkOverAdapter extends BaseQuickAdapter<WorkOverTime, BaseViewHolder> {

    public WorkOverAdapter(int layoutResId, @Nullable List<WorkOverTime> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkOverTime item) {
        helper.setText(R.id.tv_work_over, item.Time);
        // The background is chosen on every bind, so a recycled chip always matches its item's
        // isSelect.
        helper.setBackgroundRes(R.id.tv_work_over, item.isSelect ? R.drawable.shape_solid_theme_5dp :
                R.drawable.shape_solid_d0d0d0_5dp);
    }
}
