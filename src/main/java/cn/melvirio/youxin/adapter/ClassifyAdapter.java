/*
 * Shows bookkeeping categories in a grid where the last two rows of the data are controls, not
 * categories: the second-to-last is an "add" button and the last switches edit mode. Outside edit
 * mode, tapping a category makes it the single selected one (isClick), gives it a colored border
 * and title, and reports code 1 with the item to onCallbackListener. In edit mode, deletable
 * categories show a delete icon that calls delType. On success, delType removes the row, posts
 * DeleteDetailEvent and JiZhangFinishEvent on the bus, and reports code -4 if the removed item was
 * the selected one.
 */
package cn.melvirio.youxin.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.JiZhangFenleiList;
import cn.melvirio.youxin.event.DeleteDetailEvent;
import cn.melvirio.youxin.event.JiZhangFinishEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.second1.activity.AddIncomeCategoryActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * @Description: 分类管理
 */
public class ClassifyAdapter extends BaseQuickAdapter<JiZhangFenleiList, BaseViewHolder> {

    /**
     * Edit mode flag, flipped by tapping the last row; while true, borders are hidden, delete
     * icons can show and category taps are ignored.
     */
    private boolean isEdit;
    /**
     * May be null; receives 1 with a newly selected item and -4 with a deleted item that was
     * selected.
     */
    private OnCallbackListener onCallbackListener;
    /**
     * Passed through unchanged as the "type" extra when the add row opens
     * AddIncomeCategoryActivity.
     */
    private int type;

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ClassifyAdapter(int layoutResId, @Nullable List<JiZhangFenleiList> data) {
        super(R.layout.item_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JiZhangFenleiList item) {
        // The click listeners below capture this bound position; with 10 entries, position 8 is
        // the add control and 9 the edit toggle.
        int pos = helper.getLayoutPosition();

        helper.setText(R.id.tv_title, item.title);
        SuperImageView iv_border = helper.getView(R.id.iv_border);
        // Color.parseColor throws IllegalArgumentException on an unparseable string, so the border
        // color is only set when a color is present.
        if (!TextUtils.isEmpty(item.color)) {
            iv_border.setBorderColor(Color.parseColor(item.color));
        }
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        // Whatever entry sits here is drawn as the add control, so its own title and icon are
        // replaced by local resources.
        if (pos == mData.size() - 2) {
            helper.setImageResource(R.id.iv_inco, R.drawable.ic_add);
            helper.setText(R.id.tv_title, "添加");
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.colorText));
        } else if (pos == mData.size() - 1) {
            helper.setImageResource(R.id.iv_inco, R.drawable.ic_jian);
            if (isEdit) {
                helper.setText(R.id.tv_title, "完成");
                helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.colorTheme));
            } else {
                helper.setText(R.id.tv_title, "减少");
                helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.colorText));
            }
        } else {
            helper.setText(R.id.tv_title, item.title);
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.colorText));
            // Only real categories load a remote icon, built as API.IMAGE_URL plus the entry's
            // inco.
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.inco, helper.getView(R.id.iv_inco));
        }

        if (item.isClick) {
            // The two control rows never show a selection border, even if their entry is flagged
            // isClick.
            if (pos != mData.size() - 2 && pos != mData.size() - 1) {
                helper.setTextColor(R.id.tv_title, Color.parseColor(item.color));
                iv_border.setVisibility(View.VISIBLE);
            } else {
                iv_border.setVisibility(View.INVISIBLE);
            }
        } else {
            iv_border.setVisibility(View.INVISIBLE);
        }

        // Edit mode overrides the selection look: titles revert to the default color, except the
        // toggle, which keeps its theme-colored "完成", and borders are hidden.
        if (isEdit) {
            if (pos != mData.size() - 1) {
                helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.colorText));
            }
            iv_border.setVisibility(View.INVISIBLE);
            // Only real categories with an empty levelId get a delete icon; entries carrying a
            // levelId cannot be removed here.
            if (pos != mData.size() - 1 && pos != mData.size() - 2 && TextUtils.isEmpty(item.levelId)) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.INVISIBLE);
            }
            helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delType(pos, item);
                }
            });
        } else {
            iv_delete.setVisibility(View.INVISIBLE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pos == mData.size() - 1 || pos == mData.size() - 2) {
                    if (pos == mData.size() - 1) {
                        // setNewData rebinds every row, so each row picks up the new isEdit value
                        // and redraws its icons and titles.
                        isEdit = !isEdit;
                        setNewData(mData);
                    } else {
                        // Sends the whole list as JSON, including the two control entries,
                        // together with the type and isCallBack=true.
                        mContext.startActivity(new Intent(mContext, AddIncomeCategoryActivity.class).putExtra("type", type).putExtra("isCallBack", true).putExtra("mData", JSON.toJSONString(mData)));
                    }
                } else {
                    if (!isEdit) {
                        // Clearing every flag before setting one keeps at most one category
                        // selected.
                        for (int i = 0; i < mData.size(); i++) {
                            mData.get(i).isClick = false;
                        }
                        mData.get(pos).isClick = true;
                        notifyDataSetChanged();

                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(1, item);
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除分类
     *
     * @param pos
     */
    public void delType(final int pos, JiZhangFenleiList item) {
        // mContext must implement IBaseView, or this cast throws ClassCastException; the loading
        // indicator is shown before the request starts.
        final IBaseView mView = (IBaseView) mContext;
        mView.showLoading("正在删除...");
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("id", item.id);
        ZmVolley.request(new ZmStringRequest(API.delType, params, new VolleySuccessListener(mView, "删除", 3) {
            @Override
            public void onSuccessResponse(String response) {
                // Removes by the position captured when the row was bound, then redraws all rows.
                mData.remove(pos);
                notifyDataSetChanged();

                BusProvider.getInstance().post(new DeleteDetailEvent());
                BusProvider.getInstance().post(new JiZhangFinishEvent());

                // The -4 callback fires only when the removed category was the selected one, so
                // the caller can react to losing the current selection.
                if (onCallbackListener != null && item.isClick) {
                    onCallbackListener.onCallback(-4, item);
                }
            }
        }, new VolleyErrorListener(mView, "删除分类", "删除分类")), mView.getRequestTag());
    }
}
