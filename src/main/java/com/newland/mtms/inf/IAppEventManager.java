package com.newland.mtms.inf;

import java.util.Date;
import java.util.List;

/**
 * 应用事件管理器
 */
public interface IAppEventManager {
	
	/**
	 * 应用类型
	 */
	public enum AppType {
		PAYMENT_APP,
		TOOL,
		OTHER
	}

	/**
	 * 应用状态
	 */
	public enum AppState{
		ON_IDLE,
		ON_BUSINESS
	}

	/**
	 * 应用交易结果
	 */
	public enum TransResult{
		SUCCESS,FAILURE
	}

	/**
	 * 应用状态切换事件
	 * 
	 * @param appState
	 */
	int appStatusChange(AppState appState);

	/**
	 * 交易流水回调接口
	 * 
	 * @param appType
	 * @param transTime
	 * @param result
	 */
	int transWaterCommit(AppType appType, Date transTime, TransResult result);

	/**
	 * 日志上传接口
	 * 
	 * @param filePathList
	 * 			供app获取日志文件路径
	 */
	int transWaterCommit(List<String> filePathList);
	
	
}
