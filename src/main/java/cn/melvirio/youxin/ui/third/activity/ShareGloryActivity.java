/*
 * Builds a shareable glory card for one badge, passed in the "glory" extra, and hands it to
 * ShareActivity for saving and sharing. initData requests share details for the badge id and fills
 * in the avatar, badge image, QR code, logo and names. After a delay it snapshots ll_share into
 * bitmap and writes imageFile, which enables the share buttons. App type 1 and other types use
 * different endpoints and different ShareInfo field names.
 */
package cn.melvirio.youxin.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.GloryBadgeList;
import cn.melvirio.youxin.bean.ShareInfo;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.utils.MyUtils;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShareGloryActivity extends ShareActivity {

	/**
	 * Read from the intent; its id is sent with the request.
	 */
	private GloryBadgeList item;

	private LinearLayout ll_share;
	private ImageView iv_user_avatar;
	private TextView tv_user_name;
	private ImageView iv_badge_logo;
	private TextView tv_badge_name;
	private ImageView iv_share_logo;
	private ImageView iv_share_qrcode;

	@Override
	public void initIntent(Intent intent) {
		item = (GloryBadgeList) intent.getSerializableExtra("glory");
		// Without the extra, the screen finishes.
		if (item == null) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("分享荣耀")
				.setBackImage(MyApplication.getAppType(mActivity) == 2 ? R.drawable.ic_back_theme : R.drawable.ic_back_theme_1)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_share_glory);
	}

	@Override
	public void initView() {
		// Wires the four share buttons declared in ShareActivity, so this layout must contain
		// their ids.
		super.initView();
		ll_share = findViewById(R.id.ll_share);
		iv_user_avatar = findViewById(R.id.iv_user_avatar);
		tv_user_name = findViewById(R.id.tv_user_name);
		iv_badge_logo = findViewById(R.id.iv_badge_logo);
		tv_badge_name = findViewById(R.id.tv_badge_name);
		iv_share_logo = findViewById(R.id.iv_share_logo);
		iv_share_qrcode = findViewById(R.id.iv_share_qrcode);
	}

	@Override
	public void initData() {
		Map<String, String> params = API.getParams("userId", API.getUserId());
		// Adds the badge id next to userId, so the request carries both.
		params.put("id", item.id);
		ZmVolley.request(new ZmStringRequest(MyApplication.getAppType(mActivity) == 1 ? API.user_share : API.ygBadge_badgeDetail, params,
				new VolleyDatasListener<ShareInfo>(this, "分享徽章", ShareInfo.class) {

					@Override
					public void onDatasResponse(List<ShareInfo> datas) {
						// Only the first ShareInfo is used; get(0) throws on an empty list.
						ShareInfo shareInfo = datas.get(0);
						MyApplication.imageLoader.loadImage(API.IMAGE_URL + shareInfo.headImage, iv_user_avatar);
						// Every image path is prefixed with API.IMAGE_URL. Type 1 reads badgeUrl,
						// erweima and badgeTitle; other types read imgUrl, twoDimensionCode and
						// title.
						MyApplication.imageLoader.loadImage(MyApplication.getAppType(mActivity) == 1 ? (API.IMAGE_URL + shareInfo.badgeUrl) : (API.IMAGE_URL + shareInfo.imgUrl), iv_badge_logo);
						MyApplication.imageLoader.loadImage(MyApplication.getAppType(mActivity) == 1 ? (API.IMAGE_URL + shareInfo.erweima) : (API.IMAGE_URL + shareInfo.twoDimensionCode), iv_share_qrcode);
						// The logo is a bitmap from MyUtils rather than a URL load.
						iv_share_logo.setImageBitmap(MyUtils.getBitmap(mActivity));
						tv_user_name.setText(shareInfo.name);
						tv_badge_name.setText(MyApplication.getAppType(mActivity) == 1 ? shareInfo.badgeTitle : shareInfo.title);
						// The snapshot waits 5000 ms so the content set above, including images
						// requested from the loader, has time to draw. Sharing stays disabled
						// until then.
						ll_share.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Skips the capture if the activity was destroyed during the wait.
								// Otherwise a dead view would be drawn and a file written after
								// onDestroy has already run its cleanup.
								if (isDestroyed()) {// 页面已关闭
									return;
								}
								bitmap = getViewBitmap(ll_share);
								// The file lands in the gallery folder and is deleted again by
								// ShareActivity.onDestroy.
								imageFile = bitmapToFile(bitmap);
							}
						}, 5000);
					}
				}, new VolleyErrorListener(this, "分享徽章")), REQUEST_TAG);
	}
}
