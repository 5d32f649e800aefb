/*
 * Holds the settings and result for a barcode-scan step and extends BaseBean. It carries the
 * timeout, title, content, bottom hint, an empty flag, a confirm flag and the scanned barcode, all
 * through plain get/set.
 */
package com.newland.pos.sdk.bean;

/**
 * 扫码输入参数bean
 */
public class ScanBean extends BaseBean{
	/**
	 * Public values for callers to apply; no field in this class is initialized from them.
	 */
	public static final int FUN_KEY_FLAG = 0;
	public static final int TIME_OUT = 60;
	public static final int INPUT_MIN_LEN = 12;
	public static final int INPUT_MAX_LEN = 19;
	
	private static final long serialVersionUID = 5788682673157513217L;
	/**
	 * Starts null, as does isConfirmBarcode, so their getters return null until a value is set.
	 */
	private Integer timeOut ;// 计时时间
	private String title;// 界面标题
	private String content;// 界面显示
	private String hint;// 底部提示信息
	private boolean emptyFlag;// 是否为空
	private String barcode;// 输入的扫码内容
	private Boolean isConfirmBarcode;// 是否需要确认
	/**
	 * Includes the title, barcode, confirm flag and timeout in one bracketed line.
	 */
	@Override
	public String toString() {
		return "ScanBean [title=" + title + ", barcode=" + barcode + ", isConfirmBarcode=" + isConfirmBarcode
				+ ", inputMinLen=" + ", timeOut=" + timeOut + ", title=" + title + "]";
	}
	public String getBarcode() {
		return barcode;
	}
	public String getContent() {
		return content;
	}
	public String getHint() {
		return hint;
	}
	public Boolean getIsConfirmBarcode() {
		return isConfirmBarcode;
	}
	public Integer getTimeOut() {
		return timeOut;
	}
	public String getTitle() {
		return title;
	}
	public boolean isEmptyFlag() {
		return emptyFlag;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setEmptyFlag(boolean emptyFlag) {
		this.emptyFlag = emptyFlag;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}
	public void setIsConfirmBarcode(Boolean isConfirmBarcode) {
		this.isConfirmBarcode = isConfirmBarcode;
	}
	public void setTimeOut(Integer timeOut) {
		this.timeOut = timeOut;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
