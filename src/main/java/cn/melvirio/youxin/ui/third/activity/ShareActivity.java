/*
 * Base class for screens that turn a view into an image and let the user save or share it. A
 * subclass supplies a layout holding the four share buttons. It captures a view with getViewBitmap
 * and stores it through bitmapToFile, filling the shared bitmap and imageFile fields. onClick does
 * nothing until imageFile exists on disk, and onDestroy recycles the bitmap and deletes imageFile.
 */
package cn.melvirio.youxin.ui.third.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.share.ShareSdkUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.anthonycr.grant.PermissionsResultAction;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public abstract class ShareActivity extends BaseActivity implements OnClickListener, PlatformActionListener {

	/**
	 * Set by the subclass; whether this file exists on disk decides if any of the four buttons
	 * responds.
	 */
	protected File imageFile;
	protected Bitmap bitmap;
	protected TextView tv_share_download, tv_share_wzone, tv_share_wx, tv_share_qq;

	/**
	 * Subclasses that override initView must call super first so the four buttons are found and
	 * wired; their layout must contain these ids.
	 */
	@Override
	public void initView() {
		tv_share_download = findViewById(R.id.tv_share_download);
		tv_share_wzone = findViewById(R.id.tv_share_wzone);
		tv_share_wx = findViewById(R.id.tv_share_wx);
		tv_share_qq = findViewById(R.id.tv_share_qq);

		tv_share_download.setOnClickListener(this);
		tv_share_wzone.setOnClickListener(this);
		tv_share_wx.setOnClickListener(this);
		tv_share_qq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before the capture is written, or after the file is gone, are dropped
		// silently.
		if (imageFile != null && imageFile.exists()) {
			switch (v.getId()) {
			case R.id.tv_share_download:
				String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
				// Storage permissions are requested only for the download button, because sharing
				// reads imageFile directly.
				requestPermissions(permissions, new PermissionsResultAction() {

					@Override
					public void onGranted() {
						// Writes a second copy under a new timestamp name, separate from
						// imageFile, so onDestroy does not remove this copy.
						File file = bitmapToFile(bitmap);// 保存
						if (file.exists()) {
							AtyUtils.showLong(mActivity, "图片已保存至" + file.getAbsolutePath(), false);
						}
					}

					@Override
					public void onDenied(String permission) {
						AtyUtils.showShort(mActivity, "请开启存储权限", false);
					}
				});
				break;
			case R.id.tv_share_wzone:
				// Each share button passes its own platform code with the image path. Results come
				// back to the empty PlatformActionListener callbacks below, so the user is not
				// told the outcome.
				ShareSdkUtils.sharePic(3, imageFile.getAbsolutePath(), this);
				break;
			case R.id.tv_share_wx:
				ShareSdkUtils.sharePic(2, imageFile.getAbsolutePath(), this);
				break;
			case R.id.tv_share_qq:
				ShareSdkUtils.sharePic(1, imageFile.getAbsolutePath(), this);
				break;
			}
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null) {
			// Frees the pixel memory; the bitmap must not be drawn after this.
			bitmap.recycle();
		}
		if (imageFile != null && imageFile.exists()) {
			// Removes only the captured image; downloaded copies have other names and stay.
			imageFile.delete();
		}
		super.onDestroy();
	}

	/**
	 * Draws the view at its measured size into a new ARGB_8888 bitmap, which uses 4 bytes per
	 * pixel, so a 720×1280 view takes 3,686,400 bytes. Returns null for a null view. The view must
	 * already be measured with non-zero width and height, because Bitmap.createBitmap rejects zero
	 * sizes.
	 */
	protected Bitmap getViewBitmap(View view) {
		if (view == null) {
			return null;
		}
		// 利用bitmap生成画布
		Bitmap shareBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(shareBitmap);
		// 把view中的内容绘制在画布上
		view.draw(c);
		return shareBitmap;
	}

	/**
	 * Saves the bitmap as a quality-100 JPEG under DCIM/Camera on external storage, named by
	 * System.currentTimeMillis. The File is returned whether or not writing succeeded, so callers
	 * check exists(). The finally block asks AtyUtils.scanFile to index the path in every case.
	 */
	protected File bitmapToFile(Bitmap bitmap) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		String fileName = System.currentTimeMillis() + ".jpeg";
		File file = new File(path + File.separator + "DCIM/Camera", fileName);
		// 检测文件夹是否存在，如果不存在就创建
		file.getParentFile().mkdirs();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			AtyUtils.showShort(mActivity, "图片保存失败", false);
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();// 写了一半的文件不留
			AtyUtils.showShort(mActivity, "图片保存失败", false);
		} finally {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (file != null) {
				AtyUtils.scanFile(mActivity, file.getAbsolutePath());
			}
		}
		return file;
	}
}
