/*
 * Carries a single user id, fixed at construction and exposed read-only.
 */
package com.selrelix.kongxia.event;

public class ChooseOffLineTaskEvent {
    private String userId;
    public ChooseOffLineTaskEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
