/*
 * Lists the user's glory badges in a RecyclerView that is built in code rather than inflated from
 * a layout. initData sends the user id to one of two badge endpoints, chosen by app type. The
 * parsed GloryBadge list reaches setData through the listener, and setData attaches a fresh
 * adapter. Errors go to VolleyErrorListener under the same label.
 */
package cn.melvirio.youxin.ui.third.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.GloryBadgeAdapter;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.GloryBadge;
import cn.melvirio.youxin.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GloryBadgeActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private GloryBadgeAdapter adapter;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("荣耀徽章")
				.setBackImage(MyApplication.getAppType(mActivity) == 2 ? R.drawable.ic_back_theme : R.drawable.ic_back_theme_1)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// The RecyclerView is the whole content view, so no layout ids are involved and initView
		// only styles it.
		recyclerView = new RecyclerView(mActivity);
		setContent(recyclerView);
	}

	@Override
	public void initView() {
		// Opaque white, with alpha 0xff.
		recyclerView.setBackgroundColor(0xffffffff);
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
	}

	@Override
	public void initData() {
		Map<String, String> params = API.getParams("userId", API.getUserId());
		// App type 1 uses user_myBadge and any other value uses ygBadge_getBadge; both take the
		// same userId parameter.
		ZmVolley.request(new ZmStringRequest(MyApplication.getAppType(mActivity) == 1 ? API.user_myBadge : API.ygBadge_getBadge, params,
				new VolleyDatasListener<GloryBadge>(this, "荣耀徽章", GloryBadge.class) {

					@Override
					public void onDatasResponse(List<GloryBadge> datas) {
						setData(datas);
					}
				}, new VolleyErrorListener(this, "荣耀徽章")), REQUEST_TAG);
	}

	/**
	 * Each response builds a new adapter, so a repeated load replaces the list instead of
	 * appending to it.
	 */
	private void setData(List<GloryBadge> datas) {
		adapter = new GloryBadgeAdapter(0, datas);
		recyclerView.setAdapter(adapter);
	}
}
