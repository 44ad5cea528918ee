package com.sysazo.compat;

import java.io.File;
import java.util.Comparator;

public class FileComparators {
	public FileComparators() {
	}
	public static class NameComparator implements Comparator<File> {
	
		public NameComparator() {
			super();
		}
		
		@Override
		public int compare(File file1, File file2) {
			return compareByName(file1, file2);
		}
		
	    /**
	     * Compares two files by their names, ignoring case.
	     * @param file1
	     * @param file2
	     * @return
	     */
	    public int compareByName(File file1, File file2) {
	        return file1.getName().compareToIgnoreCase(file2.getName());
	    }
	}
	public static class ModifiedTimeComparator implements Comparator<File> {
		
		public ModifiedTimeComparator() {
			super();
		}
		
		@Override
		public int compare(File file1, File file2) {
			return compareByModifiedThenName(file1, file2);
		}
		
	    /**
	     * Compares two files by their last modified time, or by their names ignoring case
	     * if their last modified times are the same. Returns zero if both are equal,
	     * 1 if the first file is greater and -1 if it is less.
	     * @param file1
	     * @param file2
	     * @return
	     */
	    public int compareByModifiedThenName(File file1, File file2) {
	        long modifiedTime1 = file1.lastModified();
	        long modifiedTime2 = file2.lastModified();
	        // Only the sign of the time difference is kept, so the result is always -1, 0 or 1.
	        // For example, 5000 against 3000 gives 2000 and returns 1. lastModified() is 0 for a
	        // missing file, so such files sort first. Equal times fall back to the
	        // case-insensitive name.
	        long diff = modifiedTime1 - modifiedTime2;
	        if (diff == 0)
	            diff = file1.getName().compareToIgnoreCase(file2.getName());
	        if (diff > 0)
	            return 1;
	        if (diff < 0)
	            return -1;
	        return 0;
	    }
	}

	public static class SizeComparator implements Comparator<File> {
		
		public SizeComparator() {
			super();
		}
		
		@Override
		public int compare(File file1, File file2) {
			return compareBySizeThenName(file1, file2);
		}
		
	    /**
	     * Compares two files by their size, or by their names ignoring case
	     * if their sizes are the same. Returns zero if both are equal,
	     * 1 if the first file is greater and -1 if it is less.
	     * @param file1
	     * @param file2
	     * @return
	     */
	    public int compareBySizeThenName(File file1, File file2) {
	        long size1 = file1.length();
	        long size2 = file2.length();
	        // length() is 0 for a missing file, so it sorts together with empty files. Equal sizes
	        // fall back to the case-insensitive name.
	        long diff = size1 - size2;
	        if (diff == 0)
	            diff = file1.getName().compareToIgnoreCase(file2.getName());
	        if (diff > 0)
	            return 1;
	        if (diff < 0)
	            return -1;
	        return 0;
	    }
	}

	public static class ExtensionComparator implements Comparator<File> {
		
		public ExtensionComparator() {
			super();
		}
		
		@Override
		public int compare(File file1, File file2) {
			return compareByExtensionThenName(file1, file2);
		}
		
	    /**
	     * Compares two files by their extension, or by their names ignoring case
	     * if their extensions are the same.
	     * @param file1
	     * @param file2
	     * @return
	     */
	    public int compareByExtensionThenName(File file1, File file2) {
	        // Extensions compare case-sensitively, unlike the name tie-break, so "JPG" and "jpg"
	        // form separate groups. Names without an extension give "" and sort first.
	        int result = FileUtils.getExtension(file1.getName()).compareTo(FileUtils.getExtension(file2.getName()));
	        if (result == 0) return file1.getName().compareToIgnoreCase(file2.getName());
	        return result;
	    }
	}

}
