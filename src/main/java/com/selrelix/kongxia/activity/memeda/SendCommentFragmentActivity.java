/*
 * Gives a text box for posting a comment, or a reply to a comment, on the item named by the MMD_ID
 * extra. initData reads the reply, message and moment flags from the intent. Send rejects empty
 * text and otherwise calls sendMomentComment or sendComment, with this activity as the callback.
 * On success it returns the new comment under COMMENT_CONTENT with code 1004, unless IS_MSG is
 * set. Every exit uses a bottom slide animation.
 */
package com.selrelix.kongxia.activity.memeda;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.bean.SendCommentBean;
import com.selrelix.kongxia.model.i_view.OnSendComListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;

public class SendCommentFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnSendComListener {
    private TextView tv_cancel,tv_send;
    private EditText et_comment_txt;
    private MemedaModel memedaModel;
    /**
     * reply_which is set only when IS_REPLY is true; otherwise null is passed as the reply id,
     * which makes a plain comment.
     */
    private String mmdId,reply_which,nickName;
    private boolean isReply,isMsg,isMoment;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mmd_video_comment);
    }

    @Override
    protected void findViewById() {
        tv_cancel= (TextView) findViewById(R.id.tv_cancel);
        tv_send= (TextView) findViewById(R.id.tv_send);
        et_comment_txt= (EditText) findViewById(R.id.et_comment_txt);
    }

    @Override
    protected void initData() {
        mmdId=getIntent().getStringExtra("MMD_ID");
        isReply=getIntent().getBooleanExtra("IS_REPLY",false);
        isMsg=getIntent().getBooleanExtra("IS_MSG",false);
        isMoment=getIntent().getBooleanExtra("IS_MOMENT",false);
        if(isReply){
            reply_which=getIntent().getStringExtra("REPLY_ID");
            nickName=getIntent().getStringExtra("COMMENTED_NAME");
            // In reply mode the hint shows the name of the person being replied to.
            et_comment_txt.setHint("回复 "+nickName);
        }
        memedaModel=new MemedaModel();
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_send:
                // The text is read again for the send, so the check and the request use the same
                // field contents.
                if(StringUtils.isNotNullOrEmpty(et_comment_txt.getText().toString())){
                    this.showProgressDialog("正在提交...");
                    // IS_MOMENT picks the moment endpoint; both calls take the same arguments and
                    // callback.
                    if(isMoment){
                        memedaModel.sendMomentComment(mmdId,et_comment_txt.getText().toString(),reply_which,this);
                    }else{
                        memedaModel.sendComment(mmdId,et_comment_txt.getText().toString(),reply_which,this);
                    }
                }else{
                    ToastManager.showLongToast("评论内容不能为空！");
                }
                break;

        }
        // The base class gets the click after the switch, for both buttons.
        super.onClick(v);
    }

    @Override
    public void onSendComSuccess(SendCommentBean sendCommentBean) {
        this.closeProgressDialog();
        if(sendCommentBean==null){
            ToastManager.showLongToast("获取数据出错！");
        }else{
            if(sendCommentBean.getError()==null){
                Intent intent=new Intent();
                // With IS_MSG set, the screen finishes without setResult, so the caller gets
                // RESULT_CANCELED and no comment data.
                if(!isMsg) {
                    intent.putExtra("COMMENT_CONTENT", sendCommentBean.getData());
                    setResult(1004, intent);
                }
                finish();
            }else{
                // On a server error the screen stays open with the text kept, so the user can send
                // again.
                RequestError.handleError(currentActivity, sendCommentBean.getError());
            }
        }
    }

    @Override
    public void onSendComError() {
        this.closeProgressDialog();
        // A network failure only closes the dialog and shows a toast; the typed text stays.
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish applies the slide-out to every exit path, including cancel and a
        // successful send.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
