package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.event.NewTaskEvent;
import com.selrelix.kongxia.model.bean.WebActivityModel;
import com.selrelix.kongxia.model.i_view.OnHomePageCateListener;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.json.JsonUtils;
import io.rong.imlib.model.Conversation;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabHomePageActivity extends BaseCompatActivity implements OnHomePageCateListener, View.OnClickListener {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTaskEvent(NewTaskEvent newTaskEvent) {
    }

    // Routes a "zwmscheme://" link, whose payload is JSON, to the in-app screen it names.
    private void webToActivity(String href) {
        if (FaceUtils.isBan()) {
            return;
        }                if (href == null) {
                    return;
                }
                String json = href.replace("zwmscheme://", "");
                WebActivityModel webActivityModel;
                try {
                    webActivityModel = JsonUtils.toClass(json, WebActivityModel.class);
                } catch (IllegalStateException e) {
                    return;
                }
                if (webActivityModel == null || webActivityModel.getAndroid() == null || !(StringUtils.isNotNullOrEmpty(webActivityModel.getAndroid().getActname()) || StringUtils.isNotNullOrEmpty(webActivityModel.getAndroid().getAction()))) {
                    return;
                }
                Intent intent = new Intent();
                String actName = webActivityModel.getAndroid().getActname();
                if (TextUtils.isEmpty(actName)) {
                    actName = webActivityModel.getAndroid().getAction();
                }
                // Old package names are mapped to the current one
                if (actName.contains("com.selrelix.rentme")) {
                    actName = actName.replace("com.selrelix.rentme", "com.selrelix.kongxia");
                }

                try {
                    if (!"ConversationActivity".equals(actName)) {
                        intent.setClass(this, Class.forName(actName));
                    }
                    switch (actName) {
                        case "com.selrelix.kongxia.activity.RentalDetailsActivity":
                            intent.putExtra("USER_ID", webActivityModel.getAndroid().getId());
                            break;
                        case "com.selrelix.kongxia.activity.RentMeWebView":
                        case "com.selrelix.kongxia.activity.RentMeWebViewFull":
                            intent.putExtra("WEB_URL", webActivityModel.getAndroid().getId());
                            if (webActivityModel.getAndroid().isValue1()) {
                                intent.putExtra("WEB_SHARE", true);
                                intent.putExtra("SHARE_PHOTO_URL", webActivityModel.getAndroid().getContent());
                                intent.putExtra("SHARE_CONTENT", webActivityModel.getAndroid().getValue2());
                                intent.putExtra("SHARE_LINK_URL", webActivityModel.getAndroid().getValue3());
                            }
                            break;
                        case "com.selrelix.kongxia.activity.ReportFragmentActivity":
                            intent.putExtra("targetId", webActivityModel.getAndroid().getId());
                            break;
                        case "com.selrelix.kongxia.activity.OpenFastChatWebViewActivity":
                            if (webActivityModel.getAndroid().isValue1()) {
                                intent.putExtra("WEB_URL", webActivityModel.getAndroid().getId());
                            }
                            break;
                        case "com.selrelix.kongxia.activity.moment.RecordMoment1Activity":
                            intent.putExtra("IS_WEB", true);
                            intent.putExtra("LABEL_ID", webActivityModel.getAndroid().getId());
                            if (StringUtils.isNotNullOrEmpty(webActivityModel.getAndroid().getContent())) {
                                intent.putExtra("GROUP_TITLE", webActivityModel.getAndroid().getContent());
                            }
                            break;
                        case "com.selrelix.kongxia.activity.moment.VideoFragmentActivity":
                            intent.putExtra("IS_MOMENT", webActivityModel.getAndroid().isValue1());
                            intent.putExtra("MEMEDA_ID", webActivityModel.getAndroid().getId());
                            break;
                        case "com.selrelix.kongxia.activity.memeda.AnswerFragmentActivity":
                            intent.putExtra("MEMEDA_ID", webActivityModel.getAndroid().getId());
                            break;
                        case "com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity":
                            intent.putExtra("IS_VIDEO", true);
                            intent.putExtra("USER_ID", webActivityModel.getAndroid().getId());
                            break;
                        case "com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity":
                            intent.putExtra("ORDER_ID", webActivityModel.getAndroid().getId());
                            break;
                        case "ConversationActivity":
                            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                    .appendQueryParameter("targetId", webActivityModel.getAndroid().getId())
                                    .appendQueryParameter("title", webActivityModel.getAndroid().getContent()).build();
                            intent = new Intent("android.intent.action.VIEW", uri);
                            break;
                        case "com.selrelix.kongxia.activity.redpacket.LeavingMessageActivity":
                            intent.putExtra("USER_ID", webActivityModel.getAndroid().getId());
                            break;
                        case "Browser":
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(webActivityModel.getAndroid().getId()));
                            break;
                    }
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
}
