/*
 * Parcelable id and name pair for a category; the two values are written and read back in the same
 * order, id first.
 */
package com.talbeza.doctor.circle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分类(社区板块、资讯频道)
 */
public class TabCategory implements Parcelable {

	private int id;
	private String name;

	public TabCategory() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
		// Swapping these two writes without changing createFromParcel would misread the parcel.
		dest.writeInt(id);
		dest.writeString(name);
	}

	public static final Creator<TabCategory> CREATOR = new Creator<TabCategory>() {

		@Override
		public TabCategory createFromParcel(Parcel source) {
			// Fields are set directly because CREATOR is nested in the class.
			TabCategory cate = new TabCategory();
			cate.id = source.readInt();
			cate.name = source.readString();
			return cate;
		}

		@Override
		public TabCategory[] newArray(int size) {
			return new TabCategory[size];
		}
	};
}
