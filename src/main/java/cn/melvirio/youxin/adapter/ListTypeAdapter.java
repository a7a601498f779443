/*
 * Shows a list of text options, coloring the selected ones in the blue theme and the rest in dark
 * gray; the caller supplies the row layout and changes isSelect itself.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.ListType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ListTypeAdapter extends BaseQuickAdapter<ListType,BaseViewHolder> {


    public ListTypeAdapter(int layoutResId, @Nullable List<ListType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListType item) {
        helper.setText(R.id.tv_content,item.content);
        // Selection is read only from item.isSelect, so the caller must update that flag and
        // refresh the adapter to move the highlight.
        helper.setTextColor(R.id.tv_content,item.isSelect ? ContextCompat.getColor(mContext,R.color.colorThemeBlue) : ContextCompat.getColor(mContext,R.color.colorTextDarkerGray));
    }
}
