/*
 * A YouTube player fragment with no added behaviour, created through newInstance.
 */
package com.sysazo.aramoviepro;

public class YouTubeFragment extends com.google.android.youtube.player.YouTubePlayerSupportFragment
{
	static YouTubeFragment newInstance()
	{
		return new YouTubeFragment();
	}
}
