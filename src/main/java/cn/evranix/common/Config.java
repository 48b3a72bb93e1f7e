package cn.evranix.common;

/**
 * 
 * 主要参数配置
 * 
 * 
 */
public class Config {
	// 包名
	public static final String packetName = "cn.evranix.taskalarmmanager";
	// 点击间隔时间
	public static final int delayTime = 600;

}
