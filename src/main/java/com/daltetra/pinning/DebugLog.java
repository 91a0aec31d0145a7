/*
 * Writes debug-level messages to the Android log, but only while the shared static flag enabled is
 * true, which HttpClientFactory sets from a resource. logWithCaller builds its tag from a fixed
 * depth of the current stack.
 */
package com.daltetra.pinning;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class DebugLog {

	// -------------------------------------------------------------
	// Logging
	// -------------------------------------------------------------
	
	public static boolean enabled = false;

	/**
	 * elements[4] is a fixed depth, so calling this through an extra wrapper method shifts which
	 * frame becomes the tag.
	 */
	public static void logWithCaller(String message) {
		if (enabled)
		{
			String callerClass = "";
			String callerName = "";
			String tag = "";
			
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
	        
			// The stack element at index 4 gives the class and method used as log tag.
			StackTraceElement el = elements[4];
	        
	        // For a frame such as com.x.Foo.bar(Foo.java:12), group 1 is the method name "bar" and
	        // group 2 the file name before its first dot "Foo", giving tag "Foo.bar"; a frame with
	        // no dot inside the parentheses does not match and the tag stays empty.
	        String regex = ".*\\.(.*?)\\((.*?)\\..*";
	        Pattern p = Pattern.compile(regex);
	        Matcher m = p.matcher(el.toString());
	        if (m.find()) {
	        	callerClass = m.group(2);
	        	callerName = m.group(1);
	        	tag = callerClass + "." + callerName;
	        }
	        // Concatenating with "" turns a null message into the text "null".
	        Log.d(tag, "" + message);
		}
	}

	public static void log(String tag, String message) {
		if (enabled)
			Log.d(tag, "" + message);
	}
}
