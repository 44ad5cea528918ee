/*
 * Wraps the app's default SharedPreferences with a registry of declared keys, each with a fixed
 * type and default. Keys must be declared before use. The typed readers return the stored value or
 * else the declared default. The typed setters and stageDefault queue writes in one shared Editor,
 * and commit writes the queued changes and drops that Editor. A call whose type differs from the
 * declared type raises ClassCastException, and a null or empty key raises PrefException.
 */
package com.sysazo.ui.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Hashtable;

public class PrefsManager {
	/**
	 * Codes carried by PrefException.getErrorCode.
	 */
	public static final int ERROR_NOT_INITIALIZED = 1;
	public static final int ERROR_INVALID_KEY = 2;

	/**
	 * Type tags stored in each PrefEntry and compared by checkType.
	 */
	private static final int TYPE_STRING = 0;
	private static final int TYPE_INT = 1;
	private static final int TYPE_FLOAT = 2;
	private static final int TYPE_BOOLEAN = 3;

	/**
	 * Pending edits. The Editor is created on the first set or stageDefault call and reset to null
	 * by commit, so several calls are batched into one write.
	 */
	private SharedPreferences.Editor editor;

	// key, type and value
	private Hashtable<String,PrefEntry> entries = new Hashtable<String,PrefEntry>();

	private Context context;

	/**
	 * Carries one of the ERROR_ codes along with the message; only PrefsManager can create it.
	 */
	public static class PrefException extends Exception {
		private static final long serialVersionUID = 1L;

		private int errorCode;

		private PrefException(int code, String message) {
			super(message);
			errorCode = code;
		}

		public int getErrorCode() { return errorCode; }
	}

	public PrefsManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns false and keeps the earlier declaration when the key already exists, whatever its
	 * type. For example, declareInt("a", 1) followed by declareBoolean("a", true) leaves "a" an
	 * int with default 1.
	 */
	public boolean declareBoolean(String key, boolean defValue) throws PrefException {
		PrefEntry entry = findEntry(key);
		if(entry != null)
			return false;

		// defValue is boxed into a Boolean, which the getters and stageDefault later cast back.
		entry = new PrefEntry(key, TYPE_BOOLEAN, defValue);
		entries.put(key, entry);

		return true;
	}

	public boolean declareInt(String key, int defValue) throws PrefException {
		PrefEntry entry = findEntry(key);
		if(entry != null)
			return false;

		entry = new PrefEntry(key, TYPE_INT, defValue);
		entries.put(key, entry);

		return true;
	}

	public boolean declareFloat(String key, float defValue) throws PrefException {
		PrefEntry entry = findEntry(key);
		if(entry != null)
			return false;

		entry = new PrefEntry(key, TYPE_FLOAT, defValue);
		entries.put(key, entry);

		return true;
	}

	public boolean declareString(String key, String defValue) throws PrefException {
		PrefEntry entry = findEntry(key);
		if(entry != null)
			return false;

		entry = new PrefEntry(key, TYPE_STRING, defValue);
		entries.put(key, entry);

		return true;
	}

	/**
	 * The getDefault getters return only the declared default and never read storage.
	 */
	public boolean getDefaultBoolean(String key) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		// checkType rejects a key that was declared with another type.
		checkType(TYPE_BOOLEAN, entry);

		if(entry.value == null)
			return false;

		return ((Boolean)entry.value).booleanValue();
	}

	public int getDefaultInt(String key) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		checkType(TYPE_INT, entry);

		if(entry.value == null)
			return 0;

		return ((Integer)entry.value).intValue();
	}

	public float getDefaultFloat(String key) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		checkType(TYPE_FLOAT, entry);

		if(entry.value == null)
			return 0f;

		return ((Float)entry.value).floatValue();
	}

	public String getDefaultString(String key) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		checkType(TYPE_STRING, entry);

		if(entry.value == null)
			return null;

		return (String)entry.value;
	}

	/**
	 * Returns the stored value, falling back to the declared default when the key has never been
	 * written.
	 */
	public boolean readBoolean(String key) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		checkType(TYPE_BOOLEAN, entry);

		// SharedPreferences.getBoolean itself throws ClassCastException if the stored value under
		// this key is not a boolean.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getBoolean(key, entry.value != null ? ((Boolean)entry.value).booleanValue() : false);
	}

	public int readInt(String key) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		checkType(TYPE_INT, entry);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getInt(key, entry.value != null ? ((Integer)entry.value).intValue() : 0);
	}

	public float readFloat(String key) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		checkType(TYPE_FLOAT, entry);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getFloat(key, ((Float)entry.value).floatValue());
	}

	public String readString(String key) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		checkType(TYPE_STRING, entry);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString(key, (String)entry.value);
	}

	/**
	 * Queues the key's declared default into the shared editor without a type check, so storage
	 * changes only at commit. It returns this so that calls can chain, as in
	 * stageDefault("a").setInt("b", 2).commit().
	 */
	public PrefsManager stageDefault(String key) throws PrefException {
		PrefEntry entry = findEntry(key);

		if(editor == null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			editor = pref.edit();
		}

		switch(entry.type) {
		case TYPE_BOOLEAN:
			editor.putBoolean(key, entry.value != null ? ((Boolean)entry.value).booleanValue() : false);
			break;

		case TYPE_INT:
			editor.putInt(key, entry.value != null ? ((Integer)entry.value).intValue() : 0);
			break;

		case TYPE_FLOAT:
			editor.putFloat(key, entry.value != null ? ((Float)entry.value).floatValue() : 0);
			break;

		case TYPE_STRING:
			editor.putString(key, (String)entry.value);
			break;
		}

		return this;
	}

	public PrefsManager setBoolean(String key, boolean value) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		checkType(TYPE_BOOLEAN, entry);

		// Lazily opens the shared editor, which later setters reuse until commit.
		if(editor == null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			editor = pref.edit();
		}

		editor.putBoolean(key, value);

		return this;
	}

	public PrefsManager setInt(String key, int value) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		checkType(TYPE_INT, entry);

		if(editor == null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			editor = pref.edit();
		}

		editor.putInt(key, value);

		return this;
	}

	public PrefsManager setFloat(String key, float value) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		checkType(TYPE_FLOAT, entry);

		if(editor == null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			editor = pref.edit();
		}

		editor.putFloat(key, value);

		return this;
	}

	public PrefsManager setString(String key, String value) throws PrefException, ClassCastException {
		PrefEntry entry = findEntry(key);
		checkType(TYPE_STRING, entry);

		if(editor == null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			editor = pref.edit();
		}

		editor.putString(key, value);

		return this;
	}

	/**
	 * Writes all queued edits synchronously and clears the editor; with no pending edits it does
	 * nothing.
	 */
	public void commit() {
		if(editor != null) {
			editor.commit();
			editor = null;
		}
	}

	/**
	 * Rejects a null or empty key with ERROR_INVALID_KEY, and returns null for a key that was
	 * never declared.
	 */
	private PrefEntry findEntry(String key) throws PrefException {
		if(entries == null)
			throw new PrefException(ERROR_NOT_INITIALIZED, "PrefUtils creator not called.");

		if(TextUtils.isEmpty(key))
			throw new PrefException(ERROR_INVALID_KEY, "Wrong parameters. (key is null)");

		return entries.get(key);
	}

	/**
	 * Returns when the declared type matches; otherwise it throws with a message naming the
	 * declared type. For example, readBoolean on a key declared by declareInt throws with "... is
	 * int."
	 */
	private void checkType(int type, PrefEntry entry) throws ClassCastException {
		if(entry.type == type)
			return;

		String strType = "String.";

		switch(entry.type) {
		default: // TYPE_STRING
			break;

		case TYPE_INT: strType = "int."; break;
		case TYPE_FLOAT: strType = "float."; break;
		case TYPE_BOOLEAN: strType = "boolean."; break;
		}

		throw new ClassCastException("Type dismatch. Type of '" + entry.key + "' is " + strType);
	}

	/**
	 * Declaration record holding the key, one of the TYPE_ tags and the boxed default.
	 */
	private class PrefEntry {
		private String key;
		private int type;
		private Object value;

		private PrefEntry(String key, int type, Object value) {
			this.key = key;
			this.type = type;
			this.value = value;
		}
	}
}
