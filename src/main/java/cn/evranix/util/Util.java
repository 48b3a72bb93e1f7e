/*
 * Keeps the Context passed to its constructor and has no other members.
 */
package cn.evranix.util;

import android.content.Context;

/**
 * 工具类，由BaseActivity为每个界面创建
 */
public class Util {
	private Context context;

	public Util(Context context) {
		this.context = context;
	}
}
