/*
 * Shared base for list-picker dialogs built from dialog_list_type. Subclasses supply the title,
 * the confirm text and the rows. The full constructor stores type and listData, then builds the
 * adapter from getListData(). Tapping a row makes it the only selected row and redraws the list.
 * If a callback is set, the tap also sends the row's content text together with the constructor's
 * type, then dismisses. The confirm button only dismisses.
 */
package cn.melvirio.youxin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.ListTypeAdapter;
import cn.melvirio.youxin.bean.ListType;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class AbsListTypeDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener {

    private TextView tv_title, tv_confirm;
    private RecyclerView rv_list;

    private int type;
    private ListTypeAdapter listTypeAdapter;
    public List<ListType> listData;

    /**
     * This constructor builds no adapter and never calls getListData, so listData stays null.
     */
    public AbsListTypeDialog(Context context) {
        super(context);
    }

    public AbsListTypeDialog(Context context, OnCallbackListener onCallbackListener, int type, List<ListType> listData) {
        super(context, onCallbackListener);
        this.type = type;
        // listData must be assigned before the next call, because subclasses such as
        // SelectWorkTypeDialog return this field from getListData.
        this.listData = listData;
        setListTypeAdapter();
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_list_type, null);
        tv_title = view.findViewById(R.id.tv_title);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));

        tv_title.setText(getTitle());
        tv_confirm.setText(getConfirm());

        tv_confirm.setOnClickListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    private void setListTypeAdapter() {
        // Overwrites listData with the subclass result, so onItemClick indexes the same list the
        // adapter displays. Setting the adapter needs rv_list, which only initDialog assigns.
        listTypeAdapter = new ListTypeAdapter(R.layout.item_list_type, listData = getListData());
        listTypeAdapter.setOnItemClickListener(this);
        rv_list.setAdapter(listTypeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Reads the content before changing the selection. It then clears every row and marks the
     * tapped one, which keeps selection single-choice. Without a callback the highlight changes
     * but the dialog stays open.
     */
    @Override
    public void onItemClick(BaseQuickAdapter a, View v, int position) {
        String content = listData.get(position).content;
        for (ListType item : listData) {
            item.isSelect = false;
        }
        listData.get(position).isSelect = true;
        listTypeAdapter.setNewData(listData);
        if (onCallbackListener != null) {
            onCallbackListener.onCallback(type, content);
            dialog.dismiss();
        }
    }

    public abstract List<ListType> getListData();

    public abstract String getTitle();

    public abstract String getConfirm();
}
