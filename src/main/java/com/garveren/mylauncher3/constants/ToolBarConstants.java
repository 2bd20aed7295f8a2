/*
 * Numbers the toolbar entries by index, running from 0 to 10 with no gaps, so the eleven entries
 * fit an array of length eleven.
 */
package com.garveren.mylauncher3.constants;

public class ToolBarConstants {
	
	public class Index {

		public static final int NETWORK_SETTING = 0;
		public static final int EDIT_MODE = 1;
		public static final int SYSTEM_SHUTDOWN = 2;
		public static final int SYSTEM_REBOOT = 3;
		public static final int VPN = 4;
		public static final int SYSTEM_BOOST = 5;
		public static final int SETTINGS = 6;
		public static final int CUSTOM_SERVICES= 7;
		public static final int FILE_MANAGER = 8;
		public static final int TRASH = 9;
		public static final int SCREEN_CAST = 10;
	}
}
