package com.newland.mtms.inf;

import android.content.Context;

public interface IBindPasswordManager {

	/**
	 * 打开密码服务
	 * @param context
	 */
	public void openPasswordService(Context context);

	/**
	 * 关闭密码服务
	 * @param context
	 */
	public void closePasswordService(Context context);
}
