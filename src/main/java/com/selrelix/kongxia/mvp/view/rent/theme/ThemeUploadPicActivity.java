/*
 * Edits the photo list of the static ThemeChooseActivity.themeBean, which must be set before this
 * screen opens. Its comma-joined photo URLs are split into fileList, followed by a null "add"
 * slot, and shown in a DragGridView through ThemeUploadPicAdapter. Tapping the slot opens
 * SelectPicPopupActivity, and the picked file is uploaded with UpLoadUtils.QNput. The returned URL
 * is then inserted before the slot. Dragging reorders real entries, and Save joins the non-null
 * entries back into themeBean's photo.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.adapter.ThemeUploadPicAdapter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.view.DragGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ThemeUploadPicActivity extends BaseViewActivityWithTitleBar {


    /**
     * Both views are assigned by ThemeUploadPicActivity_ViewBinding, which also routes seeDemo
     * clicks to onViewClicked.
     */
    DragGridView dragGridView;
    TextView seeDemo;

    private ThemeUploadPicAdapter adapter;

    /**
     * Invariant: the last element is always the null add slot, with photo URLs before it.
     */
    private List<String> fileList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_upload_pic;
    }

    @Override
    protected void initDataBeforeComponents() {
    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.theme_upload_pic);
        showBack();
        setTxtRight(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileList != null) {
                    // Rebuilds the photo string from scratch: for example, ["a","b",null] becomes
                    // "a,b", and a list holding only the slot leaves photo null.
                    ThemeChooseActivity.themeBean.setPhoto(null);
                    for (int i = 0; i < fileList.size(); i++) {
                        if (fileList.get(i) != null) {
                            if (i == 0) {
                                ThemeChooseActivity.themeBean.setPhoto(fileList.get(i));
                            } else {
                                String path = ThemeChooseActivity.themeBean.getPhoto() + "," + fileList.get(i);
                                ThemeChooseActivity.themeBean.setPhoto(path);
                            }
                        }
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        seeDemo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        if (!TextUtils.isEmpty(ThemeChooseActivity.themeBean.getPhoto())) {
            String[] split = ThemeChooseActivity.themeBean.getPhoto().split(",");
            // For example, "a,b" gives ["a","b"], and the slot added next makes ["a","b",null].
            fileList.addAll(Arrays.asList(split));
        }
        fileList.add(null);

        adapter = new ThemeUploadPicAdapter(this, fileList);
        dragGridView.setAdapter(adapter);
        dragGridView.setOnItemChangeListener(new DragGridView.OnItemChangeListener() {
            @Override
            public void onChange(int from, int to) {
                // Moves from or onto the add slot are ignored so the slot stays last.
                if (from != fileList.size() - 1 && to != fileList.size() - 1) {
                    String temp = fileList.get(from);

                    if (from < to) {
                        // Moving forward bubbles the dragged entry along; for example, from 0 to 2
                        // turns [a,b,c,null] into [b,c,a,null].
                        for (int i = from; i < to; i++) {
                            Collections.swap(fileList, i, i + 1);
                        }
                    } else if (from > to) {
                        for (int i = from; i > to; i--) {
                            Collections.swap(fileList, i, i - 1);
                        }
                    }
                    fileList.set(to, temp);
                }
                // Runs even for an ignored move, so the grid redraws back to the list order.
                adapter.notifyDataSetChanged();
            }
        });

        dragGridView.setOnItemClickListener((parent, view, position, id) -> {
            // Only the add slot reacts to a tap; photo cells do nothing here.
            if (position == fileList.size() - 1) {
                Intent intent = new Intent(ThemeUploadPicActivity.this, SelectPicPopupActivity.class);
                intent.putExtra("CAN_CROP", true);
                // The name hint uses the slot index; for example, with two photos it is "theme_2".
                intent.putExtra("IntentPhotoPath", "theme_" + position);
                intent.putExtra("ISDELETE", false);
                startActivityForResult(intent, 1);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is not checked; any result with SelectPicPopupActivity.SET_RESULTCODE and
        // extras triggers an upload.
        if (resultCode == SelectPicPopupActivity.SET_RESULTCODE && data != null && data.getExtras() != null) {

            String IntentPhotoPath = data.getExtras().get("IntentPhotoPath").toString();
            showProgressDialog(null);
            // An empty URL counts as failure and only shows a toast.
            UpLoadUtils.getInstance().QNput(IntentPhotoPath, (key, fileUrl, requestId) -> {
                closeProgressDialog();
                if (TextUtils.isEmpty(fileUrl)) {
                    ToastManager.showLongToast("图片上传失败!");
                } else {
                    // Removes the slot, appends the URL and re-adds the slot, so [a,null] becomes
                    // [a,url,null].
                    fileList.remove(fileList.size() - 1);
                    fileList.add(fileUrl);
                    fileList.add(null);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the binding's debounced seeDemo click; opens the demo screen with themeBean's id
     * under "id".
     */
    public void onViewClicked() {
        Intent intent = new Intent(ThemeUploadPicActivity.this, ThemePicDemoActivity.class);
        intent.putExtra("id", ThemeChooseActivity.themeBean.getId());
        startActivity(intent);
    }
}
