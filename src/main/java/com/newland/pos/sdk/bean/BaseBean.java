/*
 * Carries the state a transaction container shares with one interactive step: the step's result,
 * which starts as WAITING and can be reset to it, a third-party-call flag, and a per-instance
 * object the container waits on and wakes through.
 */
package com.newland.pos.sdk.bean;

import com.newland.pos.sdk.common.TransConst;

import java.io.Serializable;

/**
 * 该类为交易流程的基础类，定义了容器所使用的等待对象、步骤信息等包含在容器内相关步骤中的信息
 */
public class  BaseBean implements Serializable{
	private static final long serialVersionUID = -9164767501193647374L;
	private TransConst.StepResult stepResult = TransConst.StepResult.WAITING;// 界面操作结果
	private boolean thirdInvoke=false;//是否第三方调用
	/**
	 * No setter replaces this object, so every getWaitObj call on one bean yields the same
	 * monitor.
	 */
	private Object waitObj = new Object();// 容器等待和唤醒使用的对象
	
	public void reSetStepResult(){
		this.stepResult = TransConst.StepResult.WAITING;
	}
	public TransConst.StepResult getStepResult() {
		return stepResult;
	}

	public Object getWaitObj() {
		return waitObj;
	}
	public boolean isThirdInvoke() {
		return thirdInvoke;
	}
	public void setStepResult(TransConst.StepResult stepResult) {
		this.stepResult = stepResult;
	}

	
	public void setThirdInvoke(boolean thirdInvoke) {
		this.thirdInvoke = thirdInvoke;
	}
	
}
