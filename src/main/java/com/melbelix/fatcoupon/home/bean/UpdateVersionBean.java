/*
 * Carries one status string as a Parcelable so it can travel in an Intent or Bundle.
 */
package com.melbelix.fatcoupon.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Reply of GET versions/status/android: "-20" must update, "-10" may update. */
public class UpdateVersionBean implements Parcelable {
    private String status;

    public UpdateVersionBean() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Reads back the single string that writeToParcel wrote; a new field needs a read here and a
     * write there, in the same order.
     */
    protected UpdateVersionBean(Parcel in) {
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform calls this to rebuild the object from a parcel.
     */
    public static final Creator<UpdateVersionBean> CREATOR = new Creator<UpdateVersionBean>() {
        @Override
        public UpdateVersionBean createFromParcel(Parcel in) {
            return new UpdateVersionBean(in);
        }

        @Override
        public UpdateVersionBean[] newArray(int size) {
            return new UpdateVersionBean[size];
        }
    };
}
