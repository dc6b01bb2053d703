/*
 * Holds one like entry, with an id, the liking user, a pd string and a creation time, and lets
 * Android pass it between components as a Parcel. writeToParcel and the Parcel constructor handle
 * the same five fields in the same order. The order must match because a Parcel carries no field
 * names.
 */
package com.selrelix.kongxia.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitationLikeBean implements Parcelable {
    private String _id;
    private UserInfo like_user;
    private String pd;
    /**
     * Android finds this public static CREATOR field to rebuild instances; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<InvitationLikeBean> CREATOR = new Creator<InvitationLikeBean>() {
        @Override
        public InvitationLikeBean createFromParcel(Parcel source) {
            return new InvitationLikeBean(source);
        }

        @Override
        public InvitationLikeBean[] newArray(int size) {
            return new InvitationLikeBean[size];
        }
    };
    /**
     * Gson fills this from the key _v with one underscore, unlike __v in the invitation beans.
     */
    private int _v;
    private String created_at;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public UserInfo getLike_user() {
        return like_user;
    }

    public void setLike_user(UserInfo like_user) {
        this.like_user = like_user;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public int get_v() {
        return _v;
    }

    public void set_v(int _v) {
        this._v = _v;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        // like_user goes through Java serialization, so UserInfo must be Serializable; the read
        // side casts it back in the same position.
        dest.writeSerializable(this.like_user);
        dest.writeString(this.pd);
        dest.writeInt(this._v);
        dest.writeString(this.created_at);
    }

    public InvitationLikeBean() {
    }

    protected InvitationLikeBean(Parcel in) {
        this._id = in.readString();
        this.like_user = (UserInfo) in.readSerializable();
        this.pd = in.readString();
        this._v = in.readInt();
        this.created_at = in.readString();
    }
}
