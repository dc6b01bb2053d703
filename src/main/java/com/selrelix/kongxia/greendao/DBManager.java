/*
 * Process-wide helper that opens the app's SQLite database once through DaoMaster.DevOpenHelper
 * and keeps one DaoSession for all queries. Its methods wrap the session's DAOs for cached chat
 * user profiles, gifts, contacts, videos, commission, paid-message status and user-pair relations.
 * Most are one-line pass-throughs. refreshUserInfo reads the local profile cache and, on a miss,
 * fetches the profile over Volley, then stores it and pushes it into the RongIM user cache.
 * Several lookups use unique(), which relies on at most one row matching.
 */
package com.selrelix.kongxia.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.RongIMUserInfo;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库管理类
 */

public class DBManager  {

    /**
     * volatile makes a fully constructed instance visible to other threads once the double-checked
     * lock in getInstance publishes it.
     */
    private static volatile DBManager mInstance;

    private Context context;
    private DaoMaster.DevOpenHelper openHelper;
    private DaoSession daoSession;

    private static final String DB_NAME = "zuwome_info.db";

    public DBManager(Context context) {
        this.context = context;
        openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        // The database is opened for writing in the constructor, so the first getInstance call
        // pays the open (and any schema creation) cost.
        daoSession = new DaoMaster(getWritableDatabase()).newSession();
    }

    /**
     * Recreates the helper only if it is null; after the constructor it is always set, so this
     * just returns the open writable database.
     */
    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * Double-checked locking: only the first call builds the instance, and the context of that
     * first call is the one kept; contexts passed later are ignored.
     */
    public static DBManager getInstance(Context context) {

        if (mInstance == null) {

            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * Goes through the DAO, so bindValues writes every column and the generated id is stored back
     * on user.
     */
    public void insertUser(ConversationInfo user) {
        daoSession.getConversationInfoDao().insert(user);
    }

    /**
     * Writes only USER_ID, PHOTO_URL and NICKNAME through raw SQL on a separately built session,
     * so the entity's id is not filled in afterward.
     */
    public void insertUser2(ConversationInfo user) {
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = mDaoMaster.newSession();

        // values are bound as arguments rather than formatted into the SQL text
        String  sql = "insert into %s (%s,%s,%s) values(?,?,?)";
        sql = String.format(sql, ConversationInfoDao.TABLENAME,
                ConversationInfoDao.Properties.UserId.columnName,
                ConversationInfoDao.Properties.PhotoUrl.columnName,
                ConversationInfoDao.Properties.Nickname.columnName);

        daoSession.getConversationInfoDao().getDatabase().execSQL(sql,
                new Object[]{user.getUserId(), user.getPhotoUrl(), user.getNickname()});
    }

    public void deleteUser(ConversationInfo user) {
        daoSession.getConversationInfoDao().delete(user);
    }

    public void updateUser(ConversationInfo user) {
        daoSession.getConversationInfoDao().update(user);
    }

    public void deleteAll() {
        daoSession.getConversationInfoDao().deleteAll();
    }

    public void deleteAllPaidMessageStatus() {
        daoSession.getPaidMessageStatusDao().deleteAll();
    }

    public ConversationInfo getUserInfoById(String userId) {
        // USER_ID is UNIQUE, so this returns the single matching row or null when the user is not
        // cached.
        return daoSession.getConversationInfoDao().queryBuilder().where(ConversationInfoDao.Properties.UserId.eq(userId)).build().unique();
    }

    /**
     * 得到用户信息,如果数据库没有就从服务器获取
     * @param userId
     */
    public void refreshUserInfo(String userId) {

        // Same lookup as getUserInfoById, run synchronously before any network work.
        final ConversationInfo conversationInfo = daoSession.getConversationInfoDao().queryBuilder().where(ConversationInfoDao.Properties.UserId.eq(userId)).build().unique();

        if (conversationInfo == null) { //数据库没有

            // The profile URL is the base from Constants, then "/api/user/<userId>/mini2", then
            // the shared request suffix.
            final String url = Constants.getInstance().getRMUrl() + "/api/user/" + userId + "/mini2" + RequestUrl.getInstance().makeUrlSuffix();
            //请求数据
            RequestUtils.get(RequestTAG.GET_RONG_USERINFO, url, RongIMUserInfo.class, new JavaBeanResponseCallback<RongIMUserInfo>() {
                @Override
                public void requestSuccess(RongIMUserInfo rongIMUserInfo) {
                    // Only a response with a data object is stored; an empty or malformed reply is
                    // dropped without effect.
                    if (rongIMUserInfo != null && rongIMUserInfo.getData() != null) {
                        try {
                            //获取数据成功,写入到数据库
                            ConversationInfo conversationInfo = new ConversationInfo();
                            // A null id lets the insert take an autoincremented key.
                            conversationInfo.setId(null);
                            conversationInfo.setUserId(rongIMUserInfo.getData().getUid());
                            conversationInfo.setNickname(rongIMUserInfo.getData().getNickname());
                            conversationInfo.setPhotoUrl(rongIMUserInfo.getData().getAvatar());
                            conversationInfo.setStatus(rongIMUserInfo.getData().getOrder_status_text());

                            //刷新融云用户信息
                            UserInfo userInfo = new UserInfo(rongIMUserInfo.getData().getUid(), rongIMUserInfo.getData().getNickname(), Uri.parse(rongIMUserInfo.getData().getAvatar()));
                            RongIM.getInstance().refreshUserInfoCache(userInfo);

                            // If another refresh has already inserted this userId, the UNIQUE
                            // column makes this insert throw; the RongIM cache is refreshed before.
                            DBManager.getInstance(context).insertUser(conversationInfo);

                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void requestError(VolleyError error) {

                }
            });

        } else { //数据库已经有

            //刷新融云用户信息
            UserInfo userInfo = new UserInfo(conversationInfo.getUserId(), conversationInfo.getNickname(), conversationInfo.getPhotoUrl() == null ? null : Uri.parse(conversationInfo.getPhotoUrl()));
            // Cached rows may lack a photo URL, so a null URL is passed as a null Uri instead of
            // being parsed.
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    /**
     * 单独一个接口,封装融云更新数据库
     */
    public void updateOrInsertUser(ConversationInfo user) {
        // Null users or users without a userId are skipped, since the lookup and the UNIQUE column
        // both key on userId.
        if (user == null) {
            return;
        }
        if (user.getUserId() == null) {
            return;
        }

        ConversationInfo userTemp = daoSession.getConversationInfoDao().queryBuilder().where(ConversationInfoDao.Properties.UserId.eq(user.getUserId())).build().unique();
        if(userTemp == null) {
            //插入
            insertUser(user);
        } else {
            //更新
            userTemp.setNickname(user.getNickname());
            // All these fields are overwritten even when the new value is null, unlike gift below.
            userTemp.setPhotoUrl(user.getPhotoUrl());
            userTemp.setStatus(user.getStatus());
            userTemp.setLevel(user.getLevel());
            userTemp.setCity(user.getCity());
            userTemp.setLat(user.getLat());
            userTemp.setLng(user.getLng());
            // Gift is replaced only by non-empty text, so an update without a gift keeps the
            // stored one.
            if (!TextUtils.isEmpty(user.getGift())) {
                userTemp.setGift(user.getGift());
            }
            // userTemp came from the query, so it already has its id and update finds its row.
            updateUser(userTemp);
        }
    }

    public void updateOrInsertGift(ConversationGift conversationGift) {
        if (conversationGift == null) {
            return;
        }

        ConversationGiftDao conversationGiftDao = daoSession.getConversationGiftDao();

        // A failed insert is logged and swallowed; the second log line after the try runs on
        // success and failure alike.
        try {
            conversationGiftDao.insert(conversationGift);
        } catch (Exception e) {
            Log.e("morganGift","insert exception:" + e.getMessage());
        }

        Log.e("morganGift","insert gift:" + conversationGift.getGiftIcon());
    }

    public void deleteGift(ConversationGift... gift) {
        // Deletes all passed gifts in one transaction.
        daoSession.getConversationGiftDao().deleteInTx(gift);
    }

    public void deleteAllGift() {
        daoSession.getConversationGiftDao().deleteAll();
    }

    public List<ConversationGift> getGiftByUserId(String userId) {
        return daoSession.getConversationGiftDao().queryBuilder().where(ConversationGiftDao.Properties.UserId.eq(userId)).list();
    }


    /***************************************************联系人插入数据库*****************************************************************/

    //查询本地联系人
    public List<ContactsEntityDB> getAllContacts() {
        // Returns every stored contact with no filter or ordering.
        return daoSession.getContactsEntityDBDao().queryBuilder().list();
    }

    //批量插入本地联系人
    public void insertContactsList(List<ContactsEntityDB> list) {
        // Null or empty lists are skipped instead of opening an empty transaction.
        if (list != null && !list.isEmpty()) {
            daoSession.getContactsEntityDBDao().insertInTx(list);
        }
    }

    public void insertContact(ContactsEntityDB contactsEntityDB){
        daoSession.getContactsEntityDBDao().insert(contactsEntityDB);
    }

    public void updateContact(ContactsEntityDB contactsEntityDB) {
        daoSession.getContactsEntityDBDao().update(contactsEntityDB);
    }

    public ContactsEntityDB getContactByPhoneNum(String phone) {
        // unique() gives null when no row matches, and that null is returned unchanged.
        ContactsEntityDB entity = daoSession.getContactsEntityDBDao().queryBuilder().where(ContactsEntityDBDao.Properties.Phone.eq(phone)).build().unique();
        if (entity != null) {
            return entity;
        } else {
            return null;
        }
    }

    /*******************************************************视频************************************************************/
    //查询本地视频
    public List<VideoInfo> getAllVideos() {
        return daoSession.getVideoInfoDao().queryBuilder().list();
    }

    //根据当前用户的id查询本地视频,这里只保存了自己的视频
    public List<VideoInfo> getAllVideosByUserId() {
        // The current user id comes from preferences; with none stored the method returns null,
        // not an empty list.
        String userId = PreferencesSaver.getStringAttr("user_id");
        if (StringUtils.isNotNullOrEmpty(userId)) {
            QueryBuilder<VideoInfo> qb2 = daoSession.getVideoInfoDao().queryBuilder();
            // Rows come back with the highest id first.
            qb2.where(VideoInfoDao.Properties.UserId.eq(PreferencesSaver.getStringAttr("user_id"))).orderDesc(VideoInfoDao.Properties.Id);
            return qb2.list();
        }
        return null;
    }



    //批量插入本地视频
    public void insertVideoList(List<VideoInfo> list) {
        if (list != null && !list.isEmpty()) {
            daoSession.getVideoInfoDao().insertInTx(list);
        }
    }

    public void insertVideo(VideoInfo videoInfo){
        daoSession.getVideoInfoDao().insert(videoInfo);
    }

    public void updateVideo(VideoInfo videoInfo) {
        daoSession.getVideoInfoDao().update(videoInfo);
    }

    public void updateVideoStatus(VideoInfo uploadVideoInfo) {
        if (uploadVideoInfo == null) {
            return;
        }

        try {
            // Matches on the entity's id. A missing row is inserted whole; a found row is patched
            // in place.
            VideoInfo videoInfo = daoSession.getVideoInfoDao().queryBuilder().where(VideoInfoDao.Properties.Id.eq(uploadVideoInfo.getId())).build().unique();

            if (videoInfo == null) {
                insertVideo(uploadVideoInfo);
            } else {
                // Picture and video URLs are replaced only by non-empty values, so a status-only
                // update keeps the stored URLs; status itself is always copied.
                if (StringUtils.isNotNullOrEmpty(uploadVideoInfo.getPicUrl())) {
                    videoInfo.setPicUrl(uploadVideoInfo.getPicUrl());
                }
                if (StringUtils.isNotNullOrEmpty(uploadVideoInfo.getVideoUrl())) {
                    videoInfo.setVideoUrl(uploadVideoInfo.getVideoUrl());
                }
                videoInfo.setStatus(uploadVideoInfo.getStatus());
                updateVideo(videoInfo);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteVideo(VideoInfo videoInfo) {
        // Deletes by primary key alone, so only videoInfo's id matters.
        daoSession.getVideoInfoDao().deleteByKey(videoInfo.getId());
    }


    /**************************************************YJPercent*********************************************************/
    //查询平台抽成
    public YJPercent getPlatformCommission() {
        List<YJPercent> list = daoSession.getYJPercentDao().queryBuilder().list();
        // Only the first row is used. An empty table yields a fresh YJPercent, so callers never
        // get null here.
        if (list.size() > 0) {
            return list.get(0);
        }
        return new YJPercent();
    }

    //插入平台抽成
    public void insertPlatformCommission(YJPercent yjPercent) {
        daoSession.getYJPercentDao().insert(yjPercent);
    }
    //更新平台抽成
    public void updatePlatformCommission(YJPercent yjPercent) {
        daoSession.getYJPercentDao().update(yjPercent);
    }
    //删除平台抽成
    public void deletePlatformCommission() {
        daoSession.getYJPercentDao().deleteAll();
    }

    /**************************************************拆信逻辑********************************************************/
    /**
     * 插入拆信信息到数据库
     * @param msg
     */
    public void insertPaidMsgStatus(Message msg) {

        PaidMessageStatus paidMessageStatus = new PaidMessageStatus();
        paidMessageStatus.setMessageId((long) msg.getMessageId());
        // Expiry is 24 hours (86,400,000 ms) after the sent time: a message sent at 1,000 ms
        // expires at 86,401,000 ms.
        long expireTime = msg.getSentTime() + 24 * 60 * 60 * 1000;
        paidMessageStatus.setExpireTime(expireTime);
        paidMessageStatus.setReceivedTime(msg.getSentTime());
        // A message already past expiry when stored is marked -1 at once; otherwise the expire
        // state is left as the new entity holds it.
        if (System.currentTimeMillis() > expireTime) {
            paidMessageStatus.setExpireState(-1);
        }

        daoSession.getPaidMessageStatusDao().insert(paidMessageStatus);
    }

    public PaidMessageStatus getPaidMsgStatus(long mid) {
        return daoSession.getPaidMessageStatusDao().queryBuilder().where(PaidMessageStatusDao.Properties.MessageId.eq(mid)).build().unique();
    }

    public void deletePaidMsgStatus(long mid) {
        PaidMessageStatusDao paidMessageStatusDao = daoSession.getPaidMessageStatusDao();
        // Looks up by message id, not primary key, and deletes only when a row exists, so an
        // unknown id is a no-op.
        PaidMessageStatus paidMessageStatus = paidMessageStatusDao.queryBuilder().where(PaidMessageStatusDao.Properties.MessageId.eq(mid)).build().unique();
        if (paidMessageStatus != null) {
            paidMessageStatusDao.delete(paidMessageStatus);
        }
    }

    public void updatePaidMsgStatus(PaidMessageStatus paidMessageStatus) {
        daoSession.getPaidMessageStatusDao().update(paidMessageStatus);
    }



    /**************************************************用户间聊天记录是否存在的保存********************************************************/
    public void insertConversationRelation(String uid, String targetId) {
        // The existence check is what keeps pairs from repeating, since the column has no UNIQUE
        // constraint.
        boolean exists = getConversationRelation(uid, targetId);
        if (!exists) {
            ConversationUserInfoDao conversationUserInfoDao = daoSession.getConversationUserInfoDao();
            ConversationUserInfo info = new ConversationUserInfo();
            // The pair is directional: uid "a" with target "b" stores "a_b", which is a different
            // key from "b_a".
            info.setBothUserId(uid + "_" + targetId);
            conversationUserInfoDao.insert(info);
        }
    }

    public boolean getConversationRelation(String uid, String targetId) {

        // Built exactly as in insertConversationRelation, so both methods must join the ids the
        // same way.
        String bothUserId = uid + "_" + targetId;

        // unique() throws if more than one row holds the same pair string, so rows must not be
        // added for a pair outside insertConversationRelation.
        ConversationUserInfo conversationInfo = daoSession.getConversationUserInfoDao().queryBuilder().where(ConversationUserInfoDao.Properties.BothUserId.eq(bothUserId)).build().unique();

        if (conversationInfo != null) {
            return true;
        }
        return false;
    }

}
