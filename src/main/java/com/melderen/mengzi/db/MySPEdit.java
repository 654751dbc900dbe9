/*
 * Singleton store for the app's settings, kept in one private SharedPreferences file. The first
 * context passed to getInstance builds the instance and later contexts are ignored; each setter
 * commits at once through one shared editor, and each getter supplies its own default when the key
 * was never written.
 */
package com.melderen.mengzi.db;

import android.content.Context;
import android.content.SharedPreferences;

public class MySPEdit {

	private SharedPreferences sPreferences;

	private SharedPreferences.Editor editor;

	private static MySPEdit _instance;

	private MySPEdit(Context context) {

		sPreferences = context.getSharedPreferences("MySharedPreferencesEdit", Context.MODE_PRIVATE);

		 

		editor = sPreferences.edit();

	}

	public static MySPEdit getInstance(Context context) {		
		
		if (_instance == null) {
			_instance = new MySPEdit(context);			
		}
		
		return _instance;
	}

	public boolean getIsFirstUse() {
		return sPreferences.getBoolean("IsFirstUse", true);
	}

	public void setIsFirstUse(boolean bol) {
		
		editor.putBoolean("IsFirstUse", bol).commit();

	}

	public boolean getIsDayMode() {
		return   sPreferences.getBoolean("IsDayMode", false);

	}

	public void setIsDayMode(boolean bol) {
		
		editor.putBoolean("IsDayMode", bol).commit();

	}
	
	
	public int getFontSize() {
		// Defaults to FONT_MIDDLE, 22, until setFontSize stores another value.
		return   sPreferences.getInt("FontSize", AppConstants.FONT_MIDDLE);

	}

	public void setFontSize(int font) {
		
		editor.putInt("FontSize", font).commit();

	}
	
	
	
	
	public boolean getProState() {
		return   sPreferences.getBoolean("ProState", false);

	}

	public void setProState(boolean bol) {
		
		editor.putBoolean("ProState", bol).commit();

	}
	
	
	
	
	
	public boolean isAppFont() {
		// Defaults to true, like IsFirstUse, while the other boolean settings default to false.
		return   sPreferences.getBoolean("isAppFont", true);

	}

	public void setIsAppFont(boolean bol) {
		
		editor.putBoolean("isAppFont", bol).commit();

	}
	
	
	
	
}
