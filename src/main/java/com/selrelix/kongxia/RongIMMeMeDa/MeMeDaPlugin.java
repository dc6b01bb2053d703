package com.selrelix.kongxia.RongIMMeMeDa;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity;
import com.selrelix.kongxia.model.bean.MMDInfo;
import com.selrelix.kongxia.util.PreferencesSaver;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * 会话输入栏的“红包”：向对方发起私密的么么哒提问 (TAMemedaFragmentActivity，IS_CHAT)。
 * 提问经支付页完成时，页面带 MMD_INFO 以 1003 返回，这里把红包消息插入本会话
 */
public class MeMeDaPlugin implements IPluginModule {
    private static final int REQUEST_ASK = 12;
    private static final int RESULT_ASKED = 1003;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_red_packets);
    }

    @Override
    public String obtainTitle(Context context) {
        return "红包";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        targetId = extension.getTargetId();
        Intent intent = new Intent(currentFragment.getContext(), TAMemedaFragmentActivity.class);
        intent.putExtra("USER_ID", targetId);
        intent.putExtra("IS_CHAT", true);
        extension.startActivityForPluginResult(intent, REQUEST_ASK, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ASK && resultCode == RESULT_ASKED && data != null) {
            MMDInfo mmdInfo = (MMDInfo) data.getSerializableExtra("MMD_INFO");
            if (mmdInfo != null) {
                // Inserted the same way TAMemedaFragmentActivity.intentChat does.
                MmdRedPackMessage mmdPackMessage = MmdRedPackMessage.obtain(mmdInfo.getContent(), mmdInfo.getId());
                RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId,
                        PreferencesSaver.getStringAttr("user_id"), null, mmdPackMessage, null);
            }
        }
    }
}
