/*
 * Shows one user's avatar, nickname and a cloud of comment tags, all read from the intent extras.
 * initData flattens every non-empty content string from every entry of the serialized CommentsBean
 * into commentsList. It then counts how often each distinct string occurs and adds one coloured
 * TextView per string to the tag layout. Because initData writes to the views, findViewById must
 * have run before it.
 */
package com.selrelix.kongxia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.model.bean.CommentsBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.TagViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description ：用户评论
 */
public class RentalCommentsFragmentActivity extends BaseFragmentActivity {
    private CircularImage img_photo;
    private TextView tv_nickname;
    private TagViewLayout tag_layout;

    private String photoUrl = "";
    private String nickName = "";
    private CommentsBean commentsBean;

    /**
     * Holds every non-empty comment string with duplicates kept, so the counting step can total
     * them.
     */
    private List<String> commentsList = new ArrayList<>();
    /**
     * Five background drawables used in turn by tag index, so the sixth tag reuses the first
     * background.
     */
    private int []textviewbg = {R.drawable.com_tv_bg1,R.drawable.com_tv_bg2,R.drawable.com_tv_bg3,R.drawable.com_tv_bg4,R.drawable.com_tv_bg5};

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_rental_comments);
        setTitleBarView(true, "评论");

    }
    

    @Override
    protected void findViewById() {
        img_photo=(CircularImage)findViewById(R.id.img_photo);
         tv_nickname=(TextView) findViewById(R.id.tv_nickname);
        tag_layout=(TagViewLayout) findViewById(R.id.tag_view);
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        photoUrl = bundle.getString("PHOTO_URL");
        nickName = bundle.getString("NICK_NAME");
        commentsBean = (CommentsBean) bundle.getSerializable("COMMENTS_DATA");
       
        // Walks every content string of every entry and skips null or empty ones, so they never
        // become tags.
        for (int i1 = 0; i1 < commentsBean.getData().size(); i1++) {
            for (int j = 0; j < commentsBean.getData().get(i1).getContent().size(); j++) {
                if (StringUtils.isNotNullOrEmpty(commentsBean.getData().get(i1).getContent().get(j))) {
                    commentsList.add(commentsBean.getData().get(i1).getContent().get(j));
                }

            }
        }
		//头像等设置
        if (StringUtils.isNotNullOrEmpty(photoUrl)) {
            ImageLoadUtil.getInstance().loadImageWithUrl(appContext, img_photo, photoUrl, R.mipmap.default_photo);
        }
        tv_nickname.setText(nickName);

		//统计评论标签个数
        Map<String, Integer> map = new HashMap<>();
        // Counts duplicates; for example, contents "A", "B", "A" give A→2 and B→1.
        for (String i1 : commentsList) {
            Integer times = 1;
            if (map.get(i1) != null) {//java API --》从此映射中获取指定键所映射的值。如果此映射不包含该键的映射关系，则返回null
                times = map.get(i1) + 1;
            }
            map.put(i1, times);
        }
        tag_layout.setHorizontalSpacing(30);
        tag_layout.setVerticalSpacing(20);
        int colorId = 0;
        // 遍历 
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            TextView tv =new TextView(this);
            tv.setText(entry.getKey() + " " + entry.getValue());
            tv.setPadding(25,15,25,15);
            // The modulo keeps the index inside textviewbg: the third tag uses index 2 and the
            // seventh wraps to index 1.
            tv.setBackgroundResource(textviewbg[colorId%5]);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(16);
            tag_layout.addView(tv);
            colorId++;
        }
    }

    @Override
    protected void setListener() {

    }
}
