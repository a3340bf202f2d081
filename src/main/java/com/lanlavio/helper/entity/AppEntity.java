/*
 * Serializable base whose string() turns the whole runtime object, subclass fields included, into
 * JSON with a new Gson each call.
 */
package com.lanlavio.helper.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 实体基类（SQLiteTable 的表实体）；子类自己声明的字段即表的列
 */
public abstract class AppEntity implements Serializable {

	/**
	 * 日志用的文字形式（JSON）
	 */
	public String string() {
		return new Gson().toJson(this);
	}
}
