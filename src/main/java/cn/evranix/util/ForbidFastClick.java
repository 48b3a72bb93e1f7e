/*
 * Flags a click as a fast repeat if it comes within timeOffset ms (default 300) of the last
 * accepted click; the state is static, so all callers share one timer.
 */
package cn.evranix.util;

public class ForbidFastClick {
	private static long lastClickTime;
	private static int timeOffset=300;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long elapsed = time - lastClickTime;
		if ( 0 < elapsed && elapsed < getTimeOffset() ) {   
		    return true;
		}
		lastClickTime = time;
		return false;
	}
	
	public static int getTimeOffset(){
		return timeOffset;
	}
	
	public static void setTimeOffset(int time){
		timeOffset=time;
	}
}
