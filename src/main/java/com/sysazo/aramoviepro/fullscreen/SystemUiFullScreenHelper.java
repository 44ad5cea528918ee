/*
 * Hides and restores the bars on Honeycomb and later by setting system-UI flags on view. The
 * constructor derives showFlags (bars hidden) and hideFlags (bars shown) once from the helper
 * flags. setup() must run so the system's reports reach SystemUiVisibilityListener, which keeps
 * systemUiVisible current.
 */
package com.sysazo.aramoviepro.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemUiFullScreenHelper extends LegacyFullScreenHelper {

	boolean systemUiVisible = true;
	private View.OnSystemUiVisibilityChangeListener uiListener = new SystemUiVisibilityListener(this);
	private int showFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
	int hideFlags = 0;
	/**
	 * The callback treats the bars as hidden when any bit in this mask is set.
	 */
	int visibilityMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;
	Runnable hideTask = new HideRunnable(this);

	protected SystemUiFullScreenHelper(Activity activity, View v, int flags) {
		super(activity, v, flags);
		// Example: flags 0x02 gives hideFlags LAYOUT_FULLSCREEN and showFlags
		// LOW_PROFILE|LAYOUT_FULLSCREEN|FULLSCREEN, so the layout flag stays set in both states.
		if ((flags & FLAG_FULLSCREEN) != 0) {
			this.hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			this.showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		// With both bits of 0x06 set, navigation is hidden too, and adding HIDE_NAVIGATION to
		// visibilityMask makes that report count as hidden.
		if ((flags & FLAG_IMMERSIVE) == FLAG_IMMERSIVE) {
			this.hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			this.showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			this.visibilityMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
	}

	@Override
	public void setup() {
		view.setOnSystemUiVisibilityChangeListener(uiListener);
	}

	@Override
	public void show() {
		view.setSystemUiVisibility(showFlags);
	}

	@Override
	public void hide() {
		view.setSystemUiVisibility(hideFlags);
	}

	/**
	 * Reflects the last report from the system, not the last show() or hide() call.
	 */
	@Override
	public boolean isVisible() {
		return systemUiVisible;
	}

	void applyLowProfile() {
		if (lowProfile) {
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		} else {
			show();
		}
	}
}
