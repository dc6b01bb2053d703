/*
 * Response wrapper on BaseBean whose data pairs a user with a red packet, both reached through
 * getData().
 */
package com.selrelix.kongxia.model.bean;

public class UserRPBean extends BaseBean {

    private UserRPData data;

    public UserRPData getData() {
        return data;
    }

    public void setData(UserRPData data) {
        this.data = data;
    }

    /**
     * Either member stays null until set, so callers must check each one separately.
     */
    public static class UserRPData {

        private UserInfo user;
        private UserRedPacket red_packet;

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        public UserRedPacket getRed_packet() {
            return red_packet;
        }

        public void setRed_packet(UserRedPacket red_packet) {
            this.red_packet = red_packet;
        }
    }
}
