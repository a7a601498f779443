/*
 * Fills a ZmAdapter grid with images, each loaded directly from its string. Tapping a cell goes to
 * the listener when one was given; otherwise it opens ShowBigImageListActivity over the separate
 * images list at the tapped index. When count is above zero, the last cell shows a "+count" label.
 * The shorter constructors fall back to count 0, the 1:1 grid layout and no listener.
 */
package cn.melvirio.youxin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends ZmAdapter<String> {

    /**
     * Used only by the full-screen viewer; it stays null until setImages succeeds, and while it is
     * null or empty, taps without a listener do nothing.
     */
    private ArrayList<String> images;
    private int count;
    private OnCallbackListener listener;

    public GridImageAdapter(Context mContext, List<String> itemList) {
        this(mContext, itemList, 0, R.layout.item_grid_image_1_1);
    }

    public GridImageAdapter(Context mContext, List<String> itemList, int count) {
        this(mContext, itemList, count, R.layout.item_grid_image_1_1);
    }

    public GridImageAdapter(Context mContext, List<String> itemList, int count, int layoutId) {
        this(mContext, itemList, count, layoutId, null);
    }

    /**
     * The other three constructors end here.
     */
    public GridImageAdapter(Context mContext, List<String> itemList, int count, int layoutId, OnCallbackListener listener) {
        super(mContext, itemList, layoutId);
        this.count = count;
        this.listener = listener;
    }

    public void setImages(List<String> itemList) {
        try {
            // putStringArrayListExtra needs an ArrayList; any other List type throws
            // ClassCastException here, which is caught, leaving images at its previous value.
            this.images = (ArrayList<String>) itemList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setList(List<String> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, String t, final int position) {
        ImageView iv_image = zmHolder.getView(R.id.iv_image);
        MyApplication.imageLoader.loadImage(t, iv_image);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallback(position, t);
                } else if (images != null && images.size() > 0) {
                    mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                            .putExtra("page", position)
                            .putStringArrayListExtra("images", images));
                }
            }
        });
        TextView tv_count = zmHolder.getView(R.id.tv_count);
        // With 3 items and count 5, only cell 2 shows "+5"; every other cell hides the label.
        tv_count.setVisibility(position == itemList.size() - 1 && count > 0 ? View.VISIBLE : View.GONE);
        tv_count.setText("+" + count);
    }
}
