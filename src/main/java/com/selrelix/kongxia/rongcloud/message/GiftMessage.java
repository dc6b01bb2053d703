/*
 * Carries a gift chat message for the io.rong IM library: a gift icon, two "from" texts and two
 * "to" texts, a charm count, title, message, content and extra strings, a colour string and a
 * lottie string. Values arrive in three ways. The obtain factory fills a new outgoing message. The
 * byte[] constructor parses the JSON that encode produces. The Parcel constructor reads back what
 * writeToParcel wrote. The JSON keys such as icon, from_msg_a and charm_num differ from the field
 * names and must match exactly between encode and the byte[] constructor, and the Parcel reads
 * must follow the same order as the writes.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the type name the library uses to map an incoming message to this class.
 * ISCOUNTED marks the message as stored and counted among unread messages.
 */
@MessageTag(value = "ZZChatGift", flag = MessageTag.ISCOUNTED)
public class GiftMessage extends MessageContent {

    private String giftIcon;

    /**
     * GiftMessageProvider shows the from pair on messages this side sent and the to pair on
     * received ones.
     */
    private String fromMsgA;
    private String fromMsgB;
    private String toMsgA;
    private String toMsgB;

    /**
     * GiftMessageProvider substitutes this value for the "$charm_num" placeholder in the subtitle.
     */
    private int charmNum;
    private String title;
    private String message;
    private String content;
    private String extra;
    /**
     * One hex colour, or several separated by commas, that GiftMessageProvider turns into the
     * card's gradient background.
     */
    private String color;
    private String lottie;

    /**
     * Used only by obtain; every string field stays null and charmNum stays 0 until it is set.
     */
    protected GiftMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: icon, the four from/to texts, the charm
     * int, title, message, content, extra, color, lottie. If one read is moved, every value after
     * it lands in the wrong field.
     */
    public GiftMessage(Parcel in) {

        setGiftIcon(ParcelUtils.readFromParcel(in));
        setFromMsgA(ParcelUtils.readFromParcel(in));
        setFromMsgB(ParcelUtils.readFromParcel(in));
        setToMsgA(ParcelUtils.readFromParcel(in));
        setToMsgB(ParcelUtils.readFromParcel(in));

        setCharmNum(ParcelUtils.readIntFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));

        setColor(ParcelUtils.readFromParcel(in));
        setLottie(ParcelUtils.readFromParcel(in));

    }

    /**
     * Decodes the UTF-8 JSON made by encode. Each key is optional, so a missing key leaves its
     * field null, or 0 for charm_num. A JSONException is logged and stops parsing, so fields read
     * before the failing key keep their values and later ones stay unset. For example, a charm_num
     * of "abc" leaves color and lottie unset.
     */
    public GiftMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("JSONException", e.getMessage());
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("title"))
                setTitle(jsonObject.getString("title"));
            if (jsonObject.has("message"))
                setMessage(jsonObject.getString("message"));
            if (jsonObject.has("content"))
                setContent(jsonObject.getString("content"));
            if (jsonObject.has("extra"))
                setExtra(jsonObject.getString("extra"));

            if (jsonObject.has("icon"))
                setGiftIcon(jsonObject.getString("icon"));

            if (jsonObject.has("from_msg_a"))
                setFromMsgA(jsonObject.getString("from_msg_a"));
            if (jsonObject.has("from_msg_b"))
                setFromMsgB(jsonObject.getString("from_msg_b"));
            if (jsonObject.has("to_msg_a"))
                setToMsgA(jsonObject.getString("to_msg_a"));
            if (jsonObject.has("to_msg_b"))
                setToMsgB(jsonObject.getString("to_msg_b"));

            // Android's JSONObject.getInt also accepts a numeric string, so "5" is read as 5.
            if (jsonObject.has("charm_num"))
                setCharmNum(jsonObject.getInt("charm_num"));

            if (jsonObject.has("color"))
                setColor(jsonObject.getString("color"));

            if (jsonObject.has("lottie"))
                setLottie(jsonObject.getString("lottie"));

        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    /**
     * Builds an outgoing message. The arguments are stored in the order given, with no checks, so
     * null and empty values pass through unchanged.
     */
    public static GiftMessage obtain(String giftIcon, String fromMsgA, String fromMsgB, String toMsgA, String toMsgB,
                                     int charmNum, String title,
                                     String message, String content, String extra, String color, String lottie) {

        GiftMessage giftMessage = new GiftMessage();

        giftMessage.setGiftIcon(giftIcon);

        giftMessage.setFromMsgA(fromMsgA);
        giftMessage.setFromMsgB(fromMsgB);
        giftMessage.setToMsgA(toMsgA);
        giftMessage.setToMsgB(toMsgB);

        giftMessage.setCharmNum(charmNum);
        giftMessage.setTitle(title);
        giftMessage.setMessage(message);
        giftMessage.setContent(content);
        giftMessage.setExtra(extra);
        giftMessage.setColor(color);
        giftMessage.setLottie(lottie);

        return giftMessage;
    }

    /**
     * Writes every field under its JSON key. JSONObject.put with a null value removes the key, so
     * a null string field is left out and decodes back to null. charm_num is always written, even
     * when it is 0.
     */
    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("icon", getGiftIcon());

            jsonObj.put("from_msg_a", getFromMsgA());
            jsonObj.put("from_msg_b", getFromMsgB());
            jsonObj.put("to_msg_a", getToMsgA());
            jsonObj.put("to_msg_b", getToMsgB());

            jsonObj.put("charm_num", getCharmNum());
            jsonObj.put("title", getTitle());
            jsonObj.put("content", getContent());
            jsonObj.put("message", getMessage());
            jsonObj.put("extra", getExtra());
            jsonObj.put("color", getColor());

            jsonObj.put("lottie", getLottie());
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }

        try {
            // UTF-8 here matches the charset the byte[] constructor decodes with.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lets the platform rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {

        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This write order is the contract the Parcel constructor reads against. charmNum goes
        // through the int overload, which pairs with readIntFromParcel.
        ParcelUtils.writeToParcel(dest, getGiftIcon());

        ParcelUtils.writeToParcel(dest, getFromMsgA());
        ParcelUtils.writeToParcel(dest, getFromMsgB());
        ParcelUtils.writeToParcel(dest, getToMsgA());
        ParcelUtils.writeToParcel(dest, getToMsgB());

        ParcelUtils.writeToParcel(dest, getCharmNum());
        ParcelUtils.writeToParcel(dest, getTitle());
        ParcelUtils.writeToParcel(dest, getMessage());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, getColor());

        ParcelUtils.writeToParcel(dest, getLottie());
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getFromMsgA() {
        return fromMsgA;
    }

    public void setFromMsgA(String fromMsgA) {
        this.fromMsgA = fromMsgA;
    }

    public String getFromMsgB() {
        return fromMsgB;
    }

    public void setFromMsgB(String fromMsgB) {
        this.fromMsgB = fromMsgB;
    }

    public String getToMsgA() {
        return toMsgA;
    }

    public void setToMsgA(String toMsgA) {
        this.toMsgA = toMsgA;
    }

    public String getToMsgB() {
        return toMsgB;
    }

    public void setToMsgB(String toMsgB) {
        this.toMsgB = toMsgB;
    }

    public int getCharmNum() {
        return charmNum;
    }

    public void setCharmNum(int charmNum) {
        this.charmNum = charmNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLottie() {
        return lottie;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }
}
