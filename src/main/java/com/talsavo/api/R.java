package com.talsavo.api;

public final class R {
	public static final class id {
		public static final int browserprogress = 2131427440;
		public static final int pbrowser = 2131427441;
	};

	public static final class layout {
		public static final int pbrowser = 2130903074;
	};
}
