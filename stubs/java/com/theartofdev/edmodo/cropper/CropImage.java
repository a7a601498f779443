package com.theartofdev.edmodo.cropper;

// Replacement of the Android-Image-Cropper entry point, written from the app's only caller (ChangeThemeActivity):
// starts CropImageActivity for an image and reads the cropped image's Uri back from its result.

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Starts the crop screen and reads its result. */
public final class CropImage {

    /** The request code of the crop screen's result. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 2031;

    static final String EXTRA_SOURCE = "crop_source", EXTRA_ASPECT_X = "crop_aspect_x", EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_RESULT = "crop_result";

    /** A crop of the image at uri, 1:1 unless setAspectRatio says otherwise. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's result, or null when it gave none (e.g. it was left with back). */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT));
    }

    public static final class ActivityBuilder {

        private final Uri source;
        /**
         * Unlike the library, where the default 1:1 crop window can be reshaped freely, the crop
         * here always keeps this ratio.
         */
        private int aspectX = 1, aspectY = 1;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /** Opens the crop screen; its result comes to activity.onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_ASPECT_X, aspectX).putExtra(EXTRA_ASPECT_Y, aspectY), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image, a JPEG file in the app's cache directory. */
        public Uri getUri() {
            return uri;
        }
    }
}
