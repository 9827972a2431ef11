/*
 * Wraps one named private SharedPreferences file with a single long-lived Editor. Every put and
 * remove goes into that shared editor, and the applyInstantly flag decides whether it is committed
 * at once or left pending until a later commit, clearAll or instant write, which then flushes all
 * buffered changes together. Reads go straight to the preferences, so they do not see pending
 * edits.
 */
package com.zensarel.game.roa.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore
{
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	public PrefsStore(Context c, String key)
	{
		this.prefs = c.getSharedPreferences(key, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
		editor.commit();
	}

	public void putInt(String key, int value, boolean applyInstantly)
	{
		editor.putInt(key, value);
		commitIf(applyInstantly);
	}
	
	public int getInt(String key, int defValue)
	{
		return prefs.getInt(key, defValue);
	}
	
	public void putFloat(String key, float value, boolean applyInstantly)
	{
		editor.putFloat(key, value);
		commitIf(applyInstantly);
	}
	
	public float getFloat(String key, float defValue)
	{
		return prefs.getFloat(key, defValue);
	}
	
	public void putLong(String key, long value, boolean applyInstantly)
	{
		editor.putLong(key, value);
		commitIf(applyInstantly);
	}
	
	public long getLong(String key, long defValue)
	{
		return prefs.getLong(key, defValue);
	}
	
	public void putBoolean(String key, boolean value, boolean applyInstantly)
	{
		editor.putBoolean(key, value);
		commitIf(applyInstantly);
	}
	
	public boolean getBoolean(String key, boolean defValue)
	{
		return prefs.getBoolean(key, defValue);
	}

	public void putString(String key, String value, boolean applyInstantly)
	{
		editor.putString(key, value);
		commitIf(applyInstantly);
	}
	
	public String getString(String key, String defValue)
	{
		return prefs.getString(key, defValue);
	}
	
	public void clearAll()
	{
		// Commits at once; under the Editor contract the clear is applied before any pending puts
		// in the same editor, so those puts survive the commit.
		editor.clear();
		editor.commit();
	}
	
	public void commit()
	{
		editor.commit();
	}
	
	public void removeKey(String key, boolean applyInstantly)
	{
		editor.remove(key);
		commitIf(applyInstantly);
	}
	
	private void commitIf(boolean applyInstantly)
	{
		if (applyInstantly)
		{
				editor.commit();
			}
	}
}
