/*
 * Logistics account with an id and a name that can travel between Android components as a
 * Parcelable; writeToParcel and the Parcel constructor write and read the same two strings in the
 * same order.
 */
package com.wellatra.takeaway.user.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 物流账户; handed back from the account search as a Parcelable extra.
 */
public class LogisticsAccountResp implements Parcelable {
    private String accountId;
    private String name;

    /**
     * Needed alongside the Parcel constructor so callers can build an instance and fill it through
     * the setters.
     */
    public LogisticsAccountResp() {
    }

    protected LogisticsAccountResp(Parcel in) {
        accountId = in.readString();
        name = in.readString();
    }

    /**
     * Lets the platform rebuild single instances and arrays of this type from a Parcel.
     */
    public static final Creator<LogisticsAccountResp> CREATOR = new Creator<LogisticsAccountResp>() {
        @Override
        public LogisticsAccountResp createFromParcel(Parcel in) {
            return new LogisticsAccountResp(in);
        }

        @Override
        public LogisticsAccountResp[] newArray(int size) {
            return new LogisticsAccountResp[size];
        }
    };

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, accountId first and then name; swapping either
        // side mixes up the two fields.
        dest.writeString(accountId);
        dest.writeString(name);
    }
}
