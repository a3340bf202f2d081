/*
 * Base for view holders: the constructor builds the root view through init() and tags the view
 * with the holder, and setData stores the item and calls refresh() to redraw.
 */
package com.talbeza.doctor.base;

import android.view.View;

public abstract class BaseHolder<T> {

	protected T data;
	// 页面的根view
	private View contentView;

	public BaseHolder(){
		// init() runs from this superclass constructor before subclass field initialisers, so it
		// must not rely on fields the subclass initialises.
		contentView = init();
		if (contentView != null) {
			// 设置一个记录者
			contentView.setTag(this);
		}
	}
	
	// 获取内容布局
	public View getContentView() {
		return contentView;
	}

	// 初始化布局
	abstract protected View init();

	// 设置数据,由使用者来设置
	public void setData(T data) {
		this.data = data;
		// refresh() runs on every setData call, including a call with the same or a null item.
		refresh();
	}

	// 刷新界面
	abstract public void refresh();



	
	public T getData(){
		return this.data;
	}
	

	

	
}
