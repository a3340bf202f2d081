/*
 * Parcelable news item with an id, a display type, text fields, image and reference URLs, an
 * author and a publish date. writeToParcel and CREATOR must use the same field order, since a
 * Parcel stores values by position without names. A new field has to be added at the same position
 * in both.
 */
package com.talbeza.doctor.circle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资讯
 */
public class News implements Parcelable {

	private int topicID;
	/** 0-日期标题 1-当天第一条 2-其他 */
	private int type;
	private String title;
	private String summary;
	private String content;
	private String picUrl;
	private String refUrl;
	private String author;
	private String publishDate;

	public News() {
	}

	public int getTopicID() {
		return topicID;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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

	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract that createFromParcel reads back; writeString accepts null
		// and readString restores it as null.
		dest.writeInt(topicID);
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeString(content);
		dest.writeString(picUrl);
		dest.writeString(refUrl);
		dest.writeString(author);
		dest.writeString(publishDate);
	}

	public static final Creator<News> CREATOR = new Creator<News>() {

		@Override
		public News createFromParcel(Parcel source) {
			// Builds with the empty constructor and assigns the private fields directly, which is
			// allowed because CREATOR is nested inside News.
			News news = new News();
			news.topicID = source.readInt();
			news.type = source.readInt();
			news.title = source.readString();
			news.summary = source.readString();
			news.content = source.readString();
			news.picUrl = source.readString();
			news.refUrl = source.readString();
			news.author = source.readString();
			news.publishDate = source.readString();
			return news;
		}

		@Override
		public News[] newArray(int size) {
			// Lets Parcel create typed arrays of News.
			return new News[size];
		}
	};
}
