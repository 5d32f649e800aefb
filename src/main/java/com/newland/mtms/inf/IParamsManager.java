package com.newland.mtms.inf;

import java.util.List;
import java.util.Map;

/**
 * Key/value parameter store. The overloads differ only by argument type: a List of keys, a single
 * key, or none meaning all.
 */
public interface IParamsManager {

	/**
	 * 根据key值，批量查询参数
	 * @param keys
	 */
	Map<String, String> query(List<String> keys);

	/**
	 * 查询所有参数
	 */
	Map<String, String> query();
	
	/**
	 * 根据key值查询value
	 * @param key
	 */
	String query(String key);
	
	/**
	 * 批量保存参数
	 * @param map
	 */
	boolean commit(Map<String, String> map);

	/**
	 * 参数保存
	 * @param paramsName
	 * @param paramsValue
	 */
	boolean commit(String paramsName, String paramsValue);

	/**
	 * 删除一个参数
	 * @param paramsName
	 */
	boolean delete(String paramsName);
	
	/**
	 * 删除所有参数
	 */
	boolean delete();
	
	/**
	 * 批量删除参数
	 * @param keys
	 */
	boolean delete(List<String> keys);
	
	/**
	 * 检测mtk
	 */
	int getMtkIndex();
	
	/**
	 * 设置是否使用mtk
	 * @param isUse
	 */
	boolean setMtkIndex(int isUse);
	
	/**
	 * 同步流程获取参数信息
	 */
	Map<String, String> getParamsByOnlineUpdate();
	
	/**
	 * 获取商户号
	 */
	String getMerchantNumber();
	
	/**
	 * 设置商户号
	 * @param merchantNumber
	 */
	boolean setMerchantNumber(String merchantNumber);
	
	/**
	 * 获取终端号
	 */
	String getTerminalNumber();
	
	/**
	 * 设置终端号
	 * @param terminalNumber
	 */
	boolean setTerminalNumber(String terminalNumber);
	
	
}
