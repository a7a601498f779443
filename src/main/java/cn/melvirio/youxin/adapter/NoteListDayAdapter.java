/*
 * Lists one day's notes with their images and a button that sets or clears importance. Tapping the
 * button sends a request to the note_updateImp endpoint. On success it posts a NoteEvent with type
 * 3 or 4 on the Otto bus. This adapter and any other registered adapter then update the matching
 * item in updateNoteEvent. The item's isImportant flag is therefore changed only by the event
 * handler, not by the click itself.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.NoteList;
import cn.melvirio.youxin.event.NoteEvent;
import cn.melvirio.youxin.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NoteListDayAdapter extends BaseQuickAdapter<NoteList, BaseViewHolder> {

    public NoteListDayAdapter(int layoutResId, @Nullable List<NoteList> data) {
        super(R.layout.item_note_list_day, data);
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteList item) {
        // Only the first row hides its top line.
        helper.setGone(R.id.line_top, helper.getLayoutPosition() == 0);
        helper.setText(R.id.tv_content, item.content);
        GridView gv_images = helper.getView(R.id.gv_images);
        gv_images.setVisibility(View.GONE);
        if (item.images != null && item.images.size() > 0) {
            int count = 0;
            List<String> images = new ArrayList<>();
            if (item.images.size() > 4) {
                count = item.images.size() - 4;
                for (int i = 0; i < 4; i++) {
                    images.add(item.images.get(i));
                }
            } else {
                images.addAll(item.images);
            }
            GridImageAdapter mAdapter = new GridImageAdapter(mContext, images, count);
            mAdapter.setImages(item.images);
            gv_images.setAdapter(mAdapter);
            gv_images.setVisibility(View.VISIBLE);
        }
        TextView tv_important = helper.getView(R.id.tv_important);
        // The button's look comes from the stored flag, where "1" means important.
        API.setImportant(mContext, tv_important, TextUtils.equals(item.isImportant, "1"));
        tv_important.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the current state, so one tap on an important note
                // requests clearing it.
                setImportant(item.id, !TextUtils.equals(item.isImportant, "1"), item);
            }
        });
    }

    private void setImportant(final String id, final boolean isImportant, final NoteList item) {
        // The hosting context must implement IBaseView, because it shows the loading text, handles
        // the listeners and supplies the request tag. Any other context fails here with a
        // ClassCastException.
        final IBaseView mView = (IBaseView) mContext;
        mView.showLoading(isImportant ? "正在设置重要..." : "正在取消重要...");
        // userId:用户ID
        // id:事情ID
        // important:重要，1为重要，不传为取消重要
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("important", isImportant ? "1" : "");
        // The item's id is sent to the server. The separate id parameter is used only for the
        // event, and the click handler passes the same value for both.
        params.put("id", item.id);
        ZmStringRequest request = new ZmStringRequest(API.note_updateImp, params,
                new VolleySuccessListener(mView, isImportant ? "设置重要" : "取消重要",
                        3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        // The row is redrawn here, but the new flag is only written when
                        // updateNoteEvent handles the event posted next.
                        notifyDataSetChanged();
                        // Type 3 means importance was set and type 4 means it was cleared,
                        // matching the cases in updateNoteEvent.
                        BusProvider.getInstance().post(new NoteEvent(isImportant ? 3 : 4, id));
                    }
                }, new VolleyErrorListener(mView, isImportant ? "设置重要" : "取消重要",
                isImportant ? "设置重要失败，请稍后再试！"
                : "取消重要失败，请稍后再试！"));
        // The request is tagged with the view's request tag.
        ZmVolley.request(request, mView.getRequestTag());
    }

    @Subscribe
    public void updateNoteEvent(NoteEvent event){
        // Same handling as the note list adapter: types 3, 4 and 5 set the flag, clear it or
        // remove the note. Only the first note with a matching id is changed, and the whole list
        // is then rebound.
        if (event.type > 2){
            for (int i = 0; i < mData.size(); i++) {
                NoteList item = mData.get(i);
                if (TextUtils.equals(item.id,event.id)){
                    switch (event.type) {
                        case 3:
                            item.isImportant = "1";
                            break;
                        case 4:
                            item.isImportant = "0";
                            break;
                        case 5:
                            mData.remove(i);
                            break;
                    }
                    setNewData(mData);
                    break;
                }
            }
        }
    }
}
