/*
 * String tags that tell a main page block from a toolbar entry.
 */
package com.garveren.mylauncher3.constants;

public class CustomServiceConstans {

	public class BlockType{
		public static final String MAIN_PAGE_BLOCK = "main_page_block";
		public static final String TOOLBAR = "tool_bar";
	}
}
