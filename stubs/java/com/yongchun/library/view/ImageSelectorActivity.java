/*
 * Stand-in for ImageSelector's ImageSelectorActivity (com.yongchun.library.view), written from the
 * app's callers, not from the library's code. It lists the device's images from the media store,
 * newest first, in a grid; the one tapped is returned (after ImageCropActivity when cropping was
 * asked for) as a file path in the "outputList" string extra, with RESULT_OK.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yongchun.library.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {

    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";
    private static final String EXTRA_ENABLE_CROP = "EnableCrop";
    private static final int COLUMNS = 3;

    private final List<String> images = new ArrayList<>();
    private boolean enableCrop;

    public static void start(Activity activity, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableCrop = getIntent().getBooleanExtra(EXTRA_ENABLE_CROP, false);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setTextColor(Color.WHITE);
        cancel.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtils.dip2px(this, 12);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(v -> finish());
        root.addView(cancel);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setTextColor(Color.GRAY);
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, images.isEmpty() ? 1 : 0));

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        int spacing = ScreenUtils.dip2px(this, 2);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        final int cell = (ScreenUtils.getScreenWidth(this) - spacing * (COLUMNS - 1)) / COLUMNS;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(ImageSelectorActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                }
                Glide.with(ImageSelectorActivity.this).load(new File(images.get(position))).into(imageView);
                return imageView;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> onImagePicked(images.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, images.isEmpty() ? 0 : 1));
        setContentView(root);
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void onImagePicked(String path) {
        if (enableCrop) {
            ImageCropActivity.startCrop(this, path);
        } else {
            returnPath(path);
        }
    }

    private void returnPath(String path) {
        setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, path));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageCropActivity.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            returnPath(data.getStringExtra(ImageCropActivity.OUTPUT_PATH));
        }
    }
}
