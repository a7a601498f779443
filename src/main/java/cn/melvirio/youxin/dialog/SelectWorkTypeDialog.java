/*
 * List-picker dialog whose rows are exactly the list the caller passes in, under a fixed title and
 * a cancel button.
 */
package cn.melvirio.youxin.dialog;

import android.content.Context;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.youxin.bean.ListType;

import java.util.List;

public class SelectWorkTypeDialog extends AbsListTypeDialog {

    public SelectWorkTypeDialog(Context context) {
        super(context);
    }

    public SelectWorkTypeDialog(Context context, OnCallbackListener onCallbackListener, int type, List<ListType> listData) {
        super(context, onCallbackListener, type, listData);
    }

    @Override
    public List<ListType> getListData() {
        // Returns the field that the base constructor set just before building the adapter, so the
        // caller's list is shown as given.
        return listData;
    }

    @Override
    public String getTitle() {
        return "请选择上班类别";
    }

    @Override
    public String getConfirm() {
        return "取消";
    }
}
