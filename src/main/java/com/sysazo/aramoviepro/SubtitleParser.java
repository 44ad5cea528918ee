/*
 * Runs on its own thread to decode one subtitle file into text, using the configured charset or,
 * when the setting equals the automatic marker, a detected one. The first 1024 characters pick the
 * format, and at most one parser then fills the caller's tracks map and trackNames list in place.
 * Tracks are keyed by SAMI class name, or by the charset name for every other format. Cues hold
 * start and end times in milliseconds, and for SAMI and SubRip also character offsets into the
 * decoded text. After parsing, or after a read failure, the format code is posted to the handler.
 */
package com.sysazo.aramoviepro;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Background parser: reads the whole subtitle file, fills the caller's tracks and trackNames, then
 * posts ScreenActivity.MSG_SUBTITLE_LOADED to the handler with the detected format in arg1 (1 SAMI, 2 SubRip, 3/4
 * SubStation Marked/Layer, 5 MicroDvd, 0 when nothing matched or reading failed).
 */
class SubtitleParser extends Thread {
	
	/**
	 * Receives the single MSG_SUBTITLE_LOADED message at the end of run().
	 */
	private Handler handler;
	
	/**
	 * The caller's collections, cleared and refilled on this thread; every name added here also
	 * gets a key in tracks.
	 */
	private ArrayList<String> trackNames;
	private HashMap<String, ArrayList<SubtitleCue>> tracks;
		
	/**
	 * The user's charset choice; it turns into auto-detection when it equals autoEncodingMarker,
	 * ignoring case.
	 */
	private String encodingSetting;
	private String autoEncodingMarker;
	/**
	 * Charset actually used to decode, or "Unknown" for the platform default; the non-SAMI parsers
	 * also use it as the single track name.
	 */
	private String resolvedEncoding;
	/**
	 * Whole decoded file; every parser searches it and every cue offset points into it.
	 */
	private String text;
	
	private String filePath;
	/**
	 * Stays 0 when no marker is found or reading fails before detection, so arg1 of the posted
	 * message is 0.
	 */
	private int format;
	
	/**
	 * Greedy and line-bound, so group 1 is everything on a line before that line's last "CC".
	 */
	private final static String CC_PATTERN = "(.*)CC";
	
	public SubtitleParser(Handler theHandler, 
			String filePath, 
			HashMap<String, ArrayList<SubtitleCue>> tracks, 
			ArrayList<String> trackNames,
			String defaultEncoding,
			String automaticEncoding 
			){
		
		this.handler = theHandler;
		this.filePath = filePath;
		this.tracks = tracks;
		this.trackNames = trackNames;
		this.encodingSetting = defaultEncoding;
		this.autoEncodingMarker = automaticEncoding;
	}

	@Override
	public void run(){

		FileInputStream fin = null;
		InputStreamReader reader = null;
		BufferedReader buffreader = null;

		if(encodingSetting.compareToIgnoreCase(autoEncodingMarker) == 0) {
			//automatic (try to detect)
			resolvedEncoding = TextEncodingDetector.detectEncoding(filePath);
		}else{
			resolvedEncoding = encodingSetting;
		}

		File f = new File(filePath);

		try {
			fin = new FileInputStream(f);
			// A null result from detection falls back to the platform default charset.
			if(resolvedEncoding != null){
				reader = new InputStreamReader(fin, resolvedEncoding); 
			}else{
				resolvedEncoding = "Unknown";
				reader = new InputStreamReader(fin);
			}
			buffreader = new BufferedReader(reader);

			// The buffer is sized in bytes and read with one read call; the char count it returns
			// replaces length.
			int length = (int)f.length();
			char [] buffer = new char[length];
			// A multi-byte encoding reads fewer chars than the file has bytes.
			length = buffreader.read(buffer);

			// length now counts decoded chars, which parseSrt uses as the end offset of the last
			// cue.
			this.text = new String(buffer, 0, length);

			// Clears any result from an earlier load so names and cues from two files never mix.
			tracks.clear();
			trackNames.clear();
			
			String checker = text.substring(0, Math.min(1024, text.length()));
			boolean multi = checker.contains("<SAMI>");
			
			// Order decides ties: a SubRip file whose first lines contain "marked" still gets 2,
			// because "-->" is tested before the SubStation words.
			if(multi || 
					checker.contains("<P Class") ||
					checker.contains("<P class") ||
					checker.contains("<P ClASS")
				)	format = 1;//"<P Class=ENCC>" //"<P class=ENCC">  //"<P ClASS=ENCC">
			else if(checker.contains("-->")) 		format = 2;//00:00:31,279 --> 00:00:33,279
			else if(checker.contains("Marked") ||
					checker.contains("MARKED") ||
					checker.contains("marked")
				)	format = 3;
			else if(checker.contains("Layer") ||
					checker.contains("LAYER") ||	//Layer,Start,End,Style,Name,MarginL,MarginR,MarginV,Effect,Text
					checker.contains("layer")
				)	format = 4;
			else if(checker.contains("{0:00:00}"))format = 5;

			// With format 0 no case runs, so the collections stay empty.
			switch(format){
				case 1:{
					parseSami();
				} break;
				
				case 2:{
					parseSrt(length);
				} break;
				
				case 3:
				case 4:{
					parseSsa();
				} break;
				
				case 5:{
					parseMicroDvd();
				} break;
			}

		} catch (FileNotFoundException e) {

		} catch (UnsupportedEncodingException e) {

		} catch (IOException e) {

		} finally {
			// Each close has its own try so a failure on one still lets the others run.
			if(fin != null){
				try {
					fin.close();
				} catch (IOException ex) {
				}
			}
			if(reader != null){
				try {
					reader.close();
				} catch (IOException ex) {
				}
			}
			if(buffreader != null){
				try {
					buffreader.close();
				} catch (IOException ex) {
				}
			}
		}
		// Sent on every path, including after a caught exception.
		Message m = handler.obtainMessage(ScreenActivity.MSG_SUBTITLE_LOADED, format, 0);
		handler.sendMessage(m);
	}

	

/***************************************************************************************************
 * SAMI parsing
 **************************************************************************************************/
	
	private void parseSami(){
		// Track classes are searched only in the header before "</HEAD>".
		int headerPosition = text.indexOf("</HEAD>");
		if(headerPosition != -1){
			String samiHeader = text.substring(0, headerPosition);

			Pattern patternRegEx = Pattern.compile(CC_PATTERN);
			Matcher matchRegEx = patternRegEx.matcher(samiHeader);
			while(matchRegEx.find()){
				String classPrefix = matchRegEx.group(1).toString();
				// Example: the line "  .ENCC {Name:English; SAMIType:CC;}" gives the prefix up to
				// "SAMIType:", which trims to ".ENCC {Name:English; SAMIType:CC".
				String classDecl = String.format("%sCC", classPrefix).trim();

				int classTypeStart = classDecl.indexOf('.');
				int classTypeEnd = classDecl.indexOf(" ");

				// With no space, the name is cut to the four chars after the dot.
				if(classTypeEnd == -1) classTypeEnd = classTypeStart + 5;

				if(classTypeStart != -1){
					// In the example, the dot is at 0 and the first space at 5, so the name is
					// "ENCC".
					String trackName = classDecl.substring(classTypeStart+1, classTypeEnd);
					if(trackName.length() > 4){
						trackName = trackName.substring(0,4);
					}
					trackNames.add(trackName);
					tracks.put(trackName, new ArrayList<SubtitleCue>());
				}
			}
		}

		// When the header gives no class, the track is named after the first P class in the body
		// (group 2 runs greedily to the last '>' on that line), or "KRCC" if there is none.
		if(trackNames.size() == 0){
			Pattern patternRegEx = Pattern.compile("<P (Class|CLASS|class)=(.*)>");
			Matcher matchRegEx = patternRegEx.matcher(text);
			String reName = "KRCC";

			if(matchRegEx.find()){
				reName = matchRegEx.group(2);
			}
			trackNames.add(reName);
			tracks.put(reName, new ArrayList<SubtitleCue>());
		}

		// Matches a SYNC tag of any class; it is shared by all tracks and repositioned with
		// find(int) for each cue.
		Matcher nextSync = Pattern.compile("<(SYNC|sync|Sync) ").matcher(text);
		for(int i = 0; i < trackNames.size(); i++){
			// The track name is inserted into the regex quoted. Group 3 is the Start value;
			// each match closes the previous cue, whose text ends at the next SYNC of any class and
			// whose end time is this match's start.
			Pattern patternRegEx = Pattern.compile(String.format("<(SYNC|sync|Sync) (Start|START|start)=(.*)>\\s*<P (Class|CLASS|class)=(%s.*)>",Pattern.quote(trackNames.get(i))));
			Matcher matchRegEx = patternRegEx.matcher(text);
			// Used as the provisional text end of each newly opened cue; a later match overwrites
			// it, so only a track's last cue keeps it.
			int subtitleEnd = text.indexOf("</BODY>");
			ArrayList<SubtitleCue> list = tracks.get(trackNames.get(i));

			// The first match only opens a cue; it is closed once the next match of the same class
			// is known.
			if(matchRegEx.find()){
				String fix = matchRegEx.group(3);
				// The Start value is cut at the first space and then stripped to digits, so
				// Start="1500" ID=2 gives 1500.
				int offset = fix.indexOf(" ");
				if(offset != -1){
					fix = fix.substring(0, offset);
				}else{
					fix = matchRegEx.group(3);
				}
				fix = fix.replaceAll("[^0-9]+", "");
				list.add(new SubtitleCue(Integer.valueOf(fix), 0, matchRegEx.end(), 0));
			}

			while(matchRegEx.find()){
				SubtitleCue line = list.get(list.size()-1);
				// The cue's text ends at the first SYNC after its text start, whatever its class.
				nextSync.find(line.textStart);
				line.textEnd = nextSync.start();
				
				
				String fix = matchRegEx.group(3);
				int offset = fix.indexOf(" ");
				if(offset != -1){
					fix = fix.substring(0, offset);
				}else{
					fix = matchRegEx.group(3);
				}
				fix = fix.replaceAll("[^0-9]+", "");//remove non numbers
				
				// The closing cue ends where the next cue of this class starts.
				line.endTime = Integer.valueOf(fix);
				line.text = text.substring(line.textStart, line.textEnd);
				list.set(list.size()-1, line);
				list.add(new SubtitleCue(Integer.valueOf(fix), 0, matchRegEx.end(), subtitleEnd));
			}
		}
	}

/***************************************************************************************************
 * SubRip parsing
 **************************************************************************************************/

	private void parseSrt(int length){

		// Group 1 is the cue number and group 2 the line break; groups 3 to 6 and 7 to 10 hold the
		// hours, minutes, seconds and millis of the start and end times.
		Pattern p = Pattern.compile("(\\d+)(\r\n|\n)(\\d\\d):(\\d\\d):(\\d\\d),(\\d\\d\\d) --> (\\d\\d):(\\d\\d):(\\d\\d),(\\d\\d\\d)");
		Matcher m = p.matcher(text);
		/* 
		 * 1
		 00:00:31,279 --> 00:00:33,279
		 3rd Rock from the Sun – Season 5
	
		 2
		 00:33:50,511 --> 00:33:53,183
		 Disney. 3rd Rock has been great for the brand.
	
		 3
		 00:33:53,351 --> 00:33:55,342
		 We’re excited to be taking on new projects with you.
		 * START END TEXT
		 */

		int idxs,ids;
		int idxe;
		idxs = 3;
		ids = 4;
		idxe = 7;

		// Since the lists were cleared in run(), index 0 below is this track.
		trackNames.add(resolvedEncoding);
		tracks.put(resolvedEncoding, new ArrayList<SubtitleCue>());		
		ArrayList<SubtitleCue> list = tracks.get(trackNames.get(0));

		if(m.find()){
			// Example: 00:00:31,279 gives 0 + 0 + 31000 + 279 = 31279 ms.
			int start = hoursToMillis(Integer.valueOf(m.group(idxs).replaceAll("[^0-9]+", ""))) //Hours
					+ Integer.valueOf(m.group(ids).replaceAll("[^0-9]+", "")) * 1000 * 60 // Minutes
					+ Integer.valueOf(m.group(ids+1).replaceAll("[^0-9]+", "")) * 1000 //Seconds
					+ Integer.valueOf(m.group(ids+2).replaceAll("[^0-9]+", "")); //Milliseconds
			
			int end = Integer.valueOf(m.group(idxe).replaceAll("[^0-9]+", "")) * 1000 * 3600 //Hours
					+ Integer.valueOf(m.group(idxe+1).replaceAll("[^0-9]+", "")) * 1000 * 60 //Minutes
					+ Integer.valueOf(m.group(idxe+2).replaceAll("[^0-9]+", "")) * 1000 //Seconds
					+ Integer.valueOf(m.group(idxe+3).replaceAll("[^0-9]+", ""));//Milliseconds
			
			// The text starts right after the timing line; its end is filled in when the next cue,
			// or the file end, is found.
			list.add(new SubtitleCue(start, end, m.end(), 0));

		}


		while(m.find()){

			int start = Integer.valueOf(m.group(idxs).replaceAll("[^0-9]+", "")) * 1000 * 3600 //Hours
					+ Integer.valueOf(m.group(ids).replaceAll("[^0-9]+", "")) * 1000 * 60 //Minutes
					+ Integer.valueOf(m.group(ids+1).replaceAll("[^0-9]+", "")) * 1000 //Seconds
					+ Integer.valueOf(m.group(ids+2).replaceAll("[^0-9]+", "")); //Milliseconds
			
			int end = Integer.valueOf(m.group(idxe).replaceAll("[^0-9]+", "")) * 1000 * 3600 //Hours
					+ Integer.valueOf(m.group(idxe+1).replaceAll("[^0-9]+", "")) * 1000 * 60 //Minutes
					+ Integer.valueOf(m.group(idxe+2).replaceAll("[^0-9]+", "")) * 1000 //Seconds
					+ Integer.valueOf(m.group(idxe+3).replaceAll("[^0-9]+", "")); //Milliseconds

			SubtitleCue sc = list.get(list.size()-1);
			// The previous cue's text runs up to the next cue number, so it keeps any trailing
			// blank lines.
			sc.textEnd = m.start();
			sc.text = text.substring(sc.textStart, sc.textEnd);
			list.set(list.size()-1, sc);
			list.add(new SubtitleCue(start, end, m.end(), length));
		}

		// The last cue's text runs to the end of the decoded chars.
		if(list.size() > 0){
			SubtitleCue sc = list.get(list.size()-1);
			sc.textEnd = length;
			sc.text = text.substring(sc.textStart, length);
			list.set(list.size()-1, sc);
			// A sentinel whose start is the last end time and whose end and offsets are 0.
			list.add(new SubtitleCue(sc.endTime,0,0,0));
		}
	}

/***************************************************************************************************
 * SubStation parsing
 **************************************************************************************************/

	private void parseSsa(){
		// The last events section wins; with none, the search starts at offset 0.
		int eventIndex = text.lastIndexOf("[Events]");
		if(eventIndex == -1) eventIndex = text.lastIndexOf("[events]");
		if(eventIndex == -1) eventIndex = text.lastIndexOf("[EVENTS]");
		if(eventIndex == -1) eventIndex = 0;

		int dialogueIndex = text.indexOf("Dialogue");
		if (dialogueIndex == -1) dialogueIndex = text.indexOf("dialogue");
		if (dialogueIndex == -1) dialogueIndex = text.indexOf("DIALOGUE");
		if (dialogueIndex == -1) dialogueIndex = 0;

		// Skips the 8 chars of "[Events]" and keeps only the Format line before the first
		// Dialogue, with CRLFs and spaces removed, e.g. "Format:Layer,Start,End,...,Text".
		String sub = text.substring(eventIndex + 8, dialogueIndex).replaceAll("\r\n", "").replaceAll(" ", "");

		// Splitting on ':' leaves "Format" first and the comma-separated field list second.
		StringTokenizer st = new StringTokenizer(sub, ": ");
	
		String type = new String();
		//		Format: Marked, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text
		//		Format: Layer,   Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text
		st.nextToken();
		// The field list; the token before it was "Format".
		type = st.nextToken();

		st = new StringTokenizer(type, ",");

		String regEx = new String();
		int index = 0;
		int ids = 0;
		int ide = 0;
		int fe = 0;
		
		//need to find more formating options
		while(st.hasMoreTokens()) {

			// trim also removes a lone '\n' left on the last field when lines end in LF only.
			String token = st.nextToken().trim();
			index++;
			
			if(token.compareToIgnoreCase("Marked") == 0){
				regEx += "(Marked|MARKED|marked)=(.*?),";
			}else if(token.compareToIgnoreCase("Start") == 0){
				// The separator before the hundredths matches any char: 0:01:02.50 gives 62500.
				regEx += "(\\d):(\\d\\d):(\\d\\d).(\\d\\d),";

				// Each plain field adds one regex group, but Marked adds two, so the four Start
				// groups begin after index groups for Marked and after index-1 for Layer.
				if(format == 3){//marked
					ids = index;
				}else if(format == 4){
					ids = index-1;
				}
			}else if(token.compareToIgnoreCase("End") == 0){
				regEx += "(\\d):(\\d\\d):(\\d\\d).(\\d\\d),";

				if(format == 3){//marked
					// Start adds three more groups than a plain field; for Layer with End third
					// this gives ide 5, so the End hours are group 6.
					ide = index+3;
				}else if(format == 4){
					ide = index+2;
				}
			}else if(token.compareToIgnoreCase("Text") == 0){
				regEx += "(.*)";
				if(format == 3){//marked
					// Start and End each add three extra groups, and Marked adds one more: for
					// Layer, Text as field 10 becomes group 16, and for Marked group 17.
					fe = index+7;
				}else if(format == 4){
					fe = index+6;
				}
			}else{
				// Fields before Text end at their first comma, so Text keeps its own commas.
				regEx += "(.*?),";
			}
		}

		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(text);

		trackNames.add(resolvedEncoding);
		tracks.put(resolvedEncoding, new ArrayList<SubtitleCue>());		
		ArrayList<SubtitleCue> list = tracks.get(trackNames.get(0));

		while(m.find()){

			// Group offsets assume Start and End both come before Text in the Format line.
			int start = Integer.valueOf(m.group(ids + 1).replaceAll("[^0-9]+", "")) * 1000 * 3600 //Hours
					+ Integer.valueOf(m.group(ids + 2).replaceAll("[^0-9]+", "")) * 1000 * 60 //Minutes
					+ Integer.valueOf(m.group(ids + 3).replaceAll("[^0-9]+", "")) * 1000 //Seconds
					+ Integer.valueOf(m.group(ids + 4).replaceAll("[^0-9]+", "")) * 10; //Hundredths
			
			int end = Integer.valueOf(m.group(ide + 1).replaceAll("[^0-9]+", "")) * 1000 * 3600 //Hours
					+ Integer.valueOf(m.group(ide + 2).replaceAll("[^0-9]+", "")) * 1000 * 60 //Minutes
					+ Integer.valueOf(m.group(ide + 3).replaceAll("[^0-9]+", "")) * 1000 //Seconds
					+ Integer.valueOf(m.group(ide + 4).replaceAll("[^0-9]+", "")) * 10; //Hundredths
			
			// SubStation cues keep zero offsets; their text is the captured Text group, which runs
			// to the end of its line.
			SubtitleCue sc = new SubtitleCue(start, end, 0, 0);
			sc.text = m.group(fe);
			list.add(sc);

		}

		// As in SubRip, a cue starting at the last cue's end time closes it.
		if(list.size() > 0){
			list.add(new SubtitleCue(list.get(list.size()-1).endTime,0,0,0));
		}
	}
	
/***************************************************************************************************
 * MicroDvd parsing
 **************************************************************************************************/

	private  void parseMicroDvd(){

		// Hours are a single digit and times have whole seconds only: {0:00:06}{0:00:09} gives
		// 6000 to 9000 ms.
		Pattern p = Pattern.compile("\\{(\\d):(\\d\\d):(\\d\\d)\\}\\{(\\d):(\\d\\d):(\\d\\d)\\}(.*)");
		Matcher m = p.matcher(text);

		/* START END TXT
		 * 3rd Rock from the Sun : Season 5
	
		 {0:00:00}{0:00:03}(*COMPUTER GENERATED*)
	
		 {0:00:06}{0:00:09}(3rd Rock from the Sun - season 5)
		 * */


		int m1,s1,e1,m2,s2,e2,t;
		m1 = 1;
		s1 = 2; 
		e1 = 3;
		m2 = 4; 
		s2 = 5; 
		e2 = 6; 
		t = 7;

		trackNames.add(resolvedEncoding);
		tracks.put(resolvedEncoding, new ArrayList<SubtitleCue>());		
		ArrayList<SubtitleCue> list = tracks.get(trackNames.get(0));

		while(m.find()) {

			int start = Integer.valueOf(m.group(m1).replaceAll("[^0-9]+", "")) * 1000 * 3600 //Hours
					+ Integer.valueOf(m.group(s1).replaceAll("[^0-9]+", "")) * 1000 * 60 //Minutes
					+ Integer.valueOf(m.group(e1).replaceAll("[^0-9]+", "")) * 1000; //Seconds
			
			int end = Integer.valueOf(m.group(m2).replaceAll("[^0-9]+", "")) * 1000 * 3600 //Hours
					+ Integer.valueOf(m.group(s2).replaceAll("[^0-9]+", "")) * 1000 * 60 //Minutes
					+ Integer.valueOf(m.group(e2).replaceAll("[^0-9]+", "")) * 1000; //Seconds
			// As with SubStation, the text comes from the match rather than from offsets.
			SubtitleCue sc = new SubtitleCue(start, end, 0, 0);
			sc.text = m.group(t);

			list.add(sc);
		}
		// Adds the same closing sentinel as the other parsers.
		if(list.size() > 0){
			list.add(new SubtitleCue(list.get(list.size()-1).endTime,0,0,0));
		}
	}
	
/***************************************************************************************************
 * Utility 
 **************************************************************************************************/
	
	private int hoursToMillis(int val){
		// Two-digit hours top out at 99, which gives 356,400,000 and fits in an int.
		return val * 1000 * 3600;
	}
	
}
