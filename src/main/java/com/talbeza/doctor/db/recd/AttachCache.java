/*
 * Holds one cached attachment row (id, path, mraid, cacheUrlId) and lets it be passed between
 * Android components as a Parcelable. The Parcel constructor must read the four fields in the
 * order writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.talbeza.doctor.db.recd;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.doctor.db.utils.DBFiledAnnotation;

public class AttachCache implements Parcelable {

	/**
	 * Fields marked with DBFiledAnnotation are the ones DBBeanUtils copies to and from table
	 * columns whose names match the field names.
	 */
	@DBFiledAnnotation
	private int id;
	@DBFiledAnnotation
	private String path;// 路径
	@DBFiledAnnotation
	private int mraid;
	@DBFiledAnnotation
	private int cacheUrlId;

	public static final int TYPE_LOCAL = 0;
	public static final int TYPE_DELETE = -1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getMraid() {
		return mraid;
	}

	public void setMraid(int mraid) {
		this.mraid = mraid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is id, cacheUrlId, mraid, path; reordering here without changing the
		// Parcel constructor mixes up the values on read.
		dest.writeInt(id);
		dest.writeInt(cacheUrlId);
		dest.writeInt(mraid);
		dest.writeString(path);
	}

	public AttachCache(Parcel p) {
		id = p.readInt();
		cacheUrlId = p.readInt();
		mraid = p.readInt();
		path = p.readString();
	}

	/**
	 * The no-argument constructor is what DBBeanUtils.createBean can use to build beans from a
	 * cursor.
	 */
	public AttachCache() {
		super();
	}

	public static final Creator<AttachCache> CREATOR = new Creator<AttachCache>() {
		@Override
		public AttachCache[] newArray(int size) {
			return new AttachCache[size];
		}
		@Override
		public AttachCache createFromParcel(Parcel source) {
			return new AttachCache(source);
		}
	};

	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}


}
