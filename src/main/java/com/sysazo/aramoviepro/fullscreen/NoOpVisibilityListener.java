/*
 * Ignores every visibility change; setListener(null) installs it so calls on listener need no null
 * check.
 */
package com.sysazo.aramoviepro.fullscreen;

class NoOpVisibilityListener implements FullScreenHelper.VisibilityListener {
	@Override
	public void onVisibilityChange(int visibility) {
	}
}
