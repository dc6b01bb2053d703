package com.selrelix.kongxia.model.bean;

/**
 * Result of the face liveness check.
 */
public class HackBean extends BaseBean {
    private HackData data;

    public HackData getData() {
        return data;
    }

    public static class HackData {
        private boolean isHack;

        public boolean isIsHack() {
            return isHack;
        }
    }
}
