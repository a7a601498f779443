/*
 * Fetches the service agreement for the current user and renders it as HTML in a WebView that is
 * the screen's whole content. The app type picks both the endpoint and the field read from the
 * first ServiceAgreement: content for type 1, deal otherwise. That text is prefixed with
 * MyApplication.addData before it is loaded.
 */
package cn.melvirio.youxin.ui.third.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.ServiceAgreement;
import cn.melvirio.youxin.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ServiceAgreementActivity extends BaseActivity {

	private WebView webView;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("服务协议")
				.setBackImage(MyApplication.getAppType(mActivity) == 2 ? R.drawable.ic_back_theme : R.drawable.ic_back_theme_1)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		webView = new WebView(mActivity);
		// Long clicks are cancelled through AtyUtils before the view is installed as content.
		AtyUtils.cancelLongClick(webView);
		setContent(webView);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		Map<String, String> params = API.getParams("userId", API.getUserId());
		ZmVolley.request(new ZmStringRequest(MyApplication.getAppType(mActivity) == 1 ? API.user_useDeal : API.ygDeal_getDeal, params,
				new VolleyDatasListener<ServiceAgreement>(this, "服务协议", ServiceAgreement.class) {

					@Override
					public void onDatasResponse(List<ServiceAgreement> datas) {
						// Only the first element is used; an empty list would make get(0) throw.
						String url = MyApplication.getAppType(mActivity) == 1 ? MyApplication.addData + datas.get(0).content : MyApplication.addData + datas.get(0).deal;
						// The text is loaded as data rather than fetched by URL. API.IMAGE_URL
						// serves as the base, so relative image and link paths in the HTML resolve
						// against it, and no history URL is recorded.
						webView.loadDataWithBaseURL(API.IMAGE_URL, url, "text/html", "UTF-8", null);
					}
				}, new VolleyErrorListener(this, "服务协议")), REQUEST_TAG);
	}
}
