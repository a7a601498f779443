package cn.melvirio.youxin.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.JiZhangFenleiList;
import cn.melvirio.youxin.event.CategoryClickEvent;
import cn.melvirio.youxin.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import zm.bus.event.BusProvider;

/**
 * Binds one category cell: the title, an icon loaded from API.IMAGE_URL plus the item's inco, and
 * a border shown only while isClick is set. A tap posts a CategoryClickEvent with inco, title and
 * id on the shared bus, so the subscribers handle selection.
 */
public class AddIncomeCategoryAdapter1 extends BaseQuickAdapter<JiZhangFenleiList, BaseViewHolder> {


    public AddIncomeCategoryAdapter1(int layoutResId, @Nullable List<JiZhangFenleiList> data) {
        // The layout is fixed to item_add_incom_category1, and layoutResId is ignored;
        // AddIncomeCategoryAdapter passes 0.
        super(R.layout.item_add_incom_category1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JiZhangFenleiList item) {
        helper.setText(R.id.tv_title,item.title);
        MyApplication.imageLoader.loadImage(API.IMAGE_URL+item.inco,helper.getView(R.id.iv_inco));

        SuperImageView iv_border = helper.getView(R.id.iv_border);
        iv_border.setVisibility(item.isClick?View.VISIBLE:View.INVISIBLE);
        // Color.parseColor throws on an empty value, so an item without a color keeps the plain
        // title colour and the border's colour.
        helper.setTextColor(R.id.tv_title,item.isClick&&!TextUtils.isEmpty(item.color)?Color.parseColor(item.color): ContextCompat.getColor(mContext,R.color.colorText));
        // The border colour is set whenever a colour is present, even on unselected items, because
        // the border stays invisible unless isClick is true.
        if(!TextUtils.isEmpty(item.color)){
            iv_border.setBorderColor(Color.parseColor(item.color));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isClick is not changed here, so the highlight only moves when the data is
                // updated and rebound.
                BusProvider.getInstance().post(new CategoryClickEvent(item.inco,item.title,item.id));
            }
        });
    }
}
