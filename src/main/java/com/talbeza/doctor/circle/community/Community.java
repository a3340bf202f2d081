/*
 * Parcelable community topic carrying an id, a praise count, a title, an author, content, an image
 * URL and a publish date. The fields go into the parcel in one fixed order, two ints then five
 * strings, and the CREATOR reads them back in that same order. Both sides must change together.
 */
package com.talbeza.doctor.circle.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区话题
 */
public class Community implements Parcelable {

	private int topicID;
	/**
	 * Plain int with a setter, so nothing here keeps it from going negative.
	 */
	private int praiseCount;
	private String title;
	private String author;
	private String content;
	private String picUrl;
	private String publishDate;

	public Community() {
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so this is zero.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the read order in createFromParcel; a null string is written and restored as
		// null.
		dest.writeInt(topicID);
		dest.writeInt(praiseCount);
		dest.writeString(title);
		dest.writeString(author);
		dest.writeString(content);
		dest.writeString(picUrl);
		dest.writeString(publishDate);
	}

	public static final Creator<Community> CREATOR = new Creator<Community>() {

		@Override
		public Community createFromParcel(Parcel source) {
			// Uses the empty constructor, then fills the private fields directly from the nested
			// CREATOR.
			Community comm = new Community();
			comm.topicID = source.readInt();
			comm.praiseCount = source.readInt();
			comm.title = source.readString();
			comm.author = source.readString();
			comm.content = source.readString();
			comm.picUrl = source.readString();
			comm.publishDate = source.readString();
			return comm;
		}

		@Override
		public Community[] newArray(int size) {
			return new Community[size];
		}
	};
}
