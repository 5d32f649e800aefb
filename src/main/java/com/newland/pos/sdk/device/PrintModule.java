/*
 * Wraps the native printer calls behind a singleton created on first use. printScript splits a
 * script on "!r!n" and packs consecutive text segments into GBK buffers of at most MAX_LEN bytes,
 * sending each through jniprintscript. A segment marked "!image!" is read from disk as a BMP file
 * and printed after any pending text, so output keeps script order. getPrinterStatus maps the
 * native status bits to a PRNSTATUS value. The remaining methods pass their arguments straight to
 * the native layer and return its code.
 */
package com.newland.pos.sdk.device;

import com.newland.pos.sdk.util.LoggerUtils;
import com.newland.pos.sdk.util.PublicLibJNIService;
import com.newland.pos.sdk.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 打印模块
 */
public class PrintModule
{
	// 单次打印脚本的最大字节长度
	private static final int MAX_LEN = 3890;
	/** 实例 */
	private static PrintModule instance;
	/** 获取单例 */
	public static PrintModule getInstance()
	{
		// The first call creates the instance and later calls reuse it.
		if(instance == null)
		{
			instance = new PrintModule();
		}
		return instance;
	}
	/** 打印机状态 */
	public static enum PRNSTATUS
	{
		PRN_STATUS_OK, // 0
		PRN_STATUS_BUSY, // 8 打印机忙
		PRN_STATUS_NOPAPER, // 2 打印机缺纸
		PRN_STATUS_OVERHEAT, // 4 打印机过热
		PRN_STATUS_VOLERR, // 打印机电压有误
		PRN_STATUS_OTHER; // 其他错误
	}

	/**
	 * 获取打印机状态
	 * 
	 * @return 打印机状态，异常时返回null
	 */
	public PRNSTATUS getPrinterStatus()
	{
		int resultTemp;
		try
		{
			// An exception from the native call returns null instead of a status, so callers have
			// to handle null.
			resultTemp = PublicLibJNIService.jnigetprintstatus();
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		// The bits are tested in order and the first match wins. For example, status 0x0A has both
		// busy (0x08) and no-paper (0x02) set and yields PRN_STATUS_BUSY.
		if (resultTemp == 0)
			return PRNSTATUS.PRN_STATUS_OK;
		if ((resultTemp & 0x08) == 0x08)
			return PRNSTATUS.PRN_STATUS_BUSY;
		if ((resultTemp & 0x02) == 0x02)
			return PRNSTATUS.PRN_STATUS_NOPAPER;
		if ((resultTemp & 0x04) == 0x04)
			return PRNSTATUS.PRN_STATUS_OVERHEAT;
		if ((resultTemp & 0x7a) == 0x7a)
			return PRNSTATUS.PRN_STATUS_VOLERR;
		return PRNSTATUS.PRN_STATUS_OTHER;
	}

	/**
	 * 打印脚本
	 * 脚本以 !r!n 分段，以 !image! 开头的段为BMP图片文件路径，其余段按GBK编码作为文本脚本打印。
	 * @param scriptContentStr 脚本内容
	 * @return 0 成功，-1 失败
	 */
	public int printScript(String scriptContentStr)
	{
		// The printer is initialized on every call, before the input is checked.
		PublicLibJNIService.jniprintinit();
		
		final String ENCODING = "GBK";
		// 单次长度为3890
		StringBuffer contentStringBuffer = new StringBuffer();
		try
		{
			// 过滤空文件
			if (StringUtils.isEmpty(scriptContentStr))
			{
				return -1;
			}
			LoggerUtils.d(scriptContentStr);
			// split drops trailing empty segments, so "A!r!nB!r!n" gives just "A" and "B".
			String[] strings = scriptContentStr.split("!r!n");
			int length = strings.length;
			int row_length = 0;
			boolean isPrintImage = false;
			for (int i = 0; i < length; i++)
			{
				String tmpContentStr = strings[i];
				// Once the marker is removed, the rest of the segment is used as a BMP file path.
				if (tmpContentStr.startsWith("!image!")) 
				{
					tmpContentStr = tmpContentStr.replace("!image!", "");
					isPrintImage = true;
				}
				
				byte[] tmpBytes = tmpContentStr.getBytes(ENCODING);
				// A single segment over MAX_LEN bytes aborts with -1, even though text flushed
				// earlier has already gone to the printer.
				if (tmpBytes.length > MAX_LEN)
				{
					return -1;
				} else if (tmpBytes.length + row_length <= MAX_LEN && !isPrintImage)
				{
					contentStringBuffer.append(tmpContentStr);
					row_length = row_length + tmpBytes.length;
					continue;
				} else
				{
					// 先打印已累积的文本
					String printStr = contentStringBuffer.toString();
					byte[] printData = printStr.getBytes(ENCODING);
					// Pending text is sent before the new segment. An empty buffer is still sent,
					// with length 0.
					int nRet = PublicLibJNIService.jniprintscript(printData, printData.length);
					if (nRet != 0)
					{
						LoggerUtils.d("jniprintscript________FAIL");
						// A failed flush leaves the loop. The final send after it then decides the
						// return value.
						break;
					}
					if (isPrintImage)
					{
						File file = new File(tmpContentStr);
					    FileInputStream is;
						
							is = new FileInputStream(file);
						
					    ByteArrayOutputStream bos = new ByteArrayOutputStream(4000);
					    byte[] b = new byte[4000];
					    int n;
						  // Reads the whole image file into memory in 4000-byte chunks before
						  // handing it to the native BMP call.
						  while ((n = is.read(b)) != -1) {
						      bos.write(b, 0, n);
						    }
						  is.close();
						    bos.close();
						
						// 续一幅图片
						nRet = PublicLibJNIService.jniprintBMP(bos.toByteArray());
						LoggerUtils.d("jniprintBMP___nRet = " + nRet);
						if (nRet != 0)
						{
							LoggerUtils.d("jniprintBMP________FAIL");
							return -1;
						}
						contentStringBuffer = new StringBuffer();
						row_length = tmpBytes.length;
						isPrintImage = false;
						continue;
					} else
					{
						// Starts a new buffer holding only the segment that did not fit.
						contentStringBuffer = new StringBuffer();
						contentStringBuffer.append(tmpContentStr);
						row_length = tmpBytes.length;
					}
				}
			}

			// Sends whatever text remains after the loop. This also runs when the last segment was
			// an image, in which case the buffer is empty.
			byte[] printData = contentStringBuffer.toString().getBytes(ENCODING);
			int nRet = PublicLibJNIService.jniprintscript(printData, printData.length);
			if (nRet != 0)
			{
				LoggerUtils.d("jniprintscript________FAIL");
				return -1;
			}
			return 0;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Any exception, including an image file that cannot be read, returns -1.
		return -1;
	}

	
	
	/**
	 * 设置打印字体和字号
	 * 
	 * @param size
	 *            字号
	 * @param mode
	 *            字体
	 * @return 底层返回值
	 */
	public int printSetfont(int size, int mode)
	{
		return PublicLibJNIService.jniprnsetfont(size, mode);
	}

	/**
	 * 设置打印模式
	 * 
	 * @param mode
	 *            打印模式
	 * @return 底层返回值
	 */
	public int printSetmode(int mode)
	{
		return PublicLibJNIService.jniprnsetmode(mode);
	}

	/**
	 * Like the other pass-through methods, this returns the native code unchanged and checks
	 * nothing.
	 */
	public int printSetformat(int printpapersize, int justify_mode, int linespace_mode)
	{
		return PublicLibJNIService.jniprnsetformat(printpapersize, justify_mode, linespace_mode);
	}

	public int printString(byte[] printcontent)
	{
		return PublicLibJNIService.jniprnstring(printcontent);
	}

	public int printBMP(byte[] printcontent)
	{
		return PublicLibJNIService.jniprintBMP(printcontent);
	}

	public int printprintPNG(byte[] printcontent)
	{
		return PublicLibJNIService.jniprintPNG(printcontent);
	}

	/**
	 * 
	 * @param mode
	 *            偏移
	 * @param printcontent
	 *            图片数据
	 * @return 底层返回值
	 */
	public int printBMP(int mode, byte[] printcontent)
	{
		return PublicLibJNIService.jniprintBMPoffset(mode, printcontent);
	}

	/**
	 * 
	 * @param mode
	 *            偏移
	 * @param printcontent
	 *            图片数据
	 * @return 底层返回值
	 */
	public int printprintPNG(int mode, byte[] printcontent)
	{
		return PublicLibJNIService.jniprintPNGoffset(mode, printcontent);
	}

}
