/*
 * Shows a list of reminder times, one row per entry, with only the time text bound in each row.
 */
package cn.melvirio.youxin.adapter;

import android.content.Context;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.TimeRemindList;

import java.util.List;

public class TimeRemindListAdapter extends ZmAdapter<TimeRemindList> {

	public TimeRemindListAdapter(Context mContext, List<TimeRemindList> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<TimeRemindList> itemList) {
		super.setList(itemList);
		// Replacing the list also tells the view to redraw, so callers do not need to notify it
		// separately.
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_time_remind;
	}

	@Override
	public void init(ZmHolder helper, TimeRemindList item, int position) {
		helper.setText(R.id.tv_remind_time, item.time);
	}
}
