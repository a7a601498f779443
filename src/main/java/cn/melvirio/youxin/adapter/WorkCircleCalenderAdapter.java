package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.youxin.bean.WorkCircleCalenderList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Supplies rows for WorkCircleCalenderList items, inflating whichever layout resource the caller
 * passes to the constructor.
 */
public class WorkCircleCalenderAdapter extends BaseQuickAdapter<WorkCircleCalenderList, BaseViewHolder> {
    public WorkCircleCalenderAdapter(int layoutResId, @Nullable List<WorkCircleCalenderList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkCircleCalenderList item) {

    }
}
