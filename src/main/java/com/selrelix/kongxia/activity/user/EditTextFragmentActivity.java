/*
 * A text-editing screen whose behaviour is chosen by the EDIT_TYPE extra: 1 nickname, 5 job, 7
 * interests, 8 self-introduction, 9 skill introduction; any other value gives an empty title and
 * no save branch. Initial text comes from intent extras, or for type 9 from the static
 * ThemeChooseActivity.themeBean. Save checks the length and then either returns the text at once
 * through setResult, or sends it to userModel.checkText, whose reply arrives in onBaseBeanSuccess
 * or onBaseBeanError. For type 9 it also loads a dimension/template bean that drives a bottom
 * dialog; createTemplate fills the user's inputs into a template, and EventBus tag events reopen
 * that dialog. In dialog mode, type 1 also calls updateUserName, and the reply lands in
 * onUserLFSuccess or onUserLFError.
 */
package com.selrelix.kongxia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.model.ThemeModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.CatalogTagsBean;
import com.selrelix.kongxia.model.bean.OneKeyBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeChooseActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeTagActivity;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.logger.Logger;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the three interfaces has its own role: OnClickListener receives the save button, demo
 * links and one-key buttons; OnBaseBeanListener receives checkText replies; OnUserLFListener
 * receives the updateUserName reply used in dialog-mode nickname editing.
 */
public class EditTextFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnBaseBeanListener,OnUserLFListener {
    private EditText et_text;
    private TextView tv_limit;
    private TextView tv_name;
    private TextView tv_theme_name;
    private CircularImage avatar;
    private String title;
    private UserModel userModel;
    /**
     * Read once from the EDIT_TYPE extra, defaulting to 0; every later branch (title, counter
     * limit, save validation, reply handling) switches on it, and a value outside 1, 5, 7, 8 and 9
     * leaves save with nothing to do.
     */
    private int editType;
    private UserInfo user;
    private TextView tv_nickname_hint;

    private TextView tv_see_demo;
    private TextView change;
    private RelativeLayout demoLayout;
    private TextView tv_content;
    private TextView tv_tips;
    /**
     * Only consulted together with editType 1: when true, a passed nickname check goes on to
     * updateUserName instead of returning the text to the caller.
     */
    private boolean isDialog;

    private TextView howToWrite;
    private TextView theme_name;
    private DialogPlus dialogPlusTemplate;
    private DialogPlus dialogPlusChoose;
    private TextView one_key;
    private TextView one_key_change;

    /**
     * Stays null until getDimensionAndTemplate gets a reply without an error; the template dialog,
     * the choose dialog and createTemplate all read it, and each dimension's typed or picked input
     * is stored on it, so values survive while the dialog is closed and reopened.
     */
    private OneKeyBean.DataBean dataBean;
    /**
     * Only ever increased, by the change button, and used modulo the template count, so it cycles;
     * for example with 3 templates, index 4 selects template 1.
     */
    private int tempIndex = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_edittext);
        // Registration makes onTagChange receive tag lists posted while this screen is alive; it
        // is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Kept in fields so initData, the text watcher, onClick and the reply callbacks can all
        // branch on them.
        editType=getIntent().getIntExtra("EDIT_TYPE", 0);
        isDialog=getIntent().getBooleanExtra("IS_DIALOG",false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration in loadViewLayout so no further tag events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void findViewById(){
        et_text = (EditText)findViewById(R.id.et_text);
        tv_content = (TextView)findViewById(R.id.tv_content);
        tv_tips = (TextView)findViewById(R.id.tv_introduce_tip);
        tv_name = (TextView)findViewById(R.id.name);
        tv_theme_name = (TextView)findViewById(R.id.tv_theme_name);
        avatar = (CircularImage)findViewById(R.id.avatar);
        tv_limit = (TextView)findViewById(R.id.tv_limit);
        tv_nickname_hint= (TextView)findViewById(R.id.tv_nickname_hint);
        tv_see_demo = (TextView) findViewById(R.id.tv_see_demo);
        demoLayout = (RelativeLayout)findViewById(R.id.demo_layout);
        change = (TextView) findViewById(R.id.change);
        howToWrite = (TextView) findViewById(R.id.how_to_write);
        theme_name = (TextView) findViewById(R.id.theme_name);
        one_key = (TextView) findViewById(R.id.one_key);
        one_key_change = (TextView) findViewById(R.id.one_key_change);
    }

    @Override
    protected void initData() {
        userModel=UserModel.getUserModelInstance();
        user=getGlobalLoginUser();
        // Draws the "see demo" link underlined.
        tv_see_demo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Each branch sets the title, pre-fills the field from its own extra or else shows a hint,
        // and decides which extras (counter, tips, demo link, one-key button) are visible.
        if(editType==1){
            title="修改用户名";
            if(StringUtils.isNotNullOrEmpty(getIntent().getStringExtra("NICK_NAME")))
                et_text.setText(getIntent().getStringExtra("NICK_NAME"));
            else
                et_text.setHint("请输入您的用户名^_^");

            tv_nickname_hint.setVisibility(View.VISIBLE);

        }else if (editType==5){
            title="职业";
            if(StringUtils.isNotNullOrEmpty(getIntent().getStringExtra("WORK")))
                et_text.setText(getIntent().getStringExtra("WORK"));
            else
                et_text.setHint("请输入您的职业^_^");

        }else if (editType==7){
            title="兴趣";
            et_text.setHeight(400);
            tv_limit.setVisibility(View.VISIBLE);
            if(StringUtils.isNotNullOrEmpty(getIntent().getStringExtra("INTEREST"))){
                et_text.setText(getIntent().getStringExtra("INTEREST"));
                // The counter starts at the pre-filled length, for example a 12-character extra
                // shows "12/50"; after that the text watcher keeps it current.
                tv_limit.setText(getIntent().getStringExtra("INTEREST").length()
                        + "/50");
            }
            else{
                et_text.setHint("请输入您的兴趣,不同兴趣以空格分隔^_^");
                tv_limit.setText("0/50");
            }

        }else if (editType==8){
            title="自我介绍";
            et_text.setHeight(400);
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(R.string.introduce_self_tip);
            tv_limit.setVisibility(View.VISIBLE);
            tv_see_demo.setVisibility(View.VISIBLE);
            if(StringUtils.isNotNullOrEmpty(getIntent().getStringExtra("BIO"))){
                et_text.setText(getIntent().getStringExtra("BIO"));
                tv_limit.setText(getIntent().getStringExtra("BIO").length()
                        + "/80");
            }
            else{
                et_text.setHint("说说你的与众不同或爱好特长");
                tv_limit.setText("0/80");
            }
        }else if(editType==9){
            title="编辑技能文字介绍";
            one_key.setVisibility(View.VISIBLE);
            theme_name.setVisibility(View.VISIBLE);
            theme_name.setText(ThemeChooseActivity.themeBean.getName());
            et_text.setHeight(400);
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText("优秀的技能文字介绍可以获得更多的推荐机会哦！");
            tv_limit.setVisibility(View.VISIBLE);
            tv_see_demo.setVisibility(View.VISIBLE);
            // Pre-fills from the shared themeBean content so reopening the editor shows the
            // introduction saved earlier.
            if (ThemeChooseActivity.themeBean!=null&&!TextUtils.isEmpty(ThemeChooseActivity.themeBean.getContent())){
                et_text.setText(ThemeChooseActivity.themeBean.getContent());
                tv_limit.setText(ThemeChooseActivity.themeBean.getContent().length()
                        + "/200");
            }else {
                et_text.setHint(R.string.text_introduce_tips);
                tv_limit.setText("0/200");
            }
            // Fetches writing guidance; the reply is expected as JSON whose "data" object holds
            // how_to_writedetail as HTML, and "{}", empty data or a request error leave the
            // guidance view unchanged.
            ThemeModel.getThemeModel().getHowToWrite(new StringResponseCallback() {
                @Override
                public void requestSuccess(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.has("data")){
                            String data = jsonObject.getString("data");
                            if (!"{}".equals(data)&&!TextUtils.isEmpty(data)){
                                JSONObject object = new JSONObject(data);
                                if (object.has("how_to_writedetail")){
                                    howToWrite.setText(Html.fromHtml(object.getString("how_to_writedetail")));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Logger.e(e.getMessage());
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {

                }
            });

            // Starts loading template data as soon as the screen opens, so the one-key button
            // usually finds dataBean ready.
            getDimensionAndTemplate();
        }else {
            title="";
        }
        // The right-hand title button is txtTitleRight, which setListener wires to this activity
        // and onClick handles as R.id.txt_right.
        setTitleBarViewRight(true,true,title,getString(R.string.save));
    }

    @Override
    protected void setListener(){
        one_key.setOnClickListener(this);
        one_key_change.setOnClickListener(this);
        txtTitleRight.setOnClickListener(this);
        tv_see_demo.setOnClickListener(this);
        change.setOnClickListener(this);
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides the demo panel, so a shown example never stays over text being
                // typed.
                demoLayout.setVisibility(View.GONE);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the untrimmed length, while save validates the trimmed text,
                // so surrounding spaces count here but not on save.
                if(editType==7){
                    tv_limit.setText(et_text.getText().length()
                            + "/50");

                }else if (editType==8){
                    tv_limit.setText(et_text.getText().length()
                            + "/80");
                }else if(editType==9){
                    tv_limit.setText(et_text.getText().length()
                            + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For type 9 the one-key button is offered only while the field is blank after
                // trimming; filling in a template hides it again through this same watcher.
                if (editType==9){
                    if (TextUtils.isEmpty(et_text.getText().toString().trim())){
                        one_key.setVisibility(View.VISIBLE);
                    }else {
                        one_key.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Both the demo link and its change button load an example: the user example for type
            // 8, the theme example for type 9, and nothing for other types.
            case R.id.tv_see_demo:
            case R.id.change:
                if (editType==8){
                    getIntroduceSelfDemo();
                }else if (editType==9){
                    getThemeTextIntroduceDemo();
                }
                break;

            case R.id.one_key: // 单击选择模板
                // If template data has not arrived yet, the request is retried and the user has to
                // tap again once it lands.
                if (dataBean!=null){
                    showTemplate();
                }else {
                    ToastManager.showLongToast("正在获取模版数据，请稍后重试");
                    getDimensionAndTemplate();
                }
                break;
            case R.id.one_key_change:
                // Moves to the next template and refills the field at once; createTemplate wraps
                // the index with modulo.
                tempIndex++;
                createTemplate();
                break;

            case R.id.txt_right:
                // Blank input after trimming: type 1 is rejected; type 8 returns an empty text
                // with result 1008 and no server check; type 9 clears the shared theme content and
                // returns RESULT_OK; any other type simply stays open.
                if(!StringUtils.isNotNullOrEmpty(et_text.getText().toString().trim())){
                    if(editType==1){
                        ToastManager.showLongToast("用户名不能为空");
                    } else if (editType==8){
                        Intent data=new Intent();
                        data.putExtra("EDIT_TEXT", et_text.getText()
                                .toString().trim());
                        EditTextFragmentActivity.this.setResult(1008, data);
                        EditTextFragmentActivity.this.finish();
                    } else if (editType==9){
                        ThemeChooseActivity.themeBean.setContent("");
                        setResult(RESULT_OK);
                        EditTextFragmentActivity.this.finish();
                    }
                    return;
                }

                // Length limits are checked on the trimmed text, but the EDIT_TEXT extra carries
                // the untrimmed field text.
                String content = this.et_text.getText().toString().trim();
                Intent data=new Intent();

                data.putExtra("EDIT_TEXT", et_text.getText().toString());

                if(editType==1){
                    // Nickname length is measured by StringUtils.getNickNameLength against 16, not
                    // by String.length, before the server check with checkText.
                    if(StringUtils.getNickNameLength(content)>16){
                        ToastManager.showLongToast("用户名不能超过8个汉字或16个字母");
                        break;
                    }
                    showProgressDialog(null);
                    // The check is asynchronous; its reply arrives in onBaseBeanSuccess or
                    // onBaseBeanError, both of which close this progress dialog.
                    userModel.checkText(content,2,this);

                }else if (editType==5){
                    if(content.length()>20){
                        ToastManager.showLongToast("职位长度不能超过15位");
                        break;
                    }
                    // Job text skips the server check and returns straight away with result 1005;
                    // interests below do the same with 1007.
                    this.setResult(1005, data);
                    finish();
                }else if (editType==7){
                    if(content.length()>50){
                        ToastManager.showLongToast("长度超出限制");
                        break;
                    }
                    this.setResult(1007, data);
                    finish();
                }else if(editType==8){
                    if(content.length()>80){
                        ToastManager.showLongToast("长度超出限制");
                        break;
                    }
                    showProgressDialog(null);
                    userModel.checkText(content,1,this);
                }else if (editType==9){
                    if(content.length()>200){
                        ToastManager.showLongToast("长度超出限制");
                        break;
                    }
                    // Type 9 accepts 6 to 200 trimmed characters, so for example a 5-character
                    // text is rejected before any request is sent.
                    if(content.length()<6){
                        ToastManager.showLongToast("不得少于6个字符");
                        break;
                    }
                    showProgressDialog(null);
                    userModel.checkText(content,5,this);
                }
                break;
        }
        // The base class also receives every click after the switch, including the cases that have
        // already called finish.
        super.onClick(view);
    }

    /**
     * Each call dismisses any earlier template dialog and builds a new, non-cancelable bottom
     * dialog listing dataBean's dimensions; it is reached from the one-key button, from closing
     * the choose dialog and from onTagChange, and it is shown after a 400 ms delay.
     */
    private void showTemplate() {
        if (dialogPlusTemplate != null) {
            dialogPlusTemplate.dismiss();
        }
        dialogPlusTemplate = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_dimension))
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent).setCancelable(false)
                .create();
        final View holderView = dialogPlusTemplate.getHolderView();
        //关闭弹出框
        ImageView close = (ImageView) holderView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlusTemplate.dismiss();
            }
        });
        //生成介绍，成功后关闭弹出框
        TextView create = (TextView) holderView.findViewById(R.id.create);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change-template button appears after the first create tap, even when
                // createTemplate then fails because some dimension is empty.
                one_key_change.setVisibility(View.VISIBLE);
                boolean isSuccess = createTemplate();
                if (isSuccess){
                    dialogPlusTemplate.dismiss();
                }
            }
        });
        //维度列表
        final ListView listView = (ListView) holderView.findViewById(R.id.list_view);
        // The rows mirror dataBean.getDimension() directly; getItem and getItemId are never used
        // by this code, so they return placeholders.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dataBean.getDimension()!=null?dataBean.getDimension().size():0;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup viewGroup) {
                // A fresh row is inflated on every bind, so each row's text watcher below writes
                // only to its own position.
                View itemView = LayoutInflater.from(EditTextFragmentActivity.this).inflate(R.layout.item_dimension, null);
                TextView name = (TextView) itemView.findViewById(R.id.name);
                final TextView text = (TextView) itemView.findViewById(R.id.text);
                final EditText edit = (EditText) itemView.findViewById(R.id.edit);
                ImageView right = (ImageView) itemView.findViewById(R.id.right);
                name.setText(dataBean.getDimension().get(position).getName());
                edit.setHint(dataBean.getDimension().get(position).getTip());
                // A positive maxlength caps what can be typed; zero or less leaves the input
                // unlimited.
                if (dataBean.getDimension().get(position).getMaxlength()>0){
                    edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(dataBean.getDimension().get(position).getMaxlength())});
                }
                // Type 1 shows a text box; types 2 and 3 show a read-only label with an arrow, and
                // type 3's input is refreshed from the theme's tag names on every bind.
                if (dataBean.getDimension().get(position).getType() == 1){ //输入框
                    edit.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);
                    right.setVisibility(View.GONE);
                }else if (dataBean.getDimension().get(position).getType() == 2){ //选择器
                    edit.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                }else if (dataBean.getDimension().get(position).getType() == 3){ //选择器
                    edit.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    dataBean.getDimension().get(position).setInput(ThemeChooseActivity.themeBean.getTagNames());
                }

                // An empty input shows the tip in grey as a placeholder; a set input shows in
                // darker text and pre-fills the edit box.
                if (TextUtils.isEmpty(dataBean.getDimension().get(position).getInput())){
                    text.setTextColor(ContextCompat.getColor(EditTextFragmentActivity.this,R.color.color_bebebe));
                    text.setText(dataBean.getDimension().get(position).getTip());
                    edit.setText("");
                }else {
                    text.setTextColor(ContextCompat.getColor(EditTextFragmentActivity.this,R.color.color_666666));
                    text.setText(dataBean.getDimension().get(position).getInput());
                    edit.setText(dataBean.getDimension().get(position).getInput());
                }
                // Added after setText, so binding does not fire it; later typing is stored on the
                // dimension for createTemplate to read.
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable editable) {
                        dataBean.getDimension().get(position).setInput(editable.toString());
                    }
                });
                // This listener is reassigned on every row bind, but each copy reads the clicked
                // index i, so the last one set behaves the same as any other.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Type 2 gathers the item names in order and opens the wheel picker; type
                        // 3 opens the tag screen with the pid extra as theme id when present (else
                        // themeBean's id), then dismisses this dialog until onTagChange reopens
                        // it.
                        if (dataBean.getDimension().get(i).getType() == 2){ // 滑动选择器
                            List<String> list = new ArrayList<>();
                            for (int j = 0; j < dataBean.getDimension().get(i).getItem().size(); j++) {
                                list.add(dataBean.getDimension().get(i).getItem().get(j).getName());
                            }
                            showChooseDialog(i,list);
                        }else if (dataBean.getDimension().get(i).getType() == 3){ // 标签选择器
                            Intent intent = new Intent(EditTextFragmentActivity.this, ThemeTagActivity.class);
                            String pid = getIntent().getStringExtra("pid");
                            if (TextUtils.isEmpty(pid)){
                                intent.putExtra("THEME_ID", ThemeChooseActivity.themeBean.getId());
                            }else {
                                intent.putExtra("THEME_ID", pid);
                            }
                            intent.putExtra("THEME_TAG", ThemeChooseActivity.themeBean.getTags());
                            startActivity(intent);
                            dialogPlusTemplate.dismiss();
                        }
                    }
                });

                return itemView;
            }
        };
        listView.setAdapter(adapter);

        // The 400 ms delay gives any dialog dismissed just before time to go before this one is
        // shown.
        one_key.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogPlusTemplate.show();
            }
        },400);
    }

    /**
     * Hides the template dialog and shows a wheel picker of the given names; confirm stores the
     * chosen item's name as the dimension's input, then runs the cancel handler, which reopens the
     * template dialog after 400 ms so the row shows the new value.
     */
    private void showChooseDialog(final int position, final List<String> list) {
        dialogPlusTemplate.dismiss();
        if (dialogPlusChoose != null) {
            dialogPlusChoose.dismiss();
        }
        dialogPlusChoose = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_choose))
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent).setCancelable(false)
                .create();
        View holderView = dialogPlusChoose.getHolderView();
        //取消
        final TextView close = (TextView) holderView.findViewById(R.id.btn_window_cancel);
        TextView title = (TextView) holderView.findViewById(R.id.title);
        title.setText(getString(R.string.choose_dimension,dataBean.getDimension().get(position).getName()));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlusChoose.dismiss();
                one_key.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTemplate();
                    }
                },400);

            }
        });
        //确定选择
        TextView commit = (TextView) holderView.findViewById(R.id.btn_window_commit);
        final LoopView loop_view = (LoopView) holderView.findViewById(R.id.loop_view);
        // Non-looping wheel starting on the first item with five rows visible; divider colour 0 is
        // transparent, which hides the lines.
        loop_view.setNotLoop();
        loop_view.setInitPosition(0);
        loop_view.setItemsVisibleCount(5);
        loop_view.setDividerColor(0); //隐藏线
        loop_view.setCenterTextColor(ContextCompat.getColor(this,R.color.base_color));
        loop_view.setOuterTextColor(ContextCompat.getColor(this,R.color.color_999999));
        loop_view.setItems(list);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected wheel index maps into getItem() directly, because the list was
                // built from those items in the same order.
                dataBean.getDimension().get(position).setInput(dataBean.getDimension().get(position).getItem().get(loop_view.getSelectedItem()).getName());
                close.performClick();
            }
        });
        one_key.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogPlusChoose.show();
            }
        },400);

    }

    /**
     * Any List of CatalogTagsBean.Tag posted on EventBus reopens the template dialog on the main
     * thread; the list itself is not read, and type 3 rows pick up the new tags from themeBean on
     * rebind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagChange(List<CatalogTagsBean.Tag> list){
        showTemplate();
    }

    /**
     * 获取介绍文字示例
     */
    private void getIntroduceSelfDemo(){
        showProgressDialog(null);
        UserModel.getUserModelInstance().getIntroduceDemo(callback);
    }

    /**
     * Shared by both demo requests: it closes the progress dialog and reads the "data" object,
     * where content (HTML, which also shows the demo panel), avatar, userName and themeName are
     * each optional; "{}" or empty data shows nothing, and JSON errors are only logged.
     */
    private StringResponseCallback callback = new StringResponseCallback() {
        @Override
        public void requestSuccess(String s) {
            closeProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.has("data")) {
                    String data = jsonObject.getString("data");
                    if ("{}".equals(data)||TextUtils.isEmpty(data)){
                        return;
                    }
                    JSONObject jsonObjectData = new JSONObject(data);
                    if (jsonObjectData.has("content")) {
                        tv_content.setText(Html.fromHtml(jsonObjectData.getString("content")));
                        demoLayout.setVisibility(View.VISIBLE);
                    }
                    if (jsonObjectData.has("avatar")){
                        ImageLoadUtil.getInstance().loadImageWithUrl(
                                EditTextFragmentActivity.this,
                                avatar, jsonObjectData.getString("avatar")
                                , 0, ImageLoadUtil.ImageScaleType.centerCrop);
                    }
                    if (jsonObjectData.has("userName")){
                        tv_name.setText(jsonObjectData.getString("userName"));
                    }
                    if (jsonObjectData.has("themeName")){
                        tv_theme_name.setText(jsonObjectData.getString("themeName"));
                    }
                }
            }catch (JSONException e){
                Logger.e(e.getMessage());
            }
        }

        @Override
        public void requestError(VolleyError volleyError) {
            closeProgressDialog();
        }
    };

    private boolean createTemplate(){
        String content = dataBean.getTemplate().get(tempIndex%dataBean.getTemplate().size()).getContent();
        for (int j = 0; j < dataBean.getDimension().size(); j++) {
            if (TextUtils.isEmpty(dataBean.getDimension().get(j).getInput())){
                ToastManager.showLongToast("请填写"+dataBean.getDimension().get(j).getName());
                return false;
            }else {
                if (dataBean.getDimension().get(j).getType()==1||dataBean.getDimension().get(j).getType()==3){
                    content = content.replace("{" + dataBean.getDimension().get(j).getCode() + "}",dataBean.getDimension().get(j).getInput());
                }else if (dataBean.getDimension().get(j).getType()==2){
                    for (int k = 0; k < dataBean.getDimension().get(j).getItem().size(); k++) {
                        if (dataBean.getDimension().get(j).getItem().get(k).getName().equals(dataBean.getDimension().get(j).getInput())){
                            content = content.replace("{" + dataBean.getDimension().get(j).getCode() + "}",dataBean.getDimension().get(j).getItem().get(k).getValue());
                        }
                    }
                }
            }
        }
        // Overwriting the field fires the main text watcher, which updates the counter and hides
        // the one-key button.
        et_text.setText(content);
        return true;
    }

    private void getThemeTextIntroduceDemo(){
        showProgressDialog(null);
        // A pid extra, when present, takes precedence over the shared theme's id.
        String pid = getIntent().getStringExtra("pid");
        if (TextUtils.isEmpty(pid)){
            ThemeModel.getThemeModel().getIntroduceDemo(ThemeChooseActivity.themeBean.getId(),callback);
        }else {
            ThemeModel.getThemeModel().getIntroduceDemo(pid,callback);
        }
    }

    private void getDimensionAndTemplate(){
        String pid = getIntent().getStringExtra("pid");
        if (TextUtils.isEmpty(pid)){
            // Only a reply without an error sets dataBean; request errors are ignored, so dataBean
            // stays null and the one-key button retries the fetch.
            userModel.getOneKeyIntroduceDemo(ThemeChooseActivity.themeBean.getId(), new JavaBeanResponseCallback<OneKeyBean>() {
                @Override
                public void requestSuccess(OneKeyBean oneKeyBean) {
                    if (oneKeyBean.getError()==null){
                        dataBean = oneKeyBean.getData();
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                }
            });
        }else {
            userModel.getOneKeyIntroduceDemo(pid, new JavaBeanResponseCallback<OneKeyBean>() {
                @Override
                public void requestSuccess(OneKeyBean oneKeyBean) {
                    if (oneKeyBean.getError()==null){
                        dataBean = oneKeyBean.getData();
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                }
            });
        }
    }

    // 点击输入框以外的区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, if an EditText has focus and the touch falls outside it, the keyboard is
        // hidden; otherwise the demo panel is hidden. All other actions go to the window first and
        // then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }else {
                demoLayout.setVisibility(View.GONE);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * Compares the touch coordinates with the view's window bounds using strict inequalities, so a
     * touch exactly on an edge counts as outside; for example, a view at (20,100) sized 300x50
     * keeps focus for a touch at (50,120). It returns false for null or a non-EditText view.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBaseBeanSuccess(final BaseBean baseBean) {
        closeProgressDialog();
        // A reply with an error: type 1 shows the message; type 8 offers a dialog whose first
        // button does nothing (the user stays to edit) and whose second returns the text with
        // VIOLATION_TYPE and result 1008; type 9 reacts only to code 2001.
        if(baseBean.getError()!=null){
            if(editType==1){
                ToastManager.showLongToast(baseBean.getError().getMessage());
            }else if(editType==8){
                DialogUtils.createDialog(currentActivity, "提示", baseBean.getError().getMessage(), "修改提交", "人工审核", false, new DialogUtils.OnDiaLogClickListener() {
                    @Override
                    public void onDiaLogClick(View v) {

                    }
                }, new DialogUtils.OnDiaLogCancelClickListener() {
                    @Override
                    public void onDialogCancelClick(View v) {
                        Intent data=new Intent();
                        data.putExtra("EDIT_TEXT", et_text.getText().toString());
                        if(baseBean.getError()!=null)
                            data.putExtra("VIOLATION_TYPE",baseBean.getError().getCode());
                        EditTextFragmentActivity.this.setResult(1008, data);
                        EditTextFragmentActivity.this.finish();
                    }
                });
            }else if (editType==9){
                if (baseBean.getError().getCode()==2001){
                    DialogUtils.createDialog(currentActivity, baseBean.getError().getMessage(),"", "", "修改技能介绍", true, null);
                }
            }
        }else{
            // With no error, dialog-mode nicknames are submitted; isModify is 1 when the untrimmed
            // text differs from the NICK_NAME extra, with a missing extra counted as "", so for
            // example "abc" against "abc" sends 0.
            if(isDialog&&editType==1){
                showProgressDialog("正在提交...");
                String orgName;
                if(StringUtils.isNotNullOrEmpty(getIntent().getStringExtra("NICK_NAME")))
                    orgName=getIntent().getStringExtra("NICK_NAME");
                else
                    orgName="";
                int isModify=(!et_text.getText().toString().equals(orgName)) ? 1 : 0;
                userModel.updateUserName(et_text.getText().toString(), isModify, this);
            }else {
                // Otherwise the text is returned: 1001 for nickname, 1008 for self-introduction;
                // type 9 writes the trimmed text and status "1" into the shared themeBean and
                // returns RESULT_OK.
                Intent data=new Intent();
                data.putExtra("EDIT_TEXT", et_text.getText().toString());
                if(editType==1){
                    EditTextFragmentActivity.this.setResult(1001, data);
                    EditTextFragmentActivity.this.finish();
                }else if(editType==8){
                    EditTextFragmentActivity.this.setResult(1008, data);
                    EditTextFragmentActivity.this.finish();
                }else if (editType==9){
                    String content = this.et_text.getText().toString().trim();
                    ThemeChooseActivity.themeBean.setYidunStatus("1");
                    ThemeChooseActivity.themeBean.setContent(content);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBaseBeanError(VolleyError error) {
        closeProgressDialog();
        // For type 9 a timeout still accepts the text, storing it with status "2" and finishing;
        // every other error only shows a toast and keeps the editor open.
        if (editType==9&&error instanceof TimeoutError){
            ThemeChooseActivity.themeBean.setYidunStatus("2");
            String content = this.et_text.getText().toString().trim();
            ThemeChooseActivity.themeBean.setContent(content);
            setResult(RESULT_OK);
            finish();
        }else {
            ToastManager.showLongToast(VolleyErrorHelper.getMessage(error));
        }
    }

    @Override
    public void onUserLFSuccess(UserInfo userInfo) {
        closeProgressDialog();
        if(userInfo==null){
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        // On success the global user info is saved and the screen finishes without setting a
        // result; a server error goes to RequestError.handleError.
        if(userInfo.getError()==null){
            ToastManager.showLongToast("修改成功");
            userModel.saveGlobalUserInfo();
            finish();
        }else{
            RequestError.handleError(currentActivity, userInfo.getError());
        }
    }

    @Override
    public void onUserLFError() {
        // Network failure from updateUserName shows a toast and leaves the screen open so the user
        // can retry.
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常");
    }
}
