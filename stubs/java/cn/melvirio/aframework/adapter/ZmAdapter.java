// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// a list adapter (ListView, GridView) whose items are built from one layout through a ZmHolder.
package cn.melvirio.aframework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ZmAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> itemList;
    private int layoutId;

    /** The item layout then comes from setLayout(). */
    public ZmAdapter(Context mContext, List<T> itemList) {
        this(mContext, itemList, 0);
    }

    public ZmAdapter(Context mContext, List<T> itemList, int layoutId) {
        this.mContext = mContext;
        this.itemList = itemList;
        this.layoutId = layoutId;
    }

    /** Replaces the items (the caller notifies the change). */
    public void setList(List<T> itemList) {
        this.itemList = itemList;
    }

    /** The item layout: the one given to the constructor, unless a subclass says otherwise. */
    public int setLayout() {
        return layoutId;
    }

    /** Fills one item's views. */
    public abstract void init(ZmHolder holder, T item, int position);

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(setLayout(), parent, false);
            convertView.setTag(new ZmHolder(convertView));
        }
        init((ZmHolder) convertView.getTag(), getItem(position), position);
        return convertView;
    }
}
