package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.get;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrelix.kongxia.activity.base.BaseWebViewActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.login.LoginByCodeFragmentActivity;
import com.selrelix.kongxia.activity.login.LoginPassWordFragmentActivity;
import com.selrelix.kongxia.activity.login.OneKeyLoginLoadingFragmentActivity;
import com.selrelix.kongxia.activity.memeda.AddLabelFragmentActivity;
import com.selrelix.kongxia.activity.memeda.AnswerFragmentActivity;
import com.selrelix.kongxia.activity.memeda.ChooseCoverFragmentActivity;
import com.selrelix.kongxia.activity.memeda.CommentMsgFragmentActivity;
import com.selrelix.kongxia.activity.memeda.LabelVideoFragmentActivity;
import com.selrelix.kongxia.activity.memeda.MeMeDaListActivity;
import com.selrelix.kongxia.activity.memeda.QuestionFragmentActivity;
import com.selrelix.kongxia.activity.memeda.SendCommentFragmentActivity;
import com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity;
import com.selrelix.kongxia.activity.memeda.TotalListFragmentActivity;
import com.selrelix.kongxia.activity.message.HelloListFragmentActivity;
import com.selrelix.kongxia.activity.moment.ChooseLabelFragmentActivity;
import com.selrelix.kongxia.activity.moment.MomentListActivity;
import com.selrelix.kongxia.activity.moment.PublishMomentActivity;
import com.selrelix.kongxia.activity.moment.PublishVideoActivity;
import com.selrelix.kongxia.activity.moment.RecommendThemeFragmentActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.activity.order.AdvancePaymentFragmentActivity;
import com.selrelix.kongxia.activity.order.ApplyDrawbackFragmentActivity;
import com.selrelix.kongxia.activity.order.BalancePaymentActivity;
import com.selrelix.kongxia.activity.order.CancelReasonFragmentActivity;
import com.selrelix.kongxia.activity.order.ChooseReasonFragmentActivity;
import com.selrelix.kongxia.activity.order.ChooseTimeFragmentActivity;
import com.selrelix.kongxia.activity.order.CommentNewFragmentActivity;
import com.selrelix.kongxia.activity.order.FrequentLocation3FragmentActivity;
import com.selrelix.kongxia.activity.order.InternationalMap3Activity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.activity.order.MoneyDetailFragmentActivity;
import com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity;
import com.selrelix.kongxia.activity.order.MyOrderFragmentActivity;
import com.selrelix.kongxia.activity.order.OrderMessageDetailFragmentActivity;
import com.selrelix.kongxia.activity.order.PaymentFragment2Activity;
import com.selrelix.kongxia.activity.order.PaymentFragmentActivity;
import com.selrelix.kongxia.activity.order.PaymentSuccessfulPromptActivity;
import com.selrelix.kongxia.activity.order.RentDetailDarenFragmentActivity;
import com.selrelix.kongxia.activity.order.RentDetailFragmentActivity;
import com.selrelix.kongxia.activity.order.RentThemeFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterOneNewFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeNewFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterTwoNewFragmentActivity;
import com.selrelix.kongxia.activity.rent.AddThemeFragmentActivity;
import com.selrelix.kongxia.activity.rent.RentShareFragmentActivity;
import com.selrelix.kongxia.activity.rent.RentStep1FragmentActivity;
import com.selrelix.kongxia.activity.score.ExchangeCreditActivity;
import com.selrelix.kongxia.activity.setting.AboutFragmentActivity;
import com.selrelix.kongxia.activity.setting.AccountSafeFragmentActivity;
import com.selrelix.kongxia.activity.setting.BlackListFragmentActivity;
import com.selrelix.kongxia.activity.setting.CurrencyFragmentActivity;
import com.selrelix.kongxia.activity.setting.FeedBackFragmentActivity;
import com.selrelix.kongxia.activity.setting.HelpFragmentActivity;
import com.selrelix.kongxia.activity.setting.NewPushFragmentActivity;
import com.selrelix.kongxia.activity.setting.SecretFragmentActivity;
import com.selrelix.kongxia.activity.user.AbroadFragmentActivity;
import com.selrelix.kongxia.activity.user.AgeStarFragmentActivity;
import com.selrelix.kongxia.activity.user.EditTextFragmentActivity;
import com.selrelix.kongxia.activity.user.IDPhotoActivity;
import com.selrelix.kongxia.activity.user.LinkFace3FragmentActivity;
import com.selrelix.kongxia.activity.user.ManualReviewActivity;
import com.selrelix.kongxia.activity.user.MyWeChat2Activity;
import com.selrelix.kongxia.activity.user.MyWeChatActivity;
import com.selrelix.kongxia.activity.user.RecommendFollowFragmentActivity;
import com.selrelix.kongxia.activity.user.RemarkFragmentActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailBuyerActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailSellerActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderListActivity;
import com.selrelix.kongxia.activity.user.WeChatReportActivity;
import com.selrelix.kongxia.activity.user.WeChatReportSuccessActivity;
import com.selrelix.kongxia.activity.video.VideoTrimActivity;
import com.selrelix.kongxia.activity.videoshow.PlayVideoActivity;
import com.selrelix.kongxia.activity.videoshow.VideoShowActivity;
import com.selrelix.kongxia.activity.withdraw.ChooseBankcardActivity;
import com.selrelix.kongxia.activity.withdraw.WithdrawMoneyActivity;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.ChatOrderBean;
import com.selrelix.kongxia.model.bean.InvitationListBean;
import com.selrelix.kongxia.model.bean.InvitationUserPdBean;
import com.selrelix.kongxia.model.bean.LabelBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.OrderMessageBean;
import com.selrelix.kongxia.model.bean.Reason2Bean;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.volley.RequestUrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The screens of the activity subpackages (login, register, memeda, moment, order, rent, setting, user, video,
 * withdraw …) open in the host as the app opens them: each with the intent its starter builds, after the login the
 * app asks for, until their first requests have answered, without an exception, showing what the backend answered,
 * and open (but the one-key login, which hands on to the password login, and the recorder, which closes when it
 * finds no camera).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensActivityPartsTest {

    private final List<String> failures = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    /** A guest's login and sign-up screens; the one-key login goes on to the password login. */
    @Test
    public void loginAndRegisterScreensOpenForAGuest() {
        AppRun.startFromLauncher();
        open(intent(OneKeyLoginLoadingFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), true);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        expect(next.getComponent().getClassName(), LoginPassWordFragmentActivity.class.getName());
        open(intent(LoginPassWordFragmentActivity.class).putExtra("disable_back", true), false);
        open(intent(LoginByCodeFragmentActivity.class).putExtra("COUNTRY_CODE", "+86").putExtra("PHONE_NUM", "13900000009"), false);
        open(intent(RegisterOneNewFragmentActivity.class).putExtra("COUNTRY_CODE", "+86")
                .putExtra("PHONE_NUM", "13900000009").putExtra("HAS_AGREE", true), false);
        open(intent(RegisterTwoNewFragmentActivity.class).putExtra("COUNTRY_CODE", "+86").putExtra("PHONE_NUM", "13900000009")
                .putExtra("IS_GZH", false).putExtra("THIRD_TYPE", 0).putExtra("PHONE_CODE", "1234"), false);
        open(intent(RegisterThreeNewFragmentActivity.class).putExtra("IS_REGISTER", true).putExtra("PASSWORD", "abc123456")
                .putExtra("COUNTRY_CODE", "+86").putExtra("CODE", "1234").putExtra("PHONENUM", "13900000009")
                .putExtra("THIRD_TYPE", 0).putExtra("IS_GZH", false).putExtra("token", (String) null), false);
        done();
    }

    /** Memeda, moment and video screens show the questions, answers, replies and tips of the backend. */
    @Test
    public void memedaMomentAndVideoScreensOpen() {
        AppRun.login("13800000001");
        open(intent(MeMeDaListActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), false, "已回答1个问题,收入");
        open(intent(TAMemedaFragmentActivity.class).putExtra("USER_ID", "u3").putExtra("IS_CHAT", true), false, "Lily");
        open(intent(TAMemedaFragmentActivity.class).putExtra("IS_VIDEO", true).putExtra("IS_PRIVATE", true)
                .putExtra("USER_ID", "u3"), false, "共回答了0个问题");
        open(intent(AddLabelFragmentActivity.class), false, "才艺");
        open(intent(QuestionFragmentActivity.class).putExtra("IS_PRIVATE", true), false, "你理想中的另一半是什么样的？");
        open(intent(AnswerFragmentActivity.class).putExtra("MEMEDA_ID", "mm2"), false, "周末一般怎么过？");
        open(intent(VideoFragmentActivity.class).putExtra("MEMEDA_ID", "mm1"), false, "期待下一首");
        open(intent(VideoFragmentActivity.class).putExtra("MEMEDA_ID", "sk1").putExtra("IS_MOMENT", true), false, "唱得真好听");
        open(intent(TotalListFragmentActivity.class).putExtra("MEMEDA_ID", "sk1").putExtra("IS_MOMENT", true), false, "¥3.0");
        open(intent(TotalListFragmentActivity.class).putExtra("MEMEDA_ID", "mm1"), false, "¥5.0");
        open(intent(SendCommentFragmentActivity.class).putExtra("MMD_ID", "sk1").putExtra("REPLY_ID", "re1")
                .putExtra("IS_MOMENT", true).putExtra("IS_REPLY", true).putExtra("COMMENTED_NAME", "Lily").putExtra("IS_MSG", true), false);
        open(intent(CommentMsgFragmentActivity.class), false, "唱得真好听");
        open(intent(LabelVideoFragmentActivity.class).putExtra("LABEL_BEAN", JsonUtils.toClass(
                "{\"id\":\"mg1\",\"content\":\"才艺\",\"desc\":\"唱歌、跳舞、乐器\"}", LabelBean.class)), false, "学唱歌多久了？");
        open(intent(LabelVideoFragmentActivity.class), false);
        open(intent(ChooseCoverFragmentActivity.class).putExtra("THUM_LIST", new String[]{"/sdcard/kongxia/thumb0.jpg"}), false);
        open(intent(HelloListFragmentActivity.class), false, "周末一起去健身吗？");
        open(intent(RecommendThemeFragmentActivity.class), false, "今天唱了一首新歌");
        open(intent(MomentListActivity.class).putExtra("MEMEDA_LIST", new ArrayList<>(get("/api/videos_recommend", MmdListBean.class)
                .getData())).putExtra("TYPE_ID", 102).putExtra("SELECT_INDEX", 0), false, "今天唱了一首新歌");
        // The user has granted all-files access, which the recorder asks for; the host has no camera.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        open(intent(RecordVideoActivity.class), true);
        expect(ShadowToast.getTextOfLatestToast(), "初始化相机失败，设置摄像头失败");
        Bundle record = new Bundle();
        record.putBoolean("IS_WEB", false);
        record.putBoolean("is_record_anew", true);
        record.putString("VIDEO_PATH", "/sdcard/kongxia/record.mp4");
        record.putLong("TIME_ID", 1L);
        open(intent(PublishMomentActivity.class).putExtra("extra_info", new Bundle(record)), false);
        open(intent(ChooseLabelFragmentActivity.class), false, "唱给你听");
        Bundle show = new Bundle(record);
        show.putInt("video_record_type", 1530);
        show.putInt("edit_type", 2);
        open(intent(PublishVideoActivity.class).putExtra("extra_info", show), false);
        open(intent(VideoTrimActivity.class).putExtra("extra_info", new Bundle(record)), false);
        if (open(intent(VideoShowActivity.class), false, "上传一段视频展示自己").contains("已通过审核")) {
            failures.add("VideoShowActivity tells 小夏, who has no video show, that it passed");
        }
        Bundle play = new Bundle();
        play.putString("VIDEO_PATH", "http://media.example/sk1.mp4");
        open(intent(PlayVideoActivity.class).putExtra("extra_info", play), false);
        done();
    }

    /** Order, payment and rent screens show the orders, their history and rules, and the talent's themes. */
    @Test
    public void orderPaymentAndRentScreensOpen() {
        AppRun.login("13800000001");
        open(intent(MyOrderFragmentActivity.class).putExtra("INDEX", 0), false, "主题:王者荣耀");
        open(intent(MyOrderDetailFragmentActivity.class).putExtra("ORDER_ID", "or1"), false, "退款理由：对方迟到了一个小时");
        open(intent(MyOrderDetailFragmentActivity.class).putExtra("ORDER_ID", "or2"), false, "阿杰支付了预付金");
        open(intent(OrderMessageDetailFragmentActivity.class).putExtra("ORDER_ID", "or2").putExtra("MESSAGE_LIST",
                new ArrayList<>(get("/api/message/order/or2", OrderMessageBean.class).getData())), false, "阿杰支付了预付金");
        open(intent(ChooseReasonFragmentActivity.class).putExtra("ORDER_ID", "or2").putExtra("order_action_type", 2)
                .putExtra("IS_FROM", false).putExtra("TO_USER_ID", "u2").putExtra("ORDER_STATUS", "pending"), false, "时间不合适");
        open(intent(ApplyDrawbackFragmentActivity.class).putExtra("order_action_type", 17).putExtra("IS_FROM", true)
                .putExtra("ORDER_ID", "or1").putExtra("ORDER_INFO", get("/api/order/or1", ChatOrderBean.class).getData())
                .putExtra("my_refund_reason", new ArrayList<>(get("/api/rule?type=refund", Reason2Bean.class).getData().getMine())),
                false, "我临时有事，去不了了");
        open(intent(CommentNewFragmentActivity.class).putExtra("ORDER_ID", "or1").putExtra("ORDER_STATUS", "commenting"), false);
        open(intent(CancelReasonFragmentActivity.class).putExtra("ORDER_ID", "or1").putExtra("MONEY_COUNT", 100.0)
                .putExtra("REASON_TXT", "时间冲突"), false);
        open(intent(PaymentFragmentActivity.class).putExtra("ORDER_ID", "or1").putExtra("PAY_MONEY", 100.0)
                .putExtra("ORDER_STATUS", "accepted"), false);
        open(intent(PaymentFragment2Activity.class).putExtra("ORDER_ID", "or1").putExtra("PAY_MONEY", 100.0)
                .putExtra("ORDER_STATUS", "accepted"), false, "预付金由平台托管");
        open(intent(AdvancePaymentFragmentActivity.class).putExtra("IS_FAST_RENT_CREATE", true).putExtra("PAY_MONEY", 300.0)
                .putExtra("order_ID_deposit_publish_task", "pd1"), false);
        open(intent(BalancePaymentActivity.class).putExtra("IS_FAST_RENT_CREATE", true).putExtra("PAY_MONEY", 300.0)
                .putStringArrayListExtra("pid_user_list", new ArrayList<>(Collections.singletonList("u3")))
                .putStringArrayListExtra("pid_user_name_list", new ArrayList<>(Collections.singletonList("Lily")))
                .putExtra("order_ID_deposit_publish_task", "pd1"), false);
        open(intent(MoneyDetailFragmentActivity.class).putExtra("TOTAL_PRICE", 300.0).putExtra("DEPOSIT_PRICE", 100.0), false);
        open(intent(ChooseTimeFragmentActivity.class), false);
        open(intent(RentShareFragmentActivity.class).putExtra("IS_QUICK_RENT", true), false, "王者荣耀 : 100 元/小时");
        open(intent(RentStep1FragmentActivity.class), false);
        open(intent(AddThemeFragmentActivity.class).putExtra("SKILL_LIST", new ArrayList<>()), false);
        done();
    }

    /** A man books a talent: her themes, the booking form, her activity, the meeting place and the paid prompt. */
    @Test
    public void bookingScreensOpen() {
        AppRun.login("13800000002");
        open(intent(RentThemeFragmentActivity.class).putExtra("IS_NEW_RENT", true).putExtra("TO_USER_ID", "u3"), false, "150元/小时");
        open(intent(RentDetailFragmentActivity.class).putExtra("TO_USER_ID", "u3"), false);
        InvitationUserPdBean pdg = get("/api/pdg/getTasksList", InvitationListBean.class).getData().getData().get(0);
        Bundle daren = new Bundle();
        daren.putSerializable("pdInfo", pdg.getPd());
        daren.putString("fromId", pdg.getFrom().getUid());
        open(intent(RentDetailDarenFragmentActivity.class).putExtras(daren), false);
        open(intent(PaymentSuccessfulPromptActivity.class).putExtra("targetId", "u1").putExtra("money", 200.0)
                .putExtra("orderId", "or2").putExtra("skill", "王者荣耀").putExtra("skillId", "s1"), false, "留下微信号，客服会协助你确认邀约");
        LocBean here = new LocBean();
        here.setLat(39.90);
        here.setLng(116.40);
        open(intent(LocationFragment3Activity.class).putExtra("CITYNAME", "北京市").putExtra("IS_POI", true)
                .putExtra("LOC_BEAN", here), false, "三里屯太古里");
        open(intent(LocationFragment3Activity.class).putExtra("what", 2102), false);
        open(intent(FrequentLocation3FragmentActivity.class).putExtra("LOC_BEAN", here).putExtra("MAX_CHOOSE_NUM", 5)
                .putExtra("CITYNAME", "北京市").putExtra("IS_POI", true), false, "蓝色港湾");
        open(intent(InternationalMap3Activity.class), false);
        done();
    }

    /** Profile, WeChat, verification, settings and wallet screens of a logged-in user. */
    @Test
    public void userSettingAndWalletScreensOpen() {
        AppRun.login("13800000001");
        open(intent(UserEditFragmentActivity.class), false, "喜欢电影和王者");
        open(intent(EditTextFragmentActivity.class).putExtra("EDIT_TYPE", 1).putExtra("NICK_NAME", "小夏"), false);
        open(intent(EditTextFragmentActivity.class).putExtra("EDIT_TYPE", 8).putExtra("BIO", "喜欢唱歌"), false);
        open(intent(AgeStarFragmentActivity.class).putExtra("AGE", "24岁").putExtra("BIRTHDAY", "2000-01-01"), false);
        open(intent(IDPhotoActivity.class), false, "请上传本人清晰的证件照");
        open(intent(AbroadFragmentActivity.class), false);
        open(intent(MyWeChat2Activity.class), false);
        open(intent(MyWeChatActivity.class), false, "Lily");
        open(intent(WeChatOrderListActivity.class), false, "对方已付款查看你的微信号");
        open(intent(WeChatOrderDetailBuyerActivity.class).putExtra("wechatseenId", "ws2"), false, "双方已确认添加，订单完成");
        open(intent(WeChatOrderDetailSellerActivity.class).putExtra("wechatseenId", "ws1"), false, "请在24小时内通过对方的好友申请");
        open(intent(WeChatReportActivity.class).putExtra("wechatseenId", "ws2").putExtra("fromId", "u1").putExtra("toId", "u3"), false);
        open(intent(WeChatReportSuccessActivity.class), false);
        open(intent(RemarkFragmentActivity.class), false);
        open(intent(RecommendFollowFragmentActivity.class), false);
        open(intent(BaseWebViewActivity.class).putExtra("WEB_TITLE", "我的信任值").putExtra("WEB_SHARE", false)
                .putExtra("WEB_URL", Constants.BASE_URL + "/user/u1/comment/page"), false);
        open(intent(FaceLivenessExpActivity.class).putExtra("FACE_ID_TYPE", 555), false);
        open(intent(LinkFace3FragmentActivity.class).putExtra("FACE_ID_TYPE", 5), false);
        open(intent(ManualReviewActivity.class), false);
        open(intent(RegisterThreeFragmentActivity.class).putExtra("FACE_ID_TYPE", 3434).putExtra("JUST_UPDATE", true)
                .putExtra("come_from", "UserEditFragmentActivity"), false);
        open(intent(SecretFragmentActivity.class), false);
        open(intent(BlackListFragmentActivity.class), false, "老王");
        open(intent(NewPushFragmentActivity.class), false);
        open(intent(AccountSafeFragmentActivity.class), false);
        open(intent(AboutFragmentActivity.class), false);
        open(intent(CurrencyFragmentActivity.class), false);
        open(intent(HelpFragmentActivity.class), false);
        open(intent(FeedBackFragmentActivity.class), false);
        open(intent(ExchangeCreditActivity.class), false, "30么币");
        open(intent(WithdrawMoneyActivity.class).putExtra("account_balance", 520.0).putExtra("frozen_funds", 0.0), false);
        open(intent(ChooseBankcardActivity.class).putExtra("real_name", "夏雨").putExtra("withdraw_amount", "100")
                .putExtra("account_balance", 520.0), false);
        done();
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Opens the screen, lets the requests it starts answer, and notes an exception, an unexpected close, or a text
     * of the answers that the screen does not show; gives the texts it shows.
     */
    private String open(Intent intent, boolean closesItself, String... shown) {
        String name = intent.getComponent().getShortClassName();
        Set<Object> earlier = new HashSet<>(AppRun.requestsInFlight());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            AppRun.settle(earlier);
            if (screen.isFinishing() != closesItself) {
                failures.add(name + (closesItself ? " stayed open" : " closed itself"));
            }
            String texts = String.join("|", AppRun.texts(screen));
            for (String text : shown) {
                if (!texts.contains(text)) {
                    failures.add(name + " does not show " + text + " but " + texts);
                }
            }
            return texts;
        } catch (Throwable e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            failures.add(name + ": " + trace.toString().substring(0, Math.min(1500, trace.toString().length())));
            return "";
        }
    }

    private void expect(String actual, String expected) {
        if (!expected.equals(actual)) {
            failures.add("expected " + expected + " but " + actual);
        }
    }

    private void done() {
        assertEquals("", String.join("\n", failures));
    }
}
