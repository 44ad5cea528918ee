/*
 * Fills one header's page from the xml resources named in its "category" and "resource" arguments,
 * which are resolved by name at run time.
 */
package com.sysazo.aramoviepro;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        Bundle args = getArguments();
        String category = args.getString("category");
        String resource = args.getString("resource");
        
		Activity activity = getActivity();
        int categoryRes = activity.getResources().getIdentifier(category, "xml", activity.getPackageName());
        int prefsRes = activity.getResources().getIdentifier(resource, "xml", activity.getPackageName());

		// In multi-pane mode the category resource is left out, and only the preferences are
		// shown.
		if(!SettingsActivity.multiPane)
			addPreferencesFromResource(categoryRes);
		addPreferencesFromResource(prefsRes);
	}
}
