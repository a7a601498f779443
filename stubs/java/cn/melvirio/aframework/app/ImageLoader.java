// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// loading an image (a URL or a file path) into an ImageView, through Glide.
package cn.melvirio.aframework.app;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public void loadImage(String url, ImageView imageView) {
        Glide.with(AfApplication.appContext).load(url).into(imageView);
    }

    /** As loadImage(url, imageView), showing the placeholder drawable until the image is there. */
    public void loadImage(String url, ImageView imageView, int placeholderResId) {
        Glide.with(AfApplication.appContext).load(url).placeholder(placeholderResId).into(imageView);
    }
}
