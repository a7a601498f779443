// Replacement of the maker's library cn.melvirio.wximageselector, written from the app's callers:
// a grid of picked photos (and, when asked, an "add" cell) that opens ImageSelectorActivity; it grows to
// show every row, so it can sit in a ScrollView.
package cn.melvirio.wximageselector.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.wximageselector.ImageSelectorActivity;

public class PhotoPickerGridView extends GridView {

    private final ArrayList<String> photoPaths = new ArrayList<>();
    private final BaseAdapter adapter = new PhotosAdapter();
    private boolean uploadByGridView = true;
    private DefaultPhotoPickerImageLoader imageLoader;

    public PhotoPickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(3);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            if (position == photoPaths.size()) {
                uploadPics();
            }
        });
    }

    /** Whether the grid shows an "add" cell after the photos. */
    public void setUploadByGridView(boolean uploadByGridView) {
        this.uploadByGridView = uploadByGridView;
        adapter.notifyDataSetChanged();
    }

    public void setImageLoader(DefaultPhotoPickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void addPhotos(ArrayList<String> paths) {
        if (paths != null) {
            photoPaths.addAll(paths);
            adapter.notifyDataSetChanged();
        }
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    /** Opens the picker; its answer comes to the activity's onActivityResult with the loader's request code. */
    public void uploadPics() {
        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), ImageSelectorActivity.class),
                imageLoader.getRequestCode());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /** How the grid shows a photo, and the request code of the picker. */
    public interface DefaultPhotoPickerImageLoader {

        void loadImage(String path, ImageView iv);

        int getRequestCode();
    }

    private class PhotosAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoPaths.size() + (uploadByGridView ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < photoPaths.size() ? photoPaths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AbsListView.LayoutParams square = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getColumnWidth());
            if (position == photoPaths.size()) {
                TextView add = new TextView(getContext());
                add.setText("+");
                add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                add.setTextColor(Color.GRAY);
                add.setGravity(Gravity.CENTER);
                add.setBackgroundColor(Color.parseColor("#EEEEEE"));
                add.setLayoutParams(square);
                return add;
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(square);
            imageLoader.loadImage(photoPaths.get(position), image);
            return image;
        }
    }
}
