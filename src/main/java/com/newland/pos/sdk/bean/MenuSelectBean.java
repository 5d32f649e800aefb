package com.newland.pos.sdk.bean;

import com.newland.emv.jni.type.candidate;

/**
 * 菜单选择界面的数据：标题、选项（及其对应的候选应用）和选中的序号
 */
public class MenuSelectBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String title;
	private String[] items;
	private candidate[] candidates;
	private int itemIndex;

	public void setTitle(String title) {
		this.title = title;
	}
	public String[] getItems() {
		return items;
	}
	public void setItems(String[] items) {
		this.items = items;
	}
	public void setCandidates(candidate[] candidates) {
		this.candidates = candidates;
	}
	public int getItemIndex() {
		return itemIndex;
	}
	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}
}
