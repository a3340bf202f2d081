/*
 * Plain holder for one comment on a topic: an id, the text, the author and a date string, with no
 * validation.
 */
package com.talbeza.doctor.circle.community;

/**
 * 话题评论
 */
public class Comment {

	private int commentID;
	private String comment;
	private String author;
	/**
	 * The date is kept as an unparsed string.
	 */
	private String date;

	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
