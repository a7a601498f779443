// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// an activity base that also picks an image: dialogUpload offers the camera or the album (the platform's
// own screens), and the picked image comes back through getImageBitmap.
package cn.melvirio.aframework.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.anthonycr.grant.PermissionsResultAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;

public abstract class AfImageActivity<P extends BasePresenter> extends AfActivity<P> {

    private static final int REQUEST_CAMERA = 1101;
    private static final int REQUEST_ALBUM = 1102;

    /** The "camera or album" choice. */
    protected BaseDialog dialogUpload;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogUpload = new BaseDialog(this) {
            @Override
            public Dialog initDialog(Context context) {
                return new AlertDialog.Builder(context)
                        .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                            if (which == 0) {
                                openCamera();
                            } else {
                                startActivityForResult(new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                            }
                        })
                        .create();
            }

            @Override
            public void onClick(View v) {
            }
        };
    }

    private void openCamera() {
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CAMERA);
                    }

                    @Override
                    public void onDenied(String permission) {
                        AtyUtils.showShort(mActivity, "请开启拍照和存储权限", false);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)) {
            return;
        }
        Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : data.getData();
        String path = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        getImageBitmap(uri, path, uriToBitmap(this, uri));
    }

    /** The picked or taken image: its uri, its file path when the media store knows it, and the bitmap. */
    public abstract void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap);

    public abstract void getImageBitmap(Bitmap imageBitmap);

    /** The image behind the uri, or null when it cannot be read. */
    protected Bitmap uriToBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The bitmap as a JPEG file in the cache folder (the file does not exist when it could not be written). */
    protected File bitmapToFile(Bitmap bitmap) {
        File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            file.delete();
        }
        return file;
    }
}
