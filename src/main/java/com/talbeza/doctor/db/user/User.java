/*
 * User row with login credentials, profile and contact details, extending ObjectRequest of its own
 * type; every field carries DBFiledAnnotation and has a plain getter and setter. Compared with
 * UserCache, height here is an int and sex a String, so values moving between the two need
 * converting.
 */
package com.talbeza.doctor.db.user;

import com.talbeza.doctor.db.utils.DBFiledAnnotation;
import com.talbeza.net.ObjectRequest;

/**
 * 用户信息(T_user),列见{@link UserNowData}
 */
public class User extends ObjectRequest<User> {
    @DBFiledAnnotation
    private int id;
    @DBFiledAnnotation
    private String username;
    @DBFiledAnnotation
    private String password;
    @DBFiledAnnotation
    private String nickname;
    /**
     * An int, so this class holds no fractional height.
     */
    @DBFiledAnnotation
    private int height;
    /**
     * The field and accessor names keep the spelling brithday.
     */
    @DBFiledAnnotation
    private String brithday;
    @DBFiledAnnotation
    private String sex;
    @DBFiledAnnotation
    private String level;
    /**
     * Email and phone are raw strings with no format check.
     */
    @DBFiledAnnotation
    private String email;
    @DBFiledAnnotation
    private String phone;
    /**
     * The creation date is kept as unparsed text.
     */
    @DBFiledAnnotation
    private String createdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
