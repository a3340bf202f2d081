/*
 * Describes one photo attachment of a medical record: its id, its image path and its record id. It
 * is Parcelable so that lists of attachments can travel in Intents. An id equal to TYPE_LOCAL
 * marks a local image that has not been uploaded.
 */
package com.talbeza.doctor.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附件
 */
public class Attach  implements Parcelable {

	/**
	 * 未上传的本地图片
	 */
	public static final int TYPE_LOCAL = 0;
	/**
	 * 将要删除的附件类型
	 */
	public static final int TYPE_DELETE = -1;
	
	/**
	 * 附件id
	 */
	private int id;

	/**
	 * 附件地址
	 */
	private String path;

	/**
	 * 病案id
	 */
	private int mraid;
	
	public Attach() {
		super();
	}

	/**
	 * 获取id属性的值
	 * @return id属性的值
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置id属性的值
	 * @param id id属性的新值
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取path属性的值
	 * @return path属性的值
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 设置path属性的值
	 * @param path path属性的新值
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 获取mraid属性的值
	 * @return mraid属性的值
	 */
	public int getMraid() {
		return mraid;
	}

	/**
	 * 设置mraid属性的值
	 * @param mraid mraid属性的新值
	 */
	public void setMraid(int mraid) {
		this.mraid = mraid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order id, mraid, path, and the Parcel constructor reads them
		// in the same order, so the two must change together.
		dest.writeInt(id);
		dest.writeInt(mraid);
		dest.writeString(path);
	}
	
	public static final Creator<Attach> CREATOR = new Creator<Attach>() {

		@Override
		public Attach[] newArray(int size) {
			return new Attach[size];
		}

		@Override
		public Attach createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor below, which rebuilds the fields in the order
			// they were written.
			return new Attach(source);
		}
	};
	
	public Attach(Parcel p) {
		id = p.readInt();
		mraid = p.readInt();
		path = p.readString();
	}
}
