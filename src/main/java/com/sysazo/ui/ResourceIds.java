/*
 * Integer resource identifiers grouped by resource type and read by the UI code as constants.
 * ImageLoader uses Id.tagBmpLoadTask as the tag key for a view's pending load task.
 */
package com.sysazo.ui;

public final class ResourceIds {
	public ResourceIds() {}

	/**
	 * These fields are assigned in a static block, so they are not compile-time constants: users
	 * read them at run time, and they cannot serve as switch case labels.
	 */
	public static final class Anim {
		public static final int item_dummy;

		public static final int slide_up;

		static {
			item_dummy = 2130968577;
			slide_up = 2130968580;
		}
	}

	/**
	 * Fields initialised inline are compile-time constants that javac copies into every class
	 * using them. A changed value takes effect there only after those classes are recompiled.
	 */
	public static final class Color {
		public static final int light_blue = 2131230726;

		public static final int dark_blue = 2131230727;

		public static final int gray_line = 2131230728;

		public static final int fixed_item = 2131230729;

		public static final int floating_item = 2131230730;

	}

	public static final class Dimen {
		public static final int gauge_top = 2131296271;

		public static final int gauge_left = 2131296272;

	}

	public static final class Drawable {
		public static final int background_selector = 2130837632;

		public static final int fixed_item_selector = 2130837662;

		public static final int list_primary_text_selector = 2130837697;

		public static final int null_selector = 2130837702;

		public static final int vertical_progress = 2130837718;

	}

	public static final class Id {
		public static final int button = 2131099771;

		public static final int progressView = 2131099772;

		public static final int edit1 = 2131099776;

		public static final int text1 = 2131099775;

		public static final int edit2 = 2131099778;

		public static final int text2 = 2131099777;

		public static final int itemFrame = 2131099779;

		public static final int lstSub = 2131099780;

		public static final int lstMain = 2131099781;

		public static final int floatingFrame = 2131099782;

		public static final int topEdge = 2131099773;

		public static final int bottomEdge = 2131099774;

		public static final int bottomSeparator = 2131099721;

		public static final int topSeparator = 2131099719;

		public static final int btnOK = 2131099720;

		public static final int txtTitle = 2131099718;

		public static final int listView = 2131099722;

		public static final int progress = 2131099723;

		/**
		 * Key for View.setTag(int, Object) and getTag(int). Android rejects setTag keys that are
		 * not application resource ids, so this value must remain one.
		 */
		public static final int tagBmpLoadTask = 2131099664;

	}

	public static final class Layout {
		public static final int dialog_list = 2130903066;

		public static final int dialog_wait = 2130903067;

		public static final int long_press_button = 2130903080;

		public static final int password_preference = 2130903081;

		public static final int switchable_listview = 2130903084;

	}

	public static final class Style {
		public static final int Widget = 2131492864;

		public static final int AppBaseTheme = 2131492953;

		public static final int Widget_ProgressBar = 2131492955;

		public static final int Widget_ProgressBar_Vertical = 2131492956;

		public static final int AppTheme = 2131492954;

	}
}
