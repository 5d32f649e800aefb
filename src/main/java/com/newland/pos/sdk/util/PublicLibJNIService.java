package com.newland.pos.sdk.util;

import com.newland.emv.jni.type.publickey;

public class PublicLibJNIService {
	/**
	 * load public java library
	 */
	static {
		// Loaded once when the class initialises; if the library is absent, every native method in
		// this class fails from the first use onward.
		System.loadLibrary("pubjni");
	}

	/**
	 * 获取公共库版本号  
	 * JNI STATUS EC_SUCCESS 成功 EC_CONTROL 操作失败 
	 * @return 对应版本号数据串，成功，失败返回为空 ， 例如：”PUBLIC VER:V1.0.0”
	 */
	public static native String jnigetPUBJNIVER();

	// 设置公共库 DEBUG 日志
	public static native int jnisetPUBDebug(int port);

	/**
	 * 获取BIOS版本号 
	 * @param ver 长度32字节 如果longth小于32，获取到length长度BIOS版本号
	 *            其余为0x20
	 * @return JNI STATUS EC_SUCCESS 成功 EC_CONTROL 操作失败 
	 */
	public static native int jnigetBIOSVER(byte[] ver);

	/**
	 * 获取BOARD版本号 
	 * @param ver 长度32字节 如果longth小于32，获取到length长度BOARD版本号
	 *            其余为0x20
	 * @return JNI STATUS EC_SUCCESS 成功 EC_CONTROL 操作失败 
	 */
	public static native int jnigetBOARDVER(byte[] ver);
	/**
	 * 获取设备PN号
	 *
	 * @param PN 获取到的PN号
	 */
	public native static int jnigetPN(byte[] PN);
	/**
	 * 获取设备SN号
	 *sn  长度 16字节 如果getLength小于16，获取到getLength长度
	 *      其余为0
	 * @return JNI STATUS EC_SUCCESS 成功 EC_CONTROL 操作失败
	 */
	public native static int jnigetSN(byte[] sn);

    /*
	 * Function：LED 灯全开
	 * @param color     颜色定义
	 *				00：黄灯
	 *              01：红灯
	 *				02: 绿灯

	 * @param on_time  亮状态持续的时间 单位（10ms）
	 *@param off_time 黑状态持续的时间 单位（10ms）
	 * @param count   亮黑闪烁的次数
	 *@return
                    rv   0 亮灯成功
                    -1   操作失败
	 */
	public static native int jniledturnon(int color,int on_time,int off_time,int count);
	/*
	 * Function：LED 灯全关
	 * @param color     颜色定义
	 *				00：黄灯
	 *              01：红灯
	 *				02: 绿灯

	 * @param on_time  亮状态持续的时间 单位（10ms）
	 *@param off_time 黑状态持续的时间 单位（10ms）
	 * @param count   亮黑闪烁的次数
	 *@return
                    rv 0  关灯成功
                    -1 操作失败
	 */
	public static native int jniledturnoff(int color,int on_time,int off_time,int count);
	/*
	 * Function：LED 灯根据设定闪烁，（MMI没有此接口）
	 * @param color     颜色定义
	 *				00：黄灯
	 *              01：红灯
	 *				02: 绿灯

	 * @param on_time  亮状态持续的时间 单位（10ms）
	 *@param off_time 黑状态持续的时间 单位（10ms）
	 * @param count   亮黑闪烁的次数
	 *@return
                    rv 0  灯闪烁成功
                    -1 操作失败
	 */
	public static native int jniledflick(int color,int on_time,int off_time,int count);
	// 刷卡器寻卡接口
	/**
	 * 检测卡槽卡状态
	 * 
	 * @return 0000 无卡 0001 磁条卡 0003 chip卡
	 */
	public static native int jnigetcardstatus();

	/**
	 * Native query of printer state; no return codes are described for it.
	 */
	public static native int jnigetprintstatus();

	/**
	 * 设置终端日期时间
	 * @param rzbDate 日期,8个字节的机器号，无BCD码转换，示例：20130414
	 * @param rzbTime 时间,6个字节，无BCD码转换，示例：132346。 
	 * @param rzbWeek 星期13 
	 * 
	 * @return -1服务返回失败，操作失败。0服务返回成功。 
	 */
	public static native int jnisetposdatetime(byte[] rzbDate,byte[] rzbTime,byte[] rzbWeek);

	/**
	 * 检测IC卡
	 * 说明： 0x0B上电，查旧卡用，如果旧卡不支持，则使用0x01上电 
	 * 
	 * @param cardslot 卡槽定义： 0：SAM卡 1：IC卡 
	 * @param tips 处理失败的提示语，提示语不要包含个人信息，填“”表示使用内置提示语 
	 * 
	 * @return 各错误代码定义如下：0：成功 1：无卡 2：上电失败 3：不支持的卡 4：错误参数 5：IC检测失败 
	 */
	public static native int jnicardpowerup(byte[] cardslot,int tips[]);
	/**
	 * 下电接口
	 * 
	 * @return -1服务返回失败 。0服务返回成功。 -21挂显示时需先卡下电操作之后才可以进行其他操作
	 */
	public static native int jnicardpowerdown();
	/**
	 * IC卡读写
	 * 
	 * @param cardloct 卡槽定义：0：SAM卡 1：IC卡 2：sam卡1 3：sam卡2 4：sam卡3 5：sam卡4 
	 * @param icCmdLen 指令长度 
	 * @param icCmd 发送的指令 
	 * @param RawDataLen 接收回来的指令长度 
	 * @param RawData 接收到指令 
	 * 
	 * @return 0;正确 其他值: 查看LIB卡操作错误代码 
	 */
	public static native int jnicardrw(int cardloct,int icCmdLen,byte[] icCmd, int[] RawDataLen,byte[] RawData);


	/**
	 * PSAM 密钥
	 */

	/**
	 * 从口令生成安全介质初始化密钥加密密钥 
	 * 
	 * @param pwdnum 口令标识： 00:主管密码 01:普通用户密码 
	 * 
	 * @return 0x80001001：本地参数错误 0x80001002：没有找到对应的配置文件 0x80001003 ：无法打开配置文件 
	 */
	public static native int jniinitkey(int pwdnum);
	/**
	 * 装载密钥 
	 * @param mk 主密钥索引值 
	 */
	public static native int jniloadmainkey(int mk,byte[] fmk,int fmklen);
	/**
	 * Work key loading goes through the given main key index; wklen must match the bytes actually
	 * held in wk.
	 */
	public static native int jniloadworkkey(int mk,byte[] wk,int wklen,byte[] wkvlen);

    /**
     * Output is written into macdataout, so the caller allocates that buffer before the call.
     */
    public static native int jnicalcmac(int mk,byte[] macdatain, int macdatainlen,byte[] macdataout);
	/**
	 * 更换主密钥 mk没有用 fmk通过localdes key 	des3 key都可以更换
	 */
	public static native int jniupdatemainkey(int mk,int newKeyIndex,byte[] key,int keyLen);

	/**
	 * Selects which main key index the key calls after this one use, so it must be called before
	 * them.
	 */
	public static native int jnisetcurrentmainkeyindex(int mainKeyIndex);
	/*
	 * 通过keyvalue（通过DES returnkey 得到的keyvalue值）解的des keyvalue
	 */
	public static native int jnides(int keyType,byte[] desNO,byte[] desValue);
	/*
	 * 通过keyvalue（通过DES returnkey 得到的keyvalue值）解的des3 keyvalue
	 * keyvalue （是通过pos 密文数据服务）
	 */
	public static native int jnides3(int keyType,byte[] desNO,byte[] desValue);
	/**
	 * PED 密码
	 */
	/**

     * 密码键盘开始接收用户输入
	 * @param v1 密钥索引值
	 * @param account 卡号
	 * @param amount 金额
	 * @param lenterTimeOut 超时时间
	 * @return 0：密码键盘启动成功
	 *           负数：密码键盘启动失败  负数内容见返回值
	 */
	public native static int jnigetpin(int v1,byte[] account,int amount,int lenterTimeOut);
	/**
	 * 获取加密后的PIN块
	 * @param pPINBlock 加密后的PIN密码框字符串
	 * @return 0：执行成功
	 * 	 *           负数：执行失败  负数内容见返回值
	 */
	public native static int jnigetpinresult(byte[] pPINBlock,int[] pinlengh);
	/*
	 * 用口令生成工作密钥加密密钥
	 * 口令commandpwd，PINKEY(系统默认PIN KEY)， 配置文件auto_config_info_new.ini
	 */
	public native static int jniundes(int keyType,byte[]desFile,byte[]desNO);
	/*
	 * 用口令生成工作密钥加密密钥
	 * 口令commandpwd，PINKEY(系统默认PIN KEY)， 配置文件auto_config_info_new.ini
	 */
	public native static int jniundes3(int keyType,byte[]desFile,byte[]desNO);
	/*
	 * 起PED 读磁条卡
	 */
	public native static int jnireadcard(int timeout,int trackin,int displayinfoin,byte[] pan,byte[] track1data,byte[] track2data,int[] readed);
	//停止读卡
	public static native int jnistopreadcard();
	/**
	 * PRINTER
	 */
	/**
	 * 打印机初始化打印服务
	 * 
	 * @return 0服务返回成功。 -1服务返回失败，参数错误。 -18公共通讯库错误 -20公共通讯接口错误 -21公共通讯帧错误
	 *         -22公共通讯校验错误 
	 */
	public static native int jniprintinit();
	/**
	 * 设置文本打印属性
	 * 
	 * @param Style 旧版设备参数填0，分辨率为384点*）; 新型设备参数填1，分辨率为576点
	 * @param FontSize 0：16点阵高、8点阵宽的字符 1：24点阵高、12点宽的字符 2：24点阵高、24点宽的字符
	 *        3：32点阵高、16点宽的字符 4：32点阵高、32点宽的字符 5：48点阵高、48点宽的字符
	 * @param Gray 灰度值（暂不支持）


	 *@return 0服务返回成功。 -1服务返回失败，参数错误。 -18公共通讯库错误 -20公共通讯接口错误 -21公共通讯帧错误
	 *        -22公共通讯校验错误 
	 */
	public static native int jniprnsetformat(int Style,int FontSize,int Gray);
	/**
	 * 设置打印模式
	 * 
	 * @param Style
	 *            
	 *@return 0服务返回成功。 -1服务返回失败，参数错误。 -18公共通讯库错误 -20公共通讯接口错误 -21公共通讯帧错误 -22公共通讯校验错误 
	 */
	public static native int jniprnsetmode(int Style);
	/**
	 * 设置字体及字号
	 * 
	 * @param Style
	 *            0：宋体 1：楷体 2：隶书 3：行楷 * 
	 * @param FontSize 字号，输入整型值，不支持的字号会在内部转换为最相近的字号。如要打印更大的字体，可外部手动执行中文转图片，
	 * 使用bmp打印接口进行打印。 
	 * * @return 0服务返回成功。 -1服务返回失败，参数错误。 -18公共通讯库错误  -20公共通讯接口错误  -21公共通讯帧错误
	 *         -22公共通讯校验错误 
	 */
	public native static int jniprnsetfont(int Style,int FontSize);
	/**
	 * 打印字符串
	 * 
	 * @param hstr
	 *            UTF-8 编码的字符串
	 * *@return 0服务返回成功。 -1服务返回失败，参数错误。 -18公共通讯库错误 _20公共通讯接口错误 -21公共通讯帧错误  -22公共通讯校验错误 
	 */
	public native static int jniprnstring(byte[] hstr);
	/**
	 * 按偏移量打印图片
	 * 
	 * @param offset
	 *            偏移量
	 * @param bitMapData
	 *           图片数据 图片的大小不能超过堆栈大小，否则进程将退出，函数将返回-3的错误
	 * * @return 0服务返回成功。 -1服务返回失败，参数错误。 -2请求数据错误。 -3调用服务错误。 -18公共通讯库错误 -20公共通讯接口错误 -21公共通讯帧错误
	 *         -22公共通讯校验错误 
	 */
	public static native int jniprintBMPoffset(int offset,byte[] bitMapData);
	/**
	 * 按偏移量打印PNG图片
	 * 
	 * @param offset
	 *            偏移量
	 * @param pngData
	 *            图片数据 图片的大小不能超过堆栈大小，否则进程将退出，函数将返回-3的错误
	 * * @return 0服务返回成功。 -1服务返回失败，参数错误。 -2请求数据错误。 -3调用服务错误。 -18公共通讯库错误 -20公共通讯接口错误 -21公共通讯帧错误
	 *         -22公共通讯校验错误 
	 */
	public static native int jniprintPNGoffset(int offset,byte[] pngData);
	/**
	 * 打印单色BMP图像
	 * 
	 * @param bitMapData
	 *            19200个字节为一横列 最多不能超过24横列（主板不能超过512横列） 图片的大小不能超过堆栈大小，否则进程将退出，函数将返回-3的错误
	 * 
	 * * @return 0服务返回成功。 -1服务返回失败，参数错误。 -2请求数据错误。 -3调用服务错误。 -18公共通讯库错误 -20公共通讯接口错误 -21公共通讯帧错误
	 *         -22公共通讯校验错误 
	 */
	public static native int jniprintBMP(byte[] bitMapData);
	/**
	 * 打印PNG文件
	 * 
	 * @param pngData:
	 *            图片的PNG文件 75K字节为一横列 最多不能超过582横列 图片的大小不能超过堆
	 * 
	 * * @return 0服务返回成功。 -1服务返回失败，参数错误。 -2请求数据错误。 -3调用服务错误。 -18公共通讯库错误 -20公共通讯接口错误 -21公共通讯帧错误
	 *         -22公共通讯校验错误 
	 */
	public static native int jniprintPNG(byte[] pngData);
	/**
	 * 打印图片
	 * 
	 * @param width_zoom
	 *            图片宽度占用打印空间百分比
	 * @param height_zoom
	 *            图片高度占用打印空间百分比
	 * @param offset
	 *            图片在打印机里的偏移量
	 * @param bitMapData
	 *            32个字节为一横列 图片的大小不能超过堆栈大小，否则进程将退出，函数将返回-3的错误
	 * *@return 0服务返回成功。 -1服务返回失败，参数错误。 -2请求数据错误。 -3调用服务错误。 -18公共通讯库错误 -20公共通讯接口错误 -21公共通讯帧错误
	 *         -22公共通讯校验错误 
	 */


	public static native int jniprintimage(int width_zoom,int height_zoom,int offset,byte[] bitMapData);
	/**
	 * 打印机按脚本打印
	 * 
	 * @param printScript
	 *            打印机脚本数据 
	 * @param length
	 *            打印机脚本数据长度
	 * *@return 0服务返回成功。 -1服务返回失败，参数错误。 -2请求数据错误。 -3调用服务错误。 -18公共通讯库错误 
	 *         -20公共通讯接口错误 -21公共通讯帧错误 -22公共通讯校验错误 
	 */
	public static native int jniprintscript(byte[] printScript,int length);
	// 获取脱机PIN
	public static native int jnigetpinoffline(int v1,publickey o1,int v2,int hexCardNOlen);

	/**
	 * Native setup with three caller-supplied byte arrays; the meaning of v1 to v3 is not
	 * described here.
	 */
	public static native int jnivpptpinit(byte[] v1,byte[] v2,byte[] v3);
}
