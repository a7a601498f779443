package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.ChangeTheme;
import cn.melvirio.youxin.event.SaveWagesEvent;
import cn.melvirio.youxin.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Shows theme backgrounds with single selection. A tap clears isSelect on every item, marks the
 * tapped one, sends the choice through updateSelectedImg and rebinds the whole list with
 * setNewData.
 */
public class ChangeThemeAdapter extends BaseQuickAdapter<ChangeTheme, BaseViewHolder> {


    public ChangeThemeAdapter(int layoutResId, @Nullable List<ChangeTheme> data) {
        // Unlike the other adapters here, this one uses the layout the caller supplies, which must
        // contain iv_theme_bg and iv_select.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChangeTheme item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.url, helper.getView(R.id.iv_theme_bg));
        helper.setImageResource(R.id.iv_select, item.isSelect ? R.drawable.ic_select : R.drawable.ic_normol);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes locally before the request is sent, whatever its result.
                for (ChangeTheme themeData : mData) {
                    themeData.isSelect = false;
                }
                item.isSelect = true;

                updateSelectedImg(item.id);

                // Passing the same list to setNewData rebinds every row, so the previously
                // selected row loses its check icon too.
                setNewData(mData);
            }
        });
    }


    /**
     * description：上传选中的图片
     */
    private void updateSelectedImg(String id) {
        // The adapter's context must implement IBaseView, or this cast throws ClassCastException.
        // The view gives the request tag and is handed to the success and error listeners.
        final IBaseView mView = (IBaseView) mContext;

        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("id", id);
        params.put("flag", "1");
        ZmStringRequest request = new ZmStringRequest(API.setBackgroundImageCheck, params, new VolleySuccessListener(mView,
                "上传选中的图片", 0) {
            @Override
            public void onSuccessResponse(String result) {
                // On success, SaveWagesEvent(2) is posted on the bus, so subscribers can react to
                // the new background.
                BusProvider.getInstance().post(new SaveWagesEvent(2));
            }
        }, new VolleyErrorListener(mView, "上传选中的图片"));
        ZmVolley.request(request, mView.getRequestTag());


    }
}
