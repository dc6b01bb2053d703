/*
 * Holds one song entry, with fields _id, content, song_type, name, __v, created_at, status,
 * song_num and auth, together with a check flag and two position ints. It is Parcelable, so the
 * whole entry, check and both positions included, can be written into a Parcel and rebuilt field
 * by field in the same order. Getters return stored values with no null defaults.
 */
package com.selrelix.kongxia.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe: 歌曲封装类
 */
public class SongDetailBean implements Parcelable {

    private String _id;
    private String content;
    private String song_type;
    private String name;
    private int __v;
    private String created_at;
    private int status;
    private int song_num;
    private String auth;
    /**
     * These primitives default to false and 0 until set.
     */
    private boolean check;
    private int fragmentPosition;
    private int position;


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSong_type() {
        return song_type;
    }

    public void setSong_type(String song_type) {
        this.song_type = song_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSong_num() {
        return song_num;
    }

    public void setSong_num(int song_num) {
        this.song_num = song_num;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }


    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getFragmentPosition() {
        return fragmentPosition;
    }

    public void setFragmentPosition(int fragmentPosition) {
        this.fragmentPosition = fragmentPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. Changing one side
     * without the other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.content);
        dest.writeString(this.song_type);
        dest.writeString(this.name);
        dest.writeInt(this.__v);
        dest.writeString(this.created_at);
        dest.writeInt(this.status);
        dest.writeInt(this.song_num);
        dest.writeString(this.auth);
        // check is encoded as one byte: 1 for true, 0 for false.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeInt(this.fragmentPosition);
        dest.writeInt(this.position);
    }

    public SongDetailBean() {
    }

    /**
     * Restores raw values, so null Strings written above come back as null.
     */
    protected SongDetailBean(Parcel in) {
        this._id = in.readString();
        this.content = in.readString();
        this.song_type = in.readString();
        this.name = in.readString();
        this.__v = in.readInt();
        this.created_at = in.readString();
        this.status = in.readInt();
        this.song_num = in.readInt();
        this.auth = in.readString();
        // Any nonzero byte reads back as true, so the 1 or 0 written above round-trips exactly.
        this.check = in.readByte() != 0;
        this.fragmentPosition = in.readInt();
        this.position = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name when it unparcels single instances and arrays.
     */
    public static final Creator<SongDetailBean> CREATOR = new Creator<SongDetailBean>() {
        @Override
        public SongDetailBean createFromParcel(Parcel source) {
            return new SongDetailBean(source);
        }

        @Override
        public SongDetailBean[] newArray(int size) {
            return new SongDetailBean[size];
        }
    };
}
