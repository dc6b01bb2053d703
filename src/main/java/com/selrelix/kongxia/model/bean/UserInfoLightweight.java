/*
 * Carries a small set of user fields and moves them between Android components as a Parcelable.
 * writeToParcel writes twelve values in a fixed order, and the Parcel constructor reads them back
 * in exactly that order, so both lists must change together. CREATOR is the hook the platform
 * calls to rebuild instances. Unlike UserInfoForPopularity, ZWMId is a String here.
 */
package com.selrelix.kongxia.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 只具有简单信息的用户
 */
public class UserInfoLightweight implements Parcelable {

        private String uid;
        private String ZWMId;
        private String avatar;
        private int avatarStatus;
        private String nickname;
        private int avatar_manual_status;
        private String old_avatar;
        private int gender;
        private String uuid;
        private String _id;
        private int level;
        private RealnameBean realname;

        public String getUid() {
                return uid;
        }

        public void setUid(String uid) {
                this.uid = uid;
        }

        public String getZWMId() {
                return ZWMId;
        }

        public void setZWMId(String ZWMId) {
                this.ZWMId = ZWMId;
        }

        public String getAvatar() {
                return avatar;
        }

        public void setAvatar(String avatar) {
                this.avatar = avatar;
        }

        public int getAvatarStatus() {
                return avatarStatus;
        }

        public void setAvatarStatus(int avatarStatus) {
                this.avatarStatus = avatarStatus;
        }

        public String getNickname() {
                return nickname;
        }

        public void setNickname(String nickname) {
                this.nickname = nickname;
        }

        public int getAvatar_manual_status() {
                return avatar_manual_status;
        }

        public void setAvatar_manual_status(int avatar_manual_status) {
                this.avatar_manual_status = avatar_manual_status;
        }

        public String getOld_avatar() {
                return old_avatar;
        }

        public void setOld_avatar(String old_avatar) {
                this.old_avatar = old_avatar;
        }

        public int getGender() {
                return gender;
        }

        public void setGender(int gender) {
                this.gender = gender;
        }

        public String getUuid() {
                return uuid;
        }

        public void setUuid(String uuid) {
                this.uuid = uuid;
        }

        public String get_id() {
                return _id;
        }

        public void set_id(String _id) {
                this._id = _id;
        }

        public RealnameBean getRealname() {
                return realname;
        }

        public void setRealname(RealnameBean realname) {
                this.realname = realname;
        }

        public int getLevel() {
                return level;
        }

        public void setLevel(int level) {
                this.level = level;
        }


        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

                dest.writeString(this.uid);
                dest.writeString(this.ZWMId);
                dest.writeString(this.avatar);
                dest.writeInt(this.avatarStatus);
                dest.writeString(this.nickname);
                dest.writeInt(this.avatar_manual_status);
                dest.writeString(this.old_avatar);
                dest.writeInt(this.gender);
                dest.writeString(this.uuid);
                dest.writeString(this._id);
                // realname goes through Java serialization, so RealnameBean must implement
                // Serializable. It is written before level, and the reader must keep that same
                // position.
                dest.writeSerializable(this.realname);
                dest.writeInt(this.level);
        }

        /**
         * Leaves every field at its Java default. It must be declared explicitly because declaring
         * the Parcel constructor removes the implicit default one.
         */
        public UserInfoLightweight() {
        }

        /**
         * Reads fields in the same sequence writeToParcel wrote them. Parcel values carry no
         * names, so swapping avatarStatus and gender would silently load each other's numbers.
         * Reading a string where an int was written misaligns every later field.
         */
        protected UserInfoLightweight(Parcel in) {
                this.uid = in.readString();
                this.ZWMId = in.readString();
                this.avatar = in.readString();
                this.avatarStatus = in.readInt();
                this.nickname = in.readString();
                this.avatar_manual_status = in.readInt();
                this.old_avatar = in.readString();
                this.gender = in.readInt();
                this.uuid = in.readString();
                this._id = in.readString();
                // The cast matches the writeSerializable call; a null realname comes back as null.
                this.realname = (RealnameBean) in.readSerializable();
                this.level = in.readInt();

        }

        /**
         * Required by the Parcelable contract. createFromParcel delegates to the Parcel
         * constructor, and newArray returns an array of the requested size with every slot null.
         */
        public static final Parcelable.Creator<UserInfoLightweight> CREATOR = new Parcelable.Creator<UserInfoLightweight>() {
                @Override
                public UserInfoLightweight createFromParcel(Parcel source) {
                        return new UserInfoLightweight(source);
                }

                @Override
                public UserInfoLightweight[] newArray(int size) {
                        return new UserInfoLightweight[size];
                }
        };
}
