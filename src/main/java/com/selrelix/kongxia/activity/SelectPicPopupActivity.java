/*
 * Shows a bottom popup where the user can take a photo, pick one from the gallery, delete the
 * current photo or cancel, and it hands the chosen file path back to the caller. onCreate reads
 * the caller's extras, fills in example photos for the avatar or skill type, and prepares the
 * camera target file through creatFolder. Button clicks ask for a permission and then start the
 * camera or the image selector. Results come back in onActivityResult: a camera shot either goes
 * to the crop screen or, when cropping is off, is decoded upright, downsampled, saved as JPEG and
 * returned, while crop and selector results are passed on with the path copied under one key.
 * Every exit runs through finish, which also plays the slide-out animation.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.util.FileUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.yongchun.library.utils.CropUtil;
import com.yongchun.library.view.ImageCropActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/***
 * 拍摄或者选择照片
 */
public class SelectPicPopupActivity extends Activity implements View.OnClickListener {

    /**
     * Created with the activity, so its posts run on the main loop; saveOutput uses it to recycle
     * the bitmap later.
     */
    private final Handler handler = new Handler();


    /**
     * Longest side in pixels allowed for a decoded camera photo when the GL texture query gives 0.
     */
    private static final int SIZE_DEFAULT = 2048;
    /**
     * Upper cap on the GL texture limit, so the decode limit is min(texture size, 4096).
     */
    private static final int SIZE_LIMIT = 4096;

    private Button btn_take_photo, btn_pick_photo, btn_cancel,btn_delete;
    private View view_delete;
    private LinearLayout hightPhotoLayout;
    private TextView standardTitle;
    private TextView standardSubTitle;
    private LinearLayout topHightPhotoLayout;
    private ImageView ivBig;
    private ImageView ivSmall1;
    private ImageView ivSmall2;
    private ImageView ivSmall3;
    private ImageView ivSmall4;
    private TextView tvSamll1;
    private TextView tvSamll2;
    private TextView tvSamll3;
    private TextView tvSamll4;
    /**
     * Storage folder for the app's photo files, built in creatFolder.
     */
    private String filePath;
    private File folder;
    /**
     * Full path of the file the camera writes to; startCamera points the camera at it and the
     * REQUEST_CAMERA branch reads it back.
     */
    public String localPhotoName;
    public static final String REQUEST_OUTPUT = "outputList";
    /**
     * REQUEST_IMAGE is matched in onActivityResult for the selector's result; REQUEST_CAMERA is
     * the request code startCamera uses.
     */
    public static final int REQUEST_IMAGE = 0x00000042;
    public static final int REQUEST_CAMERA = 0x00000043;
    /**
     * A result code, not a request code: when a child screen returns it, an error toast is shown.
     */
    public static final int REQUEST_CANCEL = 77;
    public static final String BUNDLE_CAMERA_PATH = "CameraPath";
    File photoFile;
    /**
     * SET_RESULTCODE always comes with an IntentPhotoPath extra that holds the photo's file path.
     */
    public static final int SET_RESULTCODE = 200;
    public static final int SET_RESULTCODE_DELETE = 201;
    /**
     * Values of the photo_type extra; each one picks the example panel that onCreate shows.
     */
    public static final int AVATAR_PHOTO = 202;
    public static final int SKILL_PHOTO = 203;
    /**
     * When the caller passes this extra, the camera file is named photo_<value>.jpg and
     * creatFolder leaves any existing file as it is.
     */
    private String intentPhotoPath;
    private boolean isDelete;
    /**
     * Defaults to true; when false, camera shots skip the crop screen and the selector is started
     * without cropping.
     */
    private boolean canCrop;
    /** 传递过来的类型 */
    private int photoType;

    /**
     * Both are set only in the camera branch without cropping, just before decodeUprightBitmap and
     * saveOutput read them.
     */
    private Uri sourceUri;
    private Uri saveUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_up_picture);
        btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        view_delete = findViewById(R.id.view_delete);
        hightPhotoLayout= (LinearLayout) findViewById(R.id.ll_hight_photo);
        standardTitle= (TextView) findViewById(R.id.tv_standard_title);
        standardSubTitle = (TextView) findViewById(R.id.tv_standard_subTitle);
        topHightPhotoLayout = (LinearLayout) findViewById(R.id.ll_hight_top);
        tvSamll1 = (TextView) findViewById(R.id.tv_1);
        tvSamll2 = (TextView) findViewById(R.id.tv_2);
        tvSamll3 = (TextView) findViewById(R.id.tv_3);
        tvSamll4 = (TextView) findViewById(R.id.tv_4);
        ivBig= (ImageView) findViewById(R.id.iv_big);
        ivSmall1= (ImageView) findViewById(R.id.iv_1);
        ivSmall2= (ImageView) findViewById(R.id.iv_2);
        ivSmall3= (ImageView) findViewById(R.id.iv_3);
        ivSmall4= (ImageView) findViewById(R.id.iv_4);
        btn_cancel.setOnClickListener(this);
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        // All extras are optional; a missing photo_type gives -1, which falls through to hiding
        // the example panel.
        Intent intent = getIntent();
        intentPhotoPath = intent.getStringExtra("IntentPhotoPath");
        isDelete = intent.getBooleanExtra("ISDELETE", false);
        photoType = intent.getIntExtra("photo_type",-1);
        canCrop = intent.getBooleanExtra("CAN_CROP",true);
        // The take-photo button and its divider view are hidden together.
        if(!intent.getBooleanExtra("CAN_TAKE_PHOTO",true)){
            btn_take_photo.setVisibility(View.GONE);
            findViewById(R.id.view_take_photo).setVisibility(View.GONE);
        }
        // Avatar mode fills the big example image and all four small ones with their captions.
        if(photoType == AVATAR_PHOTO){//头像示例
           hightPhotoLayout.setVisibility(View.VISIBLE);
            standardTitle.setText(getResources().getString(R.string.hight_avatar_standard));
            standardSubTitle.setVisibility(View.GONE);
            topHightPhotoLayout.setVisibility(View.VISIBLE);
            ImageLoadUtil.getInstance().loadImageWithUrl(this,ivBig,"http://cdn.example/imgs/touxiang_example_big.png",R.mipmap.default_photo,R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            ImageLoadUtil.getInstance().loadImageWithUrl(this,ivSmall1,"http://cdn.example/imgs/touxiang_example_small1.png",R.mipmap.default_photo,R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            ImageLoadUtil.getInstance().loadImageWithUrl(this,ivSmall2,"http://cdn.example/imgs/touxiang_example_small2.png",R.mipmap.default_photo,R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            ImageLoadUtil.getInstance().loadImageWithUrl(this,ivSmall3,"http://cdn.example/imgs/touxiang_example_small3.png",R.mipmap.default_photo,R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            ImageLoadUtil.getInstance().loadImageWithUrl(this,ivSmall4,"http://cdn.example/imgs/touxiang_example_small4.png",R.mipmap.default_photo,R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);

            tvSamll1.setText("职业装照");
            tvSamll2.setText("展现爱好特长");
            tvSamll3.setText("半身或全身照");
            tvSamll4.setText("健康阳光");
        } else if(photoType == SKILL_PHOTO){//技能示例
            // Skill mode has no big example, so its top row is hidden and only the four small
            // images are loaded.
            topHightPhotoLayout.setVisibility(View.GONE);
            hightPhotoLayout.setVisibility(View.VISIBLE);
            standardTitle.setText(getResources().getString(R.string.hight_skill_photo_standard));
            standardSubTitle.setVisibility(View.VISIBLE);
            ImageLoadUtil.getInstance().loadImageWithUrl(this,ivSmall1,"http://cdn.example/imgs/jineng_example_small1.png",R.mipmap.default_photo,R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            ImageLoadUtil.getInstance().loadImageWithUrl(this,ivSmall2,"http://cdn.example/imgs/jineng_example_small2.png",R.mipmap.default_photo,R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            ImageLoadUtil.getInstance().loadImageWithUrl(this,ivSmall3,"http://cdn.example/imgs/jineng_example_small4.png",R.mipmap.default_photo,R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            ImageLoadUtil.getInstance().loadImageWithUrl(this,ivSmall4,"http://cdn.example/imgs/jineng_example_small3.png",R.mipmap.default_photo,R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);

            tvSamll1.setText("职业装或证件照");
            tvSamll2.setText("展现爱好特长");
            tvSamll3.setText("符合技能场景");
            tvSamll4.setText("健康阳光");
        } else {
            hightPhotoLayout.setVisibility(View.GONE);
        }
        // Delete mode hides the example panel even for the avatar or skill type, because this
        // check runs after the type branch.
        if (isDelete) {
            btn_delete.setVisibility(View.VISIBLE);

            view_delete.setVisibility(View.VISIBLE);
            hightPhotoLayout.setVisibility(View.GONE);
        }
        // This must run before any click, since startCamera needs photoFile to be set.
        creatFolder();
        // Widens the window to the full display width so the popup spans the screen.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = window.getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(attributes);

    }


    protected void creatFolder() {//创建文件夹并判断其是否存在
        // Example: when intentPhotoPath is "3", localPhotoName becomes
        // <storage>/<dir>/photo_3.jpg; when it is empty, the default name rentmeuserphoto.jpg is
        // used.
        filePath = FileUtils.GetStoragePath() + File.separator + Constants.DEFAULT_FILE_DIR;
        if (TextUtils.isEmpty(intentPhotoPath)) {
            localPhotoName = filePath + File.separator + "rentmeuserphoto.jpg";
        } else {
            localPhotoName = filePath + File.separator + "photo_" + intentPhotoPath + ".jpg";
        }
        // The app folder is created only when external storage is mounted; otherwise the internal
        // files dir is the one made sure to exist.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            folder = new File(filePath);
            if (!folder.exists()) {
                Log.e("SelectPic","result:"+folder.mkdirs());
            }
        } else {
            folder = getFilesDir();
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        photoFile = new File(localPhotoName);
        // Only for the default name: an existing file is deleted, otherwise an empty one is
        // created; a caller-named file is left untouched.
        if (TextUtils.isEmpty(intentPhotoPath)) {
            if (photoFile.exists()) {
                Log.e("SelectPic","re:"+photoFile.delete());
            } else {
                try {
                    photoFile.createNewFile();
                } catch (IOException e) {
                    Log.e("SelectPic",Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes closes the popup without setting a result.
        finish();
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_pick_photo:
                // The selector starts only from the grant callback; null is passed for the denial
                // case.
                PermissionUtils.getInstance().requestPermissionWriteExternalStorage(this, permission -> ImageSelectorActivity.start(this,canCrop), null);
                break;
            case R.id.btn_take_photo:
                // The camera likewise starts only after the photo permission is granted.
                PermissionUtils.getInstance().requestPermissionPhoto(this, aBoolean -> startCamera(), null);
                break;
            case R.id.btn_delete:
                // SET_RESULTCODE_DELETE lets the caller tell a delete apart from a chosen photo
                // (SET_RESULTCODE).
                setResult(SET_RESULTCODE_DELETE);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("SelectPic","requestCode:"+requestCode+" resultCode"+resultCode);
        // Only RESULT_OK is handled in full. REQUEST_CANCEL shows an error toast, and any other
        // result code leaves the popup open.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_CAMERA:
                    if (StringUtils.isNotNullOrEmpty(localPhotoName)) {
                        if(canCrop){
                            Uri uri;
                            // From Android N on, a file URI can't be shared, so a FileProvider
                            // content URI is built; its authority has to match the provider the
                            // app declares.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(this, "com.selrelix.kongxia.provider", new File(localPhotoName));
                            } else {
                                uri = Uri.fromFile(new File(localPhotoName));
                            }
                            // Asks the media scanner to index the new shot before the crop screen
                            // opens.
                            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                            startCrop(localPhotoName);
                        }else {
                            // With cropping off, the camera file is the source and the crop
                            // library creates a new output file; the decoded bitmap is then
                            // written there.
                            sourceUri = Uri.fromFile(new File(localPhotoName));
                            saveUri = Uri.fromFile(com.yongchun.library.utils.FileUtils.createCropFile(SelectPicPopupActivity.this));
                            Bitmap bitmap = decodeUprightBitmap();
                            if (bitmap != null) {
                                saveOutput(bitmap);
                            } else {
                                ToastManager.showLongToast("发生错误,请重新选择!");
                            }
                        }
                    } else {
                        ToastManager.showLongToast("获取图片路径出错");
                    }
                    break;
                // Reading from the crop screen's data, its outputPath is copied into
                // IntentPhotoPath so the caller reads one key whatever the source.
                case 69:// 裁剪结果
                    // A null intent returns early without finishing, so the popup stays open.
                    if (data == null) {
                        return;
                    }
                    data.putExtra("IntentPhotoPath",data.getStringExtra("outputPath"));
                    goBack(data);
                    break;
                case REQUEST_IMAGE:
                    if (data == null) {
                        return;
                    }
                    // The selector puts its path under REQUEST_OUTPUT; it is copied to the same
                    // IntentPhotoPath key.
                    data.putExtra("IntentPhotoPath",data.getStringExtra(REQUEST_OUTPUT));
                    goBack(data);
                    break;
                default:
                    break;
            }
        }else if(resultCode ==REQUEST_CANCEL){
            ToastManager.showLongToast("发生错误,请重新选择!");
        }
    }

    private void goBack(Intent data) {
        // Sends SET_RESULTCODE along with the data carrying IntentPhotoPath, then closes the
        // popup.
        SelectPicPopupActivity.this.setResult(SET_RESULTCODE, data);
        finish();
    }


    public void startCamera(){//启动相机
        Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take the picture, nothing is started and the popup stays open.
        if (takePictureFromCameraIntent.resolveActivity(getPackageManager()) != null) {
            if(photoFile == null){
                ToastManager.showLongToast("获取路径错误");
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The write grant lets the camera app write the image through the content URI.
                takePictureFromCameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                uri = FileProvider.getUriForFile(this, "com.selrelix.kongxia.provider", photoFile);
            } else {
                uri = Uri.fromFile(photoFile);
            }
            // With EXTRA_OUTPUT, the camera writes the full image to photoFile, which is the path
            // localPhotoName holds when the result comes back.
            takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            takePictureFromCameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(takePictureFromCameraIntent, REQUEST_CAMERA);
        }
    }
    public void startCrop(String localPhotoName) {
        // The crop library's screen opens on the file; its result comes back to onActivityResult
        // under the crop-result case.
        ImageCropActivity.startCrop(this,localPhotoName);
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so every way of closing plays the bottom slide animation.
        this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }


    /**
     * Decodes the camera file at sourceUri, downsampled and turned upright by its EXIF angle. The
     * angle is read before the stream is opened. Returns null when the file doesn't decode, on an
     * IOException or an OutOfMemoryError, and the stream is always closed in finally.
     */
    private Bitmap decodeUprightBitmap() {
        int rotatedAngle = CropUtil.getExifRotation(CropUtil.getFromMediaUri(this, getContentResolver(), sourceUri));
        InputStream inputStream = null;
        try {
            // The sample size comes from a bounds-only pass, so the full decode below allocates at
            // most the reduced size.
            int sampleSize = calculateBitmapSampleSize(sourceUri);
            inputStream = getContentResolver().openInputStream(sourceUri);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, option);
            if (bitmap == null) {
                return null;
            }
            // The angle is taken mod 360, so for example 450 becomes 90.
            Matrix matrix = getRotateMatrix(bitmap, rotatedAngle % 360);
            // Applies the rotation and filters while scaling; with angle 0 the matrix is identity
            // and the pixels keep their orientation.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            CropUtil.closeSilently(inputStream);
        }
        return null;

    }

    public Matrix getRotateMatrix(Bitmap bitmap, int rotatedAngle) {
        // Returns an identity matrix when the bitmap is null or the angle is 0.
        Matrix matrix = new Matrix();
        if (bitmap != null && rotatedAngle != 0) {
            // Rotates about the centre: move the centre to the origin, rotate, then move it back.
            // For a 1000x800 bitmap that is -500,-400, then the turn, then +500,+400.
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotatedAngle);
            matrix.postTranslate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        return matrix;
    }

    // 计算图片采样率
    private int calculateBitmapSampleSize(Uri bitmapUri) throws IOException {

        int sampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only outWidth and outHeight without allocating pixels; the stream is used up, so
        // the caller opens a new one for the real decode.
        options.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(bitmapUri);
            BitmapFactory.decodeStream(inputStream, null, options);

        } finally {
            CropUtil.closeSilently(inputStream);
        }
        int maxImageSize = getMaxImageSize();
        // Doubles the sample size until both sides fit the limit. Example: 6000x4000 with a 4096
        // limit gives 6000 > 4096 at 1, then 3000 and 2000 at 2, so 2 is returned. If the bounds
        // pass fails, the sizes stay negative and 1 is returned.
        while (options.outHeight / sampleSize > maxImageSize || options.outWidth / sampleSize > maxImageSize) {
            sampleSize = sampleSize << 1;
        }
        return sampleSize;
    }

    private int getMaxImageSize() {
        // Example: a texture limit of 8192 gives min(8192, 4096) = 4096, and a limit of 0 gives
        // SIZE_DEFAULT, 2048.
        int textureLimit = getMaxTextureSize();
        if (textureLimit == 0) {
            return SIZE_DEFAULT;
        } else {
            return Math.min(textureLimit, SIZE_LIMIT);
        }
    }

    private int getMaxTextureSize() {
        // The OpenGL texture size is the maximum size that can be drawn in an
        // ImageView
        int[] maxSize = new int[1];
        // The array starts at 0; if the query writes nothing, 0 comes back and getMaxImageSize
        // treats it as unknown.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }
    private void saveOutput(Bitmap croppedBitmap) {
        // With no saveUri, nothing is written and the popup closes with no result set.
        if (saveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(saveUri);
                if (outputStream != null) {
                    // Written as JPEG at quality 90; a null stream skips the write, but the path
                    // is still returned below.
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CropUtil.closeSilently(outputStream);
            }

            Intent data = new Intent();
            // The caller gets the local file path of saveUri, not the URI itself.
            data.putExtra("IntentPhotoPath",saveUri.getPath());
            goBack(data);
        }
        // The recycle is posted, so it runs on a later turn of the main loop, after this method
        // has returned.
        handler.post(() -> croppedBitmap.recycle());
        finish();
    }

}
