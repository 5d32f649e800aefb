/*
 * Declares six getters, each returning a path string, with no format or creation rules attached.
 */
package com.newland.mtms.inf;

public interface IFilePathManager {

	/**
	 * 获取数据库路径
	 */
	String getAppdatasPath();
	
	/**
	 * 获取签名路径
	 */
	String  getSignaturesPath();
	
	/**
	 * 获取日志路径
	 */
	String getLogPath();
	
	/**
	 * 获取脚本路径
	 */
	String getScriptPath();
	
	/**
	 * 获取广告路径
	 */
	String getAdvPath();
	
	/**
	 * 获取交易流水路径
	 */
	String getTranslinePath();

}
