package com.newland.mtms.inf;

/**
 * 设备状态管理器
 */
public interface IDevStateManager {
	/**
	 * 设备类型
	 */
	public enum Dev {
		/**
		 * Device kinds reported through statusChange, together with a DevState.
		 */
		PRINTER,MSCR,PINPAD,RFCARD,ICCARD,BUZZER,PSAM,BACKSCR,SCREEN,MIC,SDCARD,
		USB,MODULE_3G,WIFI,ETHERNET,COM,HDMI,CAMERA,OS,STORAGE
	}

	/**
	 * 设备状态
	 */
	public enum DevState{
		NORMAL,FAULT,NO_PAPER,WARNING,RED_LINE,NO_SIGNAL
	}

	/**
	 * 状态变化事件
	 * 
	 * @param dev
	 *            触发状态发生变化的设备类型
	 * @param state
	 *            状态变化后的状态
	 */
	int statusChange(Dev dev, DevState state);
}
