/*
 * Cached user record shared by doctors and patients that serves three roles at once: an
 * ObjectRequest of its own type, a table row through DBFiledAnnotation on every field, and a
 * Parcelable. The Parcel constructor and writeToParcel handle all fifteen fields in one fixed
 * order. Adding or moving a field needs the same change in both. getShowName picks the label shown
 * for the user.
 */
package com.talbeza.doctor.db.user.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.doctor.db.utils.DBFiledAnnotation;
import com.talbeza.net.ObjectRequest;

/**
 * 用户缓存(T_usercache),登录返回的用户信息,医生和病人共用
 */
public class UserCache extends ObjectRequest<UserCache> implements Parcelable {
    @DBFiledAnnotation
    private int id;
    @DBFiledAnnotation
    private int cacheUrlId;
    @DBFiledAnnotation
    private String username;
    /**
     * An int code here, unlike User, where sex is a String.
     */
    @DBFiledAnnotation
    private int sex;//0-男;1-女
    @DBFiledAnnotation
    private String brithday;
    @DBFiledAnnotation
    private String level;
    /**
     * A float here, while User stores height as an int.
     */
    @DBFiledAnnotation
    private float height;
    @DBFiledAnnotation
    private String password;
    @DBFiledAnnotation
    private String nickname;
    @DBFiledAnnotation
    private String email;
    @DBFiledAnnotation
    private String phone;
    @DBFiledAnnotation
    private int status;
    @DBFiledAnnotation
    private String createDate;
    /**
     * Only 0 and 1000 are described; the setter accepts any int.
     */
    @DBFiledAnnotation
    private int type;//0-普通缓存;1000-当前登录用户
    /**
     * Any non-zero value counts as a doctor, so compare against 0 rather than 1.
     */
    @DBFiledAnnotation
    private int isDoctor;//0-不是医生;非0-医生

    /**
     * Lets an instance be created empty and filled through setters.
     */
    public UserCache() {
    }

    /**
     * Protected, so outside code rebuilds instances through CREATOR. Reads must stay in the exact
     * order writeToParcel writes: six ints, one float and eight strings, interleaved as declared.
     */
    protected UserCache(Parcel in) {
        id = in.readInt();
        cacheUrlId = in.readInt();
        username = in.readString();
        sex = in.readInt();
        brithday = in.readString();
        level = in.readString();
        // readFloat pairs with writeFloat; reading it as an int would shift every later value.
        height = in.readFloat();
        password = in.readString();
        nickname = in.readString();
        email = in.readString();
        phone = in.readString();
        status = in.readInt();
        createDate = in.readString();
        type = in.readInt();
        isDoctor = in.readInt();
    }

    public static final Creator<UserCache> CREATOR = new Creator<UserCache>() {
        @Override
        public UserCache createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor so the read order lives in one place.
            return new UserCache(in);
        }

        @Override
        public UserCache[] newArray(int size) {
            return new UserCache[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the Parcel constructor; null strings survive as null.
        dest.writeInt(id);
        dest.writeInt(cacheUrlId);
        dest.writeString(username);
        dest.writeInt(sex);
        dest.writeString(brithday);
        dest.writeString(level);
        dest.writeFloat(height);
        dest.writeString(password);
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeInt(status);
        dest.writeString(createDate);
        dest.writeInt(type);
        dest.writeInt(isDoctor);
    }

    /**
     * 显示的名称:有昵称显示昵称,否则显示用户名
     */
    public String getShowName() {
        // Falls back to username when nickname is null, empty or only spaces. A usable nickname is
        // returned untrimmed, so " ab " comes back with its spaces, and if both are null the
        // result is null.
        if (nickname != null && !"".equals(nickname.trim())) {
            return nickname;
        }
        return username;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCacheUrlId() {
        return cacheUrlId;
    }

    public void setCacheUrlId(int cacheUrlId) {
        this.cacheUrlId = cacheUrlId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDoctor() {
        return isDoctor;
    }

    public void setIsDoctor(int isDoctor) {
        this.isDoctor = isDoctor;
    }
}
