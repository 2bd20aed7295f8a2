/*
 * Reports device memory in bytes: available memory from ActivityManager and total memory parsed
 * from /proc/meminfo.
 */
package com.garveren.mylauncher3.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfo
{		
	/**
	 * Returns availMem from ActivityManager.MemoryInfo, the memory the system reports as
	 * available, in bytes.
	 */
	public static long getmem_UNUSED(Context mContext)
	{
		 long MEM_UNUSED;
	     // 得到ActivityManager
	     ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	     // 创建ActivityManager.MemoryInfo对象     
	     ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	     am.getMemoryInfo(mi);

	     MEM_UNUSED = mi.availMem;


	     return MEM_UNUSED ;
	}
 
	public static long getmem_TOLAL()
	{
		 long mTotal;
	     // /proc/meminfo读出的内核信息进行解释
	     String path = "/proc/meminfo";
	    String content = null;
	     BufferedReader br = null;
	     try {
	         br = new BufferedReader(new FileReader(path), 8);
	         String line;
	         // Only the first line is read, which in /proc/meminfo is the MemTotal entry.
	         if ((line = br.readLine()) != null) {
	             content = line;           
	         }
	     } catch (FileNotFoundException e) {
	         e.printStackTrace();
	     } catch (IOException e) {
	         e.printStackTrace();
	     } finally {
	         if (br != null) {
	             try {
	                 br.close();
	             } catch (IOException e) {
	                 e.printStackTrace();
	             }
	         }
	     }


	     // Example: "MemTotal:  2048000 kB" keeps the text between ':' and the first 'k', trimmed
	     // to "2048000", which then becomes 2097152000 bytes.
	     int begin = content.indexOf(':');
	     int end = content.indexOf('k');
	    content = content.substring(begin + 1, end).trim();
	     mTotal = Integer.parseInt(content);
	     // kB to bytes, computed as long to avoid int overflow
	     mTotal = mTotal * 1024;
     
	     
	return mTotal ;
	}

	
}
