/*
 * Parcelable description of the person whose archive is shown: ids, birthday, height, name, sex
 * and creation date. fillData copies these from a UserCache as the account owner's own archive,
 * and the Parcel constructor rebuilds an instance from what writeToParcel wrote.
 */
package com.talbeza.doctor.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.doctor.db.user.cache.UserCache;

/**
 * 档案所属的用户:本人(fid为0)或家人
 */
public class ArchiveUser implements Parcelable {
    private int uid;
    /**
     * 家人id,0为本人
     */
    private int fid;
    /**
     * 关联用户id,大于0时请求带relationuid
     */
    private int rid;
    private String birthday;
    private float height;
    private String name;
    private int sex;
    private String createDate;

    /**
     * Fields stay 0 or null until fillData runs.
     */
    public ArchiveUser() {
    }

    /**
     * 用用户信息填充(本人档案)
     */
    public void fillData(UserCache userCache) {
        this.uid = userCache.getId();
        // fid and rid are reset to 0 so a reused instance stops pointing at a family member or
        // related user.
        this.fid = 0;
        this.rid = 0;
        this.birthday = userCache.getBrithday();
        this.height = userCache.getHeight();
        this.name = userCache.getShowName();
        this.sex = userCache.getSex();
        this.createDate = userCache.getCreateDate();
    }

    public int getUid() {
        return uid;
    }

    public int getFid() {
        return fid;
    }

    public int getRid() {
        return rid;
    }

    public String getBirthday() {
        return birthday;
    }

    public float getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Reads in the same order writeToParcel writes: uid, fid, rid, birthday, height, name, sex,
     * createDate; changing the order in one method but not the other shifts every later field.
     */
    protected ArchiveUser(Parcel in) {
        uid = in.readInt();
        fid = in.readInt();
        rid = in.readInt();
        birthday = in.readString();
        height = in.readFloat();
        name = in.readString();
        sex = in.readInt();
        createDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(fid);
        dest.writeInt(rid);
        dest.writeString(birthday);
        dest.writeFloat(height);
        dest.writeString(name);
        dest.writeInt(sex);
        dest.writeString(createDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild ArchiveUser objects and arrays from a Parcel.
     */
    public static final Creator<ArchiveUser> CREATOR = new Creator<ArchiveUser>() {
        @Override
        public ArchiveUser createFromParcel(Parcel in) {
            return new ArchiveUser(in);
        }

        @Override
        public ArchiveUser[] newArray(int size) {
            return new ArchiveUser[size];
        }
    };
}
