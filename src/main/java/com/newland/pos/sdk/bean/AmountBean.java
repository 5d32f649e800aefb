package com.newland.pos.sdk.bean;

/**
 * 金额输入界面的数据：标题、提示内容和输入的金额
 */
public class AmountBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private long amount;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getAmount() {
		return amount;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
}
