/*
 * Lists background images in a two-column grid, with the image the user last chose moved to the
 * front and marked selected. The overrides feed a base recycler fragment. setUrl and setParams
 * describe the request, filterResponse turns the raw response into items, and initAdapter supplies
 * the adapter. A footer button posts an UploadImgEvent with value 1 on the shared bus.
 */
package cn.melvirio.youxin.ui.second2.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.ChangeThemeAdapter;
import cn.melvirio.youxin.base.BaseRecyclerFragment;
import cn.melvirio.youxin.bean.ChangeTheme;
import cn.melvirio.youxin.event.UploadImgEvent;
import cn.melvirio.youxin.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration2;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class ChangeThemeFragment extends BaseRecyclerFragment<ChangeTheme> {
	/**
	 * Saved id of the chosen background, read from preferences with an empty default. When nothing
	 * is stored, no item is moved.
	 */
	private String backgroundImageId;
	private View footView;

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new GridLayoutManager(mActivity, 2);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		GridItemDecoration2 mItemDecoration2 = new GridItemDecoration2(
				mActivity, adapter, true);
		mItemDecoration2.setDecorationColorRes(R.color.colorBgLighterGray);
		mItemDecoration2.setDecorationHeightRes(R.dimen.padding_big);
		return mItemDecoration2;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Read after super.initView, before any response reaches filterResponse, which uses this
		// id.
		backgroundImageId = (String) SpUtils.getData(mActivity,
				"BackgroundImageId", "");
	}

	@Override
	public void setRefreshView() {
		recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity,
				R.color.colorBgLighterGray));
	}

	@Override
	public BaseQuickAdapter<ChangeTheme, BaseViewHolder> initAdapter() {
		return new ChangeThemeAdapter(R.layout.item_change_theme, dataList);
	}

	@Override
	public String setUrl() {
		return API.getBackgroundImage;
	}

	@Override
	public Map<String, String> setParams() {
		return API.getParams("userId", API.getUserId());
	}

	/**
	 * Returns null when filterJson rejects the response. On a match the item is inserted at the
	 * front and its old copy, now one place later, is removed at i + 1. For example, [A, B, C]
	 * with C saved gives [C, A, B, C] at i = 2 and then [C, A, B]. Whatever ends up first is
	 * marked selected, so with no saved id the server's first item is.
	 */
	@Override
	public List<ChangeTheme> filterResponse(String response) {
		AtyUtils.i("背景列表", response);
		if (API.filterJson(response)) {
			List<ChangeTheme> datas = API.parseJson(response,
					ChangeTheme.class);
			if (!TextUtils.isEmpty(backgroundImageId)) {
				for (int i = 0; i < datas.size(); i++) {
					if (
							backgroundImageId.equals(datas.get(i).id)
							) {
						datas.add(0, datas.get(i));
						datas.remove(i + 1);
					}
				}
			}
			if (datas != null && datas.size() > 0) {
				datas.get(0).isSelect = true;
			}
			return datas;
		}
		return null;
	}

	@Override
	public void initFooterView(
			BaseQuickAdapter<ChangeTheme, BaseViewHolder> adapter) {
		// Removing the previous footer first keeps a single confirm button when this runs again.
		if (footView != null) {
			adapter.removeFooterView(footView);
			footView = null;
		}
		footView = View.inflate(mActivity, R.layout.change_theme_foot_view,
				null);
		TextView tv_confirm = footView.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts on the shared bus; this fragment does no upload work itself.
				BusProvider.getInstance().post(new UploadImgEvent(1));
			}
		});
		adapter.addFooterView(footView);
	}
}
