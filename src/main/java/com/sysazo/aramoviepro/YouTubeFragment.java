package com.sysazo.aramoviepro;

public class YouTubeFragment extends com.google.a.b.a.g
{
	/**
	 * Takes no arguments. Each call returns a new fragment.
	 */
	static YouTubeFragment newInstance()
	{
		return new YouTubeFragment();
	}
}
