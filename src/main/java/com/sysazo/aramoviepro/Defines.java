/*
 * Shared constants for finding and showing subtitles; none of them change at run time.
 */
package com.sysazo.aramoviepro;

/**
 * Subtitle file extensions, ranked: the first found beside a video wins, and the first is the one
 * a downloaded subtitle is saved under. findSubtitleFile keeps the rank in one digit, so the list
 * stays under ten entries.
 */
class Defines {
	static final String[] SUBTITLE_EXTS = { "smi", "srt", "ssa", "ass", "sub" };

	/** Bottom padding of the subtitle view while the controls are hidden, in pixels. */
	static final int SUBTITLE_PADDING = 20;
}
