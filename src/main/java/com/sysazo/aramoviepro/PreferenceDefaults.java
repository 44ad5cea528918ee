/*
 * Declares every app preference key with its default in one place, through the declareBoolean,
 * declareString and declareInt methods of PrefsManager. Each key and its default are read from
 * string and bool resources, except the two latestfile entries, which use literal keys and
 * integers. Constructing it with a Context is enough to register all the defaults.
 */
package com.sysazo.aramoviepro;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.sysazo.ui.pref.PrefsManager;

public class PreferenceDefaults extends PrefsManager {

	public PreferenceDefaults(Context context) {
		super(context);
		
		Resources res = context.getResources();
		
		// All declarations share one try block. A missing resource or a PrefException therefore
		// skips every declaration after the failing one. The exception is only logged, so the
		// constructor still returns normally with the later keys undeclared.
		try {
			
			declareBoolean(res.getString(R.string.pref_subtitle_show), res.getBoolean(R.bool.pref_subtitle_show_default));
			declareString(res.getString(R.string.pref_subtitle_size), res.getString(R.string.pref_subtitle_size_default));
			declareString(res.getString(R.string.pref_subtitle_pos), res.getString(R.string.pref_subtitle_pos_default));
			declareString(res.getString(R.string.pref_subtitle_color), res.getString(R.string.pref_subtitle_color_default));
			declareString(res.getString(R.string.pref_subtitle_decode), res.getString(R.string.pref_subtitle_decode_default));
			declareBoolean(res.getString(R.string.pref_delete_subtitle), res.getBoolean(R.bool.pref_delete_subtitle_default));
			
			declareString(res.getString(R.string.pref_repeat), res.getString(R.string.pref_repeat_default));
			declareString(res.getString(R.string.pref_resume), res.getString(R.string.pref_resume_default));
			declareString(res.getString(R.string.pref_ignore_resume), res.getString(R.string.pref_ignore_resume_default));
			declareString(res.getString(R.string.pref_seek), res.getString(R.string.pref_seek_default));
			
			declareBoolean(res.getString(R.string.pref_off_play), res.getBoolean(R.bool.pref_off_play_default));
			
			declareBoolean(res.getString(R.string.pref_screen_rotation), res.getBoolean(R.bool.pref_screen_rotation_default));
			declareBoolean(res.getString(R.string.pref_stream_res), res.getBoolean(R.bool.pref_stream_res_default));
			declareBoolean(res.getString(R.string.pref_use_gesture), res.getBoolean(R.bool.pref_use_gesture_default));
			declareBoolean(res.getString(R.string.pref_switch_gesture), res.getBoolean(R.bool.pref_switch_gesture_default));
			declareString(res.getString(R.string.pref_brightness), res.getString(R.string.pref_brightness_default));
			
			// Literal keys that have no resource, starting at 0 and 1.
			declareInt("latestfile_id", 0);
			declareInt("latestfile_from", 1);
			
		} catch (Resources.NotFoundException e) {
			Log.e("[AraMovie]", "NotFoundException : " + e.getMessage());
		} catch (PrefsManager.PrefException e) {
			Log.e("[AraMovie]", "PrefUtilsException : " + e.getMessage());
		}
	}

}
