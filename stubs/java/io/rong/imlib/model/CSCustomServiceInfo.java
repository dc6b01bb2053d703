/*
 * Stand-in for RongCloud IM's customer-service user info, written from the app's callers: read from an intent extra,
 * so it is Parcelable. It carries the name the user shows to the kefu.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CSCustomServiceInfo implements Parcelable {
    public String nickName;

    public CSCustomServiceInfo() {
    }

    protected CSCustomServiceInfo(Parcel in) {
        nickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CSCustomServiceInfo> CREATOR = new Creator<CSCustomServiceInfo>() {
        @Override
        public CSCustomServiceInfo createFromParcel(Parcel in) {
            return new CSCustomServiceInfo(in);
        }

        @Override
        public CSCustomServiceInfo[] newArray(int size) {
            return new CSCustomServiceInfo[size];
        }
    };
}
