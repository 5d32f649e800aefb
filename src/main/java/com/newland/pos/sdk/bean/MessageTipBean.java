/*
 * Holds the settings for a message-tip step: beep setting, title, content, cancelability and
 * timeout, plus a result flag. It extends BaseBean for the container's wait and step-result
 * handling.
 */
package com.newland.pos.sdk.bean;

/**
 * 提示消息输入参数bean
 */
public class MessageTipBean extends BaseBean{
	private static final long serialVersionUID = -9202463934421849457L;
	private int beep;// 是否响铃
	private String title;// 标题
	private String content;// 内容
	/**
	 * Every field starts at its Java default (0, null or false) except timeOut, which starts at
	 * 60.
	 */
	private boolean result;// 操作结果
	private boolean cancelable;// 是否可取消
	private int timeOut=60;// 超时时间
	
	public int getBeep() {
		return beep;
	}
	public String getContent() {
		return content;
	}
	
	public boolean getResult() {
		return result;
	}
	
	public int getTimeOut() {
		return timeOut;
	}
	public String getTitle() {
		return title;
	}
	public boolean isCancelable() {
		return cancelable;
	}
	public void setBeep(int beep) {
		this.beep = beep;
	}
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
