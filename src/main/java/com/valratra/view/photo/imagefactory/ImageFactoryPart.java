/*
 * Base for editor steps. It keeps the owning activity, which also serves as the Context, and a
 * parent view, and findView searches only within that view.
 */
package com.valratra.view.photo.imagefactory;

import android.content.Context;
import android.view.View;

/**
 * 图片编辑基类.
 * 
 */
public abstract class ImageFactoryPart {
	/** 上下文. */
	protected Context context;
	/** Activity */
	protected ImageFactoryActivity activity;
	/** view 组件. */
	private View view;

	public ImageFactoryPart(ImageFactoryActivity activity, View parentView) {
		this.activity = activity;
		this.context = this.activity;
		this.view = parentView;
	}

	public View findView(int id) {
		return this.view.findViewById(id);
	}
}
