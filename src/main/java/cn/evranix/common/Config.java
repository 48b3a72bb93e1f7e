package cn.evranix.common;

/**
 * 
 * 主要参数配置
 * 
 * 
 */
public class Config {
	// 包名
	public static final String packageName = "cn.evranix.taskalarmmanager";
	// 推迟时间，单位秒
	public static final int delayTime = 600;

}
