/*
 * Plain entity holding a generated row id and one string for a pair of users, which DBManager
 * builds by joining two user ids with an underscore.
 */
package com.selrelix.kongxia.greendao;

/**
 * 用户间沟通
 */
public class ConversationUserInfo {

    private Long id;
    private String bothUserId;

    public ConversationUserInfo(Long id, String bothUserId) {
        this.id = id;
        this.bothUserId = bothUserId;
    }

    public ConversationUserInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBothUserId() {
        return bothUserId;
    }

    public void setBothUserId(String bothUserId) {
        this.bothUserId = bothUserId;
    }
}
