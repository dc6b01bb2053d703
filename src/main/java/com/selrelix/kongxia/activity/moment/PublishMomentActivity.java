/*
 * Last step of posting a recorded or album video as a moment. It shows the video's cover twice,
 * blurred as a backdrop and plain as a thumbnail, along with a caption box with a 140-character
 * counter and topic and location chips. On publish it hands a VideoInfo to UpLoadUtils and opens
 * the main tabs. initData reads the Bundle that startForResult stored under "extra_info", and the
 * label, video path and record-type values taken from it drive both the chip setup and the
 * VideoInfo. A missing cover file is extracted on a background thread and reported back through
 * the handler. Topic or location picks come back through onActivityResult, which updates the chip
 * and re-runs measureView to place the location chip.
 */
package com.selrelix.kongxia.activity.moment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.OpenFastChatWebViewActivity;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseActivity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.bean.MomentLabel;
import com.selrelix.kongxia.util.BitmapUtil;
import com.selrelix.kongxia.util.DisplayCutoutUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.yongchun.library.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PublishMomentActivity extends BaseActivity {

    TextView title;

    ImageView ivBackground;
    SimpleDraweeView ivCover;
    EditText editText;
    TextView tvWordLimit;
    TextView tvTopic;
    TextView tvLocation;
    TextView tvToBeRecommendedTv;           //申请推荐Btn，点击进入申请推荐页面（webview）
    Button btnPublish;
    LinearLayout llTopic;
    LinearLayout llLocation;
    ImageView ivCloseLoc;
    ImageView ivCloseTopic;
    View rootView;


    private int getCoverTimes;//获取封面的次数
    private final int MAX_GET_COVER_TIME = 5;//获取封面最大次数

    private final int GET_COVER_FAILED = 0;
    private final int GET_COVER_SUCCESS = 1;

    /**
     * Launch bundle. onCloseTagClick and createVideoInfo read it without a null check, so they
     * rely on the screen having been started with "extra_info" set.
     */
    private Bundle extra;
    private String videoPath;

    private String videoCoverUri;

    /**
     * labelContent is the topic text currently shown, defaultLabel is what closing the topic chip
     * restores, and labelId is what createVideoInfo sends.
     */
    private String labelContent;
    private String defaultLabel;
    private String labelId;
    /**
     * True when the launching record type is VIDEO_RECORD_TYPE_MMD. This hides or locks the topic
     * chip in setTopicAndLocationView.
     */
    private boolean isMMD;

    public static void startForResult(RecordVideoActivity context, Bundle extra, int requestCode) {
        Intent starter = new Intent();
        starter.setClass(context, PublishMomentActivity.class);
        // The key must match the one initData reads back with getBundleExtra.
        starter.putExtra("extra_info", extra);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void setStatusBar() {
        setStatusBar(R.color.transparent);
    }

    @Override
    protected void setLayoutRes() {
        setContentView(R.layout.activity_publish_moment);
        // Binding has to follow setContentView, because the bound views are looked up in the
        // layout that was just inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        title.setText(R.string.publish_video);
    }

    @Override
    protected void initViewWithData() {

    }

    @Override
    protected void initData() {
        DisplayCutoutUtils.getInstance(this).setCutoutMode(rootView);

        extra = getIntent().getBundleExtra("extra_info");

        // Without a bundle every field stays null and the chips are left as the layout defines
        // them.
        if (extra != null) {
            isMMD = IntentValue.VIDEO_RECORD_TYPE_MMD == extra.getInt("video_record_type");
            videoPath = extra.getString("VIDEO_PATH");
            labelId = extra.getString("LABEL_ID");
            labelContent = extra.getString("LABEL_CONTENT");
            // The label that came with the intent is kept as the value that onCloseTagClick
            // restores.
            defaultLabel = labelContent;
            if (videoPath != null) {
                // The cover is expected next to the video under the same name with "jpg" in place
                // of its extension; if that file is missing, a first frame is grabbed instead.
                videoCoverUri = BitmapUtil.coverPath(videoPath);
                if (!new File(videoCoverUri).exists()) {
                    getCover(videoPath);
                } else {
                    setAvatarAndBgImg(videoCoverUri);
                }
            }
            setTopicAndLocationView();
        }
    }

    @Override
    protected void initListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter turns red once fewer than 10 characters remain. At 131 characters,
                // 140 - 131 = 9, so it is red; at 130 the difference is 10, so it stays black.
                // Only the colour changes here; nothing stops typing past 140.
                if (140 - s.length() < 10) {
                    tvWordLimit.setTextColor(Color.RED);
                } else {
                    tvWordLimit.setTextColor(Color.BLACK);
                }
                tvWordLimit.setText(s.toString().length() + "/" + 140);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Grabs the first frame off the UI thread. A failed attempt re-submits the same Runnable
     * through executeSingleThread, which builds a new one-thread pool per call, so retries also
     * run off the UI thread. After 5 failures the screen shows a snackbar instead of a cover.
     */
    private void getCover(String videoPath) {
        ThreadUtils.executeSingleThread(new Runnable() {
            @Override
            public void run() {
                // The counter is a field, so it counts the first attempt and every retry together.
                getCoverTimes++;
                boolean ret = BitmapUtil.getFirstVideoFrame(videoPath);
                if (!ret) {
                    // Trace: attempts 1 to 4 that fail re-submit; when attempt 5 fails,
                    // getCoverTimes is 5, which is not below 5, so the failure message is sent.
                    if (getCoverTimes < MAX_GET_COVER_TIME) {
                        ThreadUtils.executeSingleThread(this);
                    } else {
                        handler.sendEmptyMessage(GET_COVER_FAILED);
                    }
                } else {
                    handler.sendEmptyMessage(GET_COVER_SUCCESS);
                }
            }
        });
    }

    /**
     * Handler(Callback) attaches to the looper of the thread that builds the activity. The
     * background cover thread therefore touches views only through these messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_COVER_FAILED:
                    Snackbar.make(findViewById(android.R.id.content), "获取封面失败", Snackbar.LENGTH_LONG).show();
                    break;
                case GET_COVER_SUCCESS:
                    setAvatarAndBgImg(videoCoverUri);
                    break;
            }
            // Returning false lets Handler.handleMessage also run, which by default does nothing.
            return false;
        }
    });

    private void setAvatarAndBgImg(String coverPath) {
        // The backdrop is the same cover, blurred with radius 100 and center-cropped.
        ImageLoadUtil.getInstance().load(this, ivBackground, coverPath, R.color.black_40_trans, new BlurTransformation(100), new CenterCrop());

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse("file://" + coverPath);
        // Both Fresco caches are evicted for this Uri, so a cover that was just written at the
        // same path is decoded again instead of an older cached image being shown.
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);

        ivCover.setImageURI(uri);
    }

    private void setTopicAndLocationView() {
        // isEmpty covers both a null and an empty label, so after this block labelContent is never
        // null.
        if (TextUtils.isEmpty(labelContent)) {
            if (isMMD) {
                llTopic.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLocation.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.separate_line);
                llLocation.setLayoutParams(layoutParams);
                // The empty string makes biggerFistAndLastChar return null, which keeps llTopic
                // GONE below.
                labelContent = "";
            } else {
                // A non-MMD video with no topic shows this prompt. Because defaultLabel is set
                // too, closing a picked topic returns to the prompt.
                defaultLabel = "# 添加话题,获得更多关注 #";
                labelContent = defaultLabel;
            }

        } else {
            if (isMMD) {
                // An MMD video that arrives with a topic keeps that topic fixed.
                tvTopic.setClickable(false);
            }
        }
        SpannableString spannableString = biggerFistAndLastChar(labelContent);
        if (spannableString == null) {
            llTopic.setVisibility(View.GONE);
        } else {
            tvTopic.setText(spannableString);
            tvTopic.setVisibility(View.VISIBLE);
        }

        tvLocation.setVisibility(View.VISIBLE);
    }

    /**
     * Bolds the first and last characters and scales them by 1.2. For "#旅行#" (length 4) the spans
     * cover [0,1) and [3,4). Content of 0 or 1 characters returns null, which callers treat as "no
     * topic to show".
     */
    private SpannableString biggerFistAndLastChar(String content) {
        if (content.length() > 1) {
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return null;
        }
    }

    public void onBack() {
        finish();
    }

    public void toWebView() {
        Intent intent = new Intent(this, OpenFastChatWebViewActivity.class);
        intent.putExtra("WEB_URL", "http://cdn.example/iWant/iWant.html");
        startActivity(intent);
    }

    public void onCloseTagClick(View v) {
        // Reverts the topic to the launch label or the prompt, with the labelId from the bundle.
        if (v.getId() == R.id.ll_topic) {
            ivCloseTopic.setVisibility(View.GONE);
            labelId = extra.getString("LABEL_ID");
            labelContent = defaultLabel;
            tvTopic.setText(biggerFistAndLastChar(defaultLabel));
        }

        if (v.getId() == R.id.ll_location) {
            ivCloseLoc.setVisibility(View.GONE);
            // Restoring the placeholder text also drops the location, because createVideoInfo
            // skips any location equal to this string.
            tvLocation.setText(R.string.where_are_you);
        }

        // The chip widths have changed, so the decision to wrap or not is made again.
        measureView();
    }

    private void measureView() {
        // 测试 LinearLayout 是否会折行
        int width = ScreenUtils.getScreenWidth(this);
        // (1 << 30) - 1 is the largest size a MeasureSpec can hold, since its top two bits carry
        // the mode. AT_MOST with it lets each chip report its natural width; the height is fixed
        // at 40dp.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(PixelUtils.dp2px(this, 40), View.MeasureSpec.EXACTLY);
        llTopic.measure(widthMeasureSpec, heightMeasureSpec);
        llLocation.measure(widthMeasureSpec, heightMeasureSpec);
        int topicWidth = llTopic.getMeasuredWidth();
        int locationWidth = llLocation.getMeasuredWidth();
        // This allows three 15dp gaps around and between the two chips.
        int margin = PixelUtils.dp2px(this, 15) * 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLocation.getLayoutParams();
        // Example: screen 1080px at density 3 gives a margin of 135px. A topic of 500 plus a
        // location of 500 plus 135 is 1135, which is over 1080, so location moves below topic with
        // an 8dp (24px) top margin.
        if (topicWidth + locationWidth + margin > width) {
            layoutParams.removeRule(RelativeLayout.END_OF);
            layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_topic);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.topMargin = PixelUtils.dp2px(this, 8);
        } else {
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            // A hidden topic chip cannot anchor END_OF, so location falls back to sitting under
            // the separator.
            if (llTopic.getVisibility() == View.VISIBLE) {
                layoutParams.addRule(RelativeLayout.END_OF, R.id.ll_topic);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ll_topic);
            } else {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.separate_line);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            }
            layoutParams.topMargin = 0;
        }
        llLocation.setLayoutParams(layoutParams);
    }

    /**
     * Shared click target for several views, dispatched on view id. tv_be_recommend is bound to
     * toWebView rather than to this method.
     */
    public void onChipClick(View v) {
        if (v.getId() == R.id.tv_topic) {
            Intent intent = new Intent(this, ChooseLabelFragmentActivity.class);
            startActivityForResult(intent, RequestCode.SELECT_LABEL);
        }

        if (v.getId() == R.id.tv_location) {
            Intent intent = new Intent(this, LocationFragment3Activity.class);
            intent.putExtra("what", IntentValue.SELECT_LOCATION);
            startActivityForResult(intent, RequestCode.SELECT_LOCATION);
        }

        if (v.getId() == R.id.et_say_something) {
            Utils.showSoftKeyBroad(this, editText);
        }

        if (v.getId() == R.id.btn_publish) {
            // The upload is handed to UpLoadUtils and this screen leaves at once. It does not
            // observe any upload result itself.
            uploadCoverAndVideoBackGround(createVideoInfo());
            backToMainPage();
        }

        if (v.getId() == R.id.tv_be_recommend) {
            Intent intent = new Intent(this, RentMeWebViewFull.class);
            intent.putExtra("WEB_TITLE", getString(R.string.help));
            intent.putExtra("WEB_URL", Constants.HELP);
            startActivity(intent);
        }
    }

    private VideoInfo createVideoInfo() {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setMmdId(extra.getString("MMD_ID"));
        videoInfo.setId(extra.getLong("TIME_ID"));
        // Every new entry starts with status 0.
        videoInfo.setStatus(0);
        videoInfo.setVideoPath(videoPath);
        videoInfo.setPicPath(videoCoverUri);
        videoInfo.setLabelId(labelId);
        videoInfo.setContent(editText.getText().toString());
        // Expiry is 24 * 60 * 60 * 1000 = 86,400,000 ms, one day after publishing.
        videoInfo.setOverTimes(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        videoInfo.setRecord(isRecordAnew());
        // A location is stored only if the user replaced the placeholder text.
        if (!getString(R.string.where_are_you).equals(tvLocation.getText().toString()))
            videoInfo.setLocation(tvLocation.getText().toString());
        videoInfo.setFromAlbum(IntentValue.VIDEO_SOURCE_ALBUM == extra.getInt("video_source_type"));
        videoInfo.setUserId(SpHelper.getLoginUId());
        MediaMetadataRetriever mediaMeta = new MediaMetadataRetriever();
        mediaMeta.setDataSource(extra.getString("VIDEO_PATH"));
        String height = mediaMeta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = mediaMeta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String rotation = mediaMeta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String fullTime = mediaMeta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Integer.parseInt throws NumberFormatException if the retriever returns no duration; the
        // same holds for width, height and rotation below.
        long millSecond = Integer.parseInt(fullTime);
        // Duration is rounded to whole seconds with half up: 2499 ms gives 2 and 2500 ms gives 3.
        videoInfo.setVideoTime(Math.round(millSecond / 1000.0f));
        try {
            mediaMeta.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int w = Integer.parseInt(width);
        int h = Integer.parseInt(height);
        // Rotation counted in quarter turns: 90 and 270 are odd, so width and height swap. A
        // 1920x1080 clip rotated 90 is stored as 1080 wide and 1920 high.
        int r = Integer.parseInt(rotation) / 90;
        if (r % 2 == 0) {
            videoInfo.setWidth(w);
            videoInfo.setHeight(h);
        } else {
            videoInfo.setWidth(h);
            videoInfo.setHeight(w);
        }
        return videoInfo;
    }

    private void uploadCoverAndVideoBackGround(VideoInfo videoInfo) {
        // The MMD and re-record flags come from the bundle; both are false when it is absent.
        UpLoadUtils.getInstance().uploadVideo(this, isRecordMMD(), isRecordAnew(), videoInfo);
    }

    private void backToMainPage() {
        // finish() only schedules this activity to close, so starting the main tabs right
        // afterwards still works.
        finish();
        Intent intent = new Intent(this, TabHostMainActivity.class);
        startActivity(intent);
    }

    private boolean isRecordAnew() {
        return extra != null && extra.getBoolean("is_record_anew");
    }

    private boolean isRecordMMD() {
        return extra != null
                &&
                IntentValue.VIDEO_RECORD_TYPE_MMD == extra.getInt("video_record_type");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (result not OK) leaves the chip unchanged.
        if (requestCode == RequestCode.SELECT_LOCATION && resultCode == RESULT_OK) {
            if (data != null) {
                String address = data.getStringExtra("RENT_ADDRESS");
                tvLocation.setText(address);
                ivCloseLoc.setVisibility(View.VISIBLE);
                measureView();
            }
        }
        if (requestCode == RequestCode.SELECT_LABEL && resultCode == RESULT_OK) {
            if (data != null) {
                // This cast expects the label picker to return a MomentLabel under "video_label".
                MomentLabel videoLabel = (MomentLabel) data.getSerializableExtra("video_label");
                labelId = videoLabel.getId();
                labelContent = videoLabel.getContent();
                tvTopic.setText(biggerFistAndLastChar(labelContent));
                // The close icon marks a chosen value; tapping the container then resets the chip
                // through onCloseTagClick.
                ivCloseTopic.setVisibility(View.VISIBLE);
                measureView();
            }
        }
    }
}
