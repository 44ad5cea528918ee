/*
 * Shows the preference screens. Before Honeycomb it adds the category and preference XML resources
 * directly. From Honeycomb on it builds headers whose pages are SettingsFragment instances. The
 * multi-pane result is computed once and kept in static fields that SettingsFragment reads.
 */
package com.sysazo.aramoviepro;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import java.util.List;

public class SettingsActivity extends com.actionbarsherlock.app.SherlockPreferenceActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.pref_title);
		
		// Each category resource is added before its preferences, giving the subtitle, general and
		// gesture sections in that order.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
		{
            addPreferencesFromResource(R.xml.pref_category_subtitle);
            addPreferencesFromResource(R.xml.pref_subtitle);
            
            addPreferencesFromResource(R.xml.pref_category_general);
            addPreferencesFromResource(R.xml.pref_general);
            
            addPreferencesFromResource(R.xml.pref_category_gesture);
            addPreferencesFromResource(R.xml.pref_gesture);
		}
		else if(!multiPaneChecked)
		{
			multiPane = onIsMultiPane();
			// These fields are static, so the check runs once per process rather than on every
			// creation.
			multiPaneChecked = true;
		}
	}
	
	@Override
	protected boolean isValidFragment(String fragmentName) 
	{
		// Only SettingsFragment may be opened from a header, and any other fragment name is
		// refused.
		return SettingsFragment.class.getName().equals(fragmentName);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onBuildHeaders(List<PreferenceActivity.Header> target) 
	{
		loadHeadersFromResource(R.xml.preferences_headers, target);
	}	
	
    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    }
    
    static boolean multiPane = false;
    static boolean multiPaneChecked = false;
}
