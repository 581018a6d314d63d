// Stand-in for ImageSelector's picking screen (com.yancy.imageselector): a title bar in the
// configured colours over a grid of the device's images (MediaStore, newest first), each shown
// through the config's ImageLoader. Tapping one returns its path in "select_result"; with crop
// set, the path of its centre square, scaled to at most 500 px and written as a JPEG into the
// config's folder under external storage. Back returns no result.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds its screen in code from the config that ImageSelector.open left in sConfig, and falls
 * back to defaults with no image loader, so the grid cells stay blank in that case. A background
 * thread lists the MediaStore image paths that exist as files and hands them to the grid on the UI
 * thread. A tap finishes with that one path, or with a cropped copy of it; a failed crop only logs
 * and keeps the screen open.
 */
public class ImageSelectorActivity extends Activity {

    private static final String TAG = "ImageSelector";
    private static final int CROP_SIZE = 500;

    /** The config of the screen being opened, set by ImageSelector.open. */
    static ImageConfig sConfig;

    private ImageConfig mConfig;
    private final List<String> mPaths = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = sConfig != null ? sConfig : new ImageConfig.Builder(null).build();
        getWindow().setStatusBarColor(mConfig.steepToolBarColor);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(mConfig.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("<");
        back.setOnClickListener(v -> finish());
        bar.addView(back);
        bar.addView(barText("图片"));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(48 * density)));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        int spacing = Math.round(2 * density);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        parent.getWidth() / 3));
                if (mConfig.imageLoader != null) {
                    mConfig.imageLoader.displayImage(parent.getContext(), mPaths.get(position), image);
                }
                return image;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> choose(mPaths.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        new Thread(this::loadImages, "imageselector-query").start();
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(mConfig.titleTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    private void loadImages() {
        List<String> paths = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not list the images", e);
        }
        runOnUiThread(() -> {
            mPaths.clear();
            mPaths.addAll(paths);
            mAdapter.notifyDataSetChanged();
        });
    }

    private void choose(String path) {
        String result = path;
        if (mConfig.crop) {
            try {
                result = crop(path);
            } catch (IOException e) {
                Log.w(TAG, "Could not crop " + path, e);
                return;
            }
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(result);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths));
        finish();
    }

    private String crop(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= CROP_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            throw new IOException("Not an image: " + path);
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap scaled = Bitmap.createScaledBitmap(square, Math.min(size, CROP_SIZE), Math.min(size, CROP_SIZE), true);
        File dir = new File(Environment.getExternalStorageDirectory(), mConfig.filePath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return out.getAbsolutePath();
    }
}
