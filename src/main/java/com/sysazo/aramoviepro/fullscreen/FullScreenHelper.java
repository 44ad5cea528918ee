/*
 * Hides and restores an activity's system bars. create() picks SystemUiFullScreenHelper, which
 * uses view system-UI flags, on Honeycomb and later, and LegacyFullScreenHelper, which uses window
 * flags, before that. Callers run setup() once a view is set, then drive the helper with show(),
 * hide(), toggle() or setAutoHide(). Subclasses report changes to listener, which setListener
 * never leaves null.
 */
package com.sysazo.aramoviepro.fullscreen;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class FullScreenHelper {

	public static final int FLAG_STATUS_BAR = 0x01;
	public static final int FLAG_FULLSCREEN = 0x02;
	/**
	 * Value 0x06 includes the FLAG_FULLSCREEN bit, so immersive implies fullscreen, and an
	 * immersive check must find both bits set.
	 */
	public static final int FLAG_IMMERSIVE = 0x04 | FLAG_FULLSCREEN;

    public static abstract interface VisibilityListener {
    	public abstract void onVisibilityChange(int visibility);
    }

	private static VisibilityListener NO_OP_LISTENER = new NoOpVisibilityListener();

	protected VisibilityListener listener = NO_OP_LISTENER;
	protected View view;
	protected int flags;
	protected boolean autoHide;
	protected Activity activity;
	protected boolean lowProfile;

	protected FullScreenHelper(Activity activity, View v, int flags) {
		this.activity = activity;
		this.view = v;
		this.flags = flags;
	}

	public static FullScreenHelper create(Activity activity, View v, int flags) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new SystemUiFullScreenHelper(activity, v, flags);
		} else {
			return new LegacyFullScreenHelper(activity, v, flags);
		}
	}

	abstract public void setup();

	abstract public boolean isVisible();
	abstract public void show();
	abstract public void hide();

	/**
	 * While isVisible() is true this calls show(), which in both subclasses applies the hiding
	 * flags; otherwise hide() restores the bars.
	 */
	public void toggle() {
		if (isVisible()) {
			show();
		} else {
			hide();
		}
	}

	public void setAutoHide(boolean b) {
		autoHide = b;
		if (autoHide) {
			show();
		} else {
			hide();
		}
	}

	public void setLowProfile(boolean lowProfile) {
		this.lowProfile = lowProfile;
	}

	/**
	 * Runs setup() again so the system-UI subclass registers its callback on the new view.
	 */
	public void setView(View v) {
		this.view = v;
		setup();
	}

	public void setListener(VisibilityListener listener) {
		if (listener == null) {
			this.listener = NO_OP_LISTENER;
		} else {
			this.listener = listener;
		}
	}
}
