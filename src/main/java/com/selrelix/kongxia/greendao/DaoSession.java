package com.selrelix.kongxia.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The session of the app's database: one DAO per entity, sharing one identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contactsEntityDBDaoConfig;
    private final DaoConfig conversationGiftDaoConfig;
    private final DaoConfig conversationInfoDaoConfig;
    private final DaoConfig conversationUserInfoDaoConfig;
    private final DaoConfig paidMessageStatusDaoConfig;
    private final DaoConfig videoInfoDaoConfig;
    private final DaoConfig yJPercentDaoConfig;

    private final ContactsEntityDBDao contactsEntityDBDao;
    private final ConversationGiftDao conversationGiftDao;
    private final ConversationInfoDao conversationInfoDao;
    private final ConversationUserInfoDao conversationUserInfoDao;
    private final PaidMessageStatusDao paidMessageStatusDao;
    private final VideoInfoDao videoInfoDao;
    private final YJPercentDao yJPercentDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        contactsEntityDBDaoConfig = daoConfigMap.get(ContactsEntityDBDao.class).clone();
        contactsEntityDBDaoConfig.initIdentityScope(type);

        conversationGiftDaoConfig = daoConfigMap.get(ConversationGiftDao.class).clone();
        conversationGiftDaoConfig.initIdentityScope(type);

        conversationInfoDaoConfig = daoConfigMap.get(ConversationInfoDao.class).clone();
        conversationInfoDaoConfig.initIdentityScope(type);

        conversationUserInfoDaoConfig = daoConfigMap.get(ConversationUserInfoDao.class).clone();
        conversationUserInfoDaoConfig.initIdentityScope(type);

        paidMessageStatusDaoConfig = daoConfigMap.get(PaidMessageStatusDao.class).clone();
        paidMessageStatusDaoConfig.initIdentityScope(type);

        videoInfoDaoConfig = daoConfigMap.get(VideoInfoDao.class).clone();
        videoInfoDaoConfig.initIdentityScope(type);

        yJPercentDaoConfig = daoConfigMap.get(YJPercentDao.class).clone();
        yJPercentDaoConfig.initIdentityScope(type);

        contactsEntityDBDao = new ContactsEntityDBDao(contactsEntityDBDaoConfig, this);
        conversationGiftDao = new ConversationGiftDao(conversationGiftDaoConfig, this);
        conversationInfoDao = new ConversationInfoDao(conversationInfoDaoConfig, this);
        conversationUserInfoDao = new ConversationUserInfoDao(conversationUserInfoDaoConfig, this);
        paidMessageStatusDao = new PaidMessageStatusDao(paidMessageStatusDaoConfig, this);
        videoInfoDao = new VideoInfoDao(videoInfoDaoConfig, this);
        yJPercentDao = new YJPercentDao(yJPercentDaoConfig, this);

        registerDao(ContactsEntityDB.class, contactsEntityDBDao);
        registerDao(ConversationGift.class, conversationGiftDao);
        registerDao(ConversationInfo.class, conversationInfoDao);
        registerDao(ConversationUserInfo.class, conversationUserInfoDao);
        registerDao(PaidMessageStatus.class, paidMessageStatusDao);
        registerDao(VideoInfo.class, videoInfoDao);
        registerDao(YJPercent.class, yJPercentDao);
    }

    public ContactsEntityDBDao getContactsEntityDBDao() {
        return contactsEntityDBDao;
    }

    public ConversationGiftDao getConversationGiftDao() {
        return conversationGiftDao;
    }

    public ConversationInfoDao getConversationInfoDao() {
        return conversationInfoDao;
    }

    public ConversationUserInfoDao getConversationUserInfoDao() {
        return conversationUserInfoDao;
    }

    public PaidMessageStatusDao getPaidMessageStatusDao() {
        return paidMessageStatusDao;
    }

    public VideoInfoDao getVideoInfoDao() {
        return videoInfoDao;
    }

    public YJPercentDao getYJPercentDao() {
        return yJPercentDao;
    }
}
