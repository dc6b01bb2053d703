/*
 * Stand-in for ImageSelector's ImageCropActivity (com.yongchun.library.view), written from the app's
 * callers, not from the library's code. It shows the image upright, with a square frame the user drags
 * over it; "完成" writes the framed part as a JPEG file and returns its path in the "outputPath" extra
 * with RESULT_OK (request code 69), "取消" returns RESULT_CANCELED.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yongchun.library.utils.CropUtil;
import com.yongchun.library.utils.FileUtils;
import com.yongchun.library.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends Activity {

    public static final int REQUEST_CROP = 69;
    public static final String OUTPUT_PATH = "outputPath";
    private static final String EXTRA_PATH = "path";

    private CropView cropView;

    public static void startCrop(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        Bitmap bitmap = path == null ? null : decodeUpright(path);
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        cropView = new CropView(this, bitmap);
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button("取消", v -> finish()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("完成", v -> save()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dip2px(this, 14);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    /** Decodes the file at no more than about twice the screen's size, turned as its EXIF says. */
    private Bitmap decodeUpright(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int limit = 2 * Math.max(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > limit) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int rotation = CropUtil.getExifRotation(new File(path));
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void save() {
        Bitmap cropped = cropView.crop();
        File file = FileUtils.createCropFile(this);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            CropUtil.closeSilently(out);
        }
        setResult(RESULT_OK, new Intent().putExtra(OUTPUT_PATH, file.getAbsolutePath()));
        finish();
    }

    /** The image fitted into the view, dimmed outside a square frame that follows the finger. */
    private static class CropView extends View {
        private final Bitmap bitmap;
        private final Paint shade = new Paint();
        private final Paint border = new Paint();
        private final RectF image = new RectF();
        private final RectF frame = new RectF();
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            image.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
            float side = Math.min(width, height) * 0.8f;
            frame.set(image.centerX() - side / 2, image.centerY() - side / 2,
                    image.centerX() + side / 2, image.centerY() + side / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, image, null);
            Path outside = new Path();
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(image, Path.Direction.CW);
            outside.addRect(frame, Path.Direction.CW);
            canvas.drawPath(outside, shade);
            canvas.drawRect(frame, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = Math.max(image.left - frame.left, Math.min(event.getX() - lastX, image.right - frame.right));
                float dy = Math.max(image.top - frame.top, Math.min(event.getY() - lastY, image.bottom - frame.bottom));
                frame.offset(dx, dy);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        /** The part of the bitmap under the frame; the middle square before the view is laid out. */
        Bitmap crop() {
            if (image.width() == 0) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            }
            float scale = bitmap.getWidth() / image.width();
            int left = Math.max(0, (int) ((frame.left - image.left) * scale));
            int top = Math.max(0, (int) ((frame.top - image.top) * scale));
            int side = Math.max(1, Math.min((int) (frame.width() * scale),
                    Math.min(bitmap.getWidth() - left, bitmap.getHeight() - top)));
            return Bitmap.createBitmap(bitmap, left, top, side, side);
        }
    }
}
