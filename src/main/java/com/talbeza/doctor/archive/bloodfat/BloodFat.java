/*
 * Holds one record of four float readings (tcho, tg, ldl, hdl) with its ids and its check and
 * operate date strings, and makes it Parcelable so lists of records can travel in an Intent.
 * writeToParcel and the Parcel constructor move the fields in one fixed order, and CREATOR
 * rebuilds records from that stream. compareTo puts the larger check_date string first, which is
 * the order Collections.sort gives the list before it is charted and shown.
 */
package com.talbeza.doctor.archive.bloodfat;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.net.ArrayRequest;

public class BloodFat extends ArrayRequest<BloodFat> implements Parcelable, Comparable<BloodFat>{

    /**
     * The no-argument constructor leaves every number at 0 and both dates null, and the setters
     * fill the fields.
     */
    public BloodFat(){

    }

    private int id;
    private int uid;
    private int fid;
    private int relationuid;
    private float tcho;
    private float tg;
    private float ldl;
    private float hdl;
    private String check_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getRelationuid() {
        return relationuid;
    }

    public void setRelationuid(int relationuid) {
        this.relationuid = relationuid;
    }

    public float getTcho() {
        return tcho;
    }

    public void setTcho(float tcho) {
        this.tcho = tcho;
    }

    public float getTg() {
        return tg;
    }

    public void setTg(float tg) {
        this.tg = tg;
    }

    public float getLdl() {
        return ldl;
    }

    public void setLdl(float ldl) {
        this.ldl = ldl;
    }

    public float getHdl() {
        return hdl;
    }

    public void setHdl(float hdl) {
        this.hdl = hdl;
    }

    public String getCheck_date() {
        return check_date;
    }

    public void setCheck_date(String check_date) {
        this.check_date = check_date;
    }

    public String getOperate_date() {
        return operate_date;
    }

    public void setOperate_date(String operate_date) {
        this.operate_date = operate_date;
    }

    private String operate_date;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(uid);
        dest.writeInt(fid);
        dest.writeInt(relationuid);
        dest.writeFloat(tcho);
        dest.writeFloat(tg);
        dest.writeFloat(ldl);
        dest.writeFloat(hdl);
        dest.writeString(check_date);
        dest.writeString(operate_date);
    }

    /**
     * Android uses this to rebuild BloodFat objects, singly or as arrays, when a parcelled list of
     * them is read back.
     */
    public static final Creator<BloodFat> CREATOR = new Creator<BloodFat>() {
        @Override
        public BloodFat createFromParcel(Parcel in) {
            return new BloodFat(in);
        }

        @Override
        public BloodFat[] newArray(int size) {
            return new BloodFat[size];
        }
    };

    public BloodFat(Parcel in){
        this.id = in.readInt();
        this.uid = in.readInt();
        this.fid = in.readInt();
        this.relationuid = in.readInt();
        this.tcho = in.readFloat();
        this.tg = in.readFloat();
        this.ldl = in.readFloat();
        this.hdl = in.readFloat();
        this.check_date = in.readString();
        this.operate_date = in.readString();
    }

    @Override
    public int compareTo(BloodFat o) {
        return o.getCheck_date().compareTo(getCheck_date());
    }
}
