/*
 * Plain data holder that the subtitle parser fills and the player reads. The fields are
 * package-visible so the parser can set text and adjust bounds after construction.
 */
package com.sysazo.aramoviepro;

/**
 * One subtitle line: its time span in milliseconds and its text, with the text's bounds in the
 * parsed file while the parser is still looking for its end.
 */
class SubtitleCue {
	int startTime;
	int endTime;
	/**
	 * The constructor takes the four numbers only; text stays null until the parser assigns it.
	 */
	int textStart;
	int textEnd;
	String text;

	SubtitleCue(int startTime, int endTime, int textStart, int textEnd) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.textStart = textStart;
		this.textEnd = textEnd;
	}
}
