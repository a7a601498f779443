// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the views of one ZmAdapter item, found once by id.
package cn.melvirio.aframework.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ZmHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ZmHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }
}
