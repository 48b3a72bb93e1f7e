package cn.evranix.listener;

/**
 * 播放监听器接口
 *
 */
public interface SpeakListener {

	/**
	 * 播放完成后的回调方法，播放闹钟声
	 */
	void onSpeakFinish();
}
