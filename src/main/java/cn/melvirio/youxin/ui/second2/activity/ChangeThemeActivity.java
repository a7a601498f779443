/*
 * Lets the user pick a photo, crop it to an 18:15 aspect ratio and upload it as a custom
 * home-screen background, while ChangeThemeFragment lists the available themes. The picked image
 * arrives in the three-argument getImageBitmap, which starts the cropper. onActivityResult turns
 * the cropped Uri into a Bitmap and passes it to the one-argument getImageBitmap, which writes it
 * to a file and uploads it. A successful upload refreshes the fragment's list.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseImageActivity;
import cn.melvirio.youxin.event.UploadImgEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.second2.fragment.ChangeThemeFragment;

import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmUploadRequest;

public class ChangeThemeActivity extends BaseImageActivity {
    /**
     * Assigned in initData; the success callback in uploadImg calls refresh on it, so it relies on
     * initData having run first.
     */
    private ChangeThemeFragment changeThemeFragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("首页背景")
                .setBackImage(R.drawable.ic_back_theme)
                .setLineHeight(0.5f)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_change_theme);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        changeThemeFragment = new ChangeThemeFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_change_theme, changeThemeFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cropper's result is handled here; a null result or a null Uri means nothing is
        // converted or uploaded.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null && result.getUri() != null) {
                Uri resultUri = result.getUri();
                Bitmap bitmap = uriToBitmap(mActivity, resultUri);
                this.getImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
        CropImage.activity(imageUri).setAspectRatio(18, 15).start(this);
    }

    @Override
    public void getImageBitmap(Bitmap imageBitmap) {
        if (imageBitmap != null) {
            // The upload goes ahead only if bitmapToFile produced a file that exists on disk.
            File file = bitmapToFile(imageBitmap);
            if (file.exists()) {
                uploadImg(file);
            }
        }
    }

    @Subscribe
    public void getUploadImg(UploadImgEvent event) {
        // Event type 1 opens the upload dialog; other types are ignored.
        if (event.type == 1) {
            dialogUpload.showDialog();
        }
    }

    private void uploadImg(File file) {
        showLoading("请等待...");
        Map<String, String> params = API.getParams("userId", API.getUserId());
        // The file is sent under the form field name "file", with userId as an extra parameter,
        // and the request carries this activity's request tag.
        ZmVolley.request(new ZmUploadRequest(API.saveBackgroundImage,
                new VolleyErrorListener(ChangeThemeActivity.this, "上传自定义背景"), new VolleySuccessListener(ChangeThemeActivity.this, "上传自定义背景", 3) {
            @Override
            public void onSuccessResponse(String response) {
                //刷新皮肤列表
                changeThemeFragment.refresh();
            }
        }, "file", file, params), getRequestTag());
    }
}
