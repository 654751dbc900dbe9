/*
 * A TextView whose three constructors each apply the app's shared custom typeface from
 * MainActivity.typeface, but only when the saved isAppFont setting is on; otherwise the default
 * typeface stays.
 */
package com.melderen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melderen.mengzi.MainActivity;
import com.melderen.mengzi.db.MySPEdit;

/**
 * 应用自动专用Textview添加了自动应用字体的功能
 */
public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
		setTypefaceName(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypefaceName(context);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypefaceName(context);
	}


	/**
	 * 设置字体样式
	 */
	private void setTypefaceName(Context context) {
		//判断是否设置开启自定义字体
		if (!MySPEdit.getInstance(context).isAppFont()) {
			return;
		}
		// An exception while setting the typeface is only printed, which leaves the default font
		// in place.
		try {
			//应用自定义字体
			setTypeface(MainActivity.typeface);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
