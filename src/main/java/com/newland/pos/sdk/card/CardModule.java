/*
 * Drives one card read on a payment terminal through native reader calls and reports the outcome
 * to a CardListener. startCheckCard runs cardRead on a fresh thread. cardRead asks the native
 * layer for a swipe, chip insert or contactless tap within the bean's timeout. For a swipe it
 * validates tracks 1 to 3, stores them in the CardBean, derives the PAN, optionally encrypts
 * tracks 2 and 3, and then chooses between success, confirmation and chip fallback. Encryption
 * settings are static, so all instances share them and each constructor call resets them.
 */
package com.newland.pos.sdk.card;

import android.os.Handler;
import android.os.Message;

import com.newland.pos.sdk.bean.CardBean;
import com.newland.pos.sdk.interfaces.CardListener;
import com.newland.pos.sdk.security.SecurityModule;
import com.newland.pos.sdk.util.LoggerUtils;
import com.newland.pos.sdk.util.PublicLibJNIService;
import com.newland.pos.sdk.util.StringUtils;

public class CardModule{
	public static CardModule instance;
	private Thread SwipCardThread = null;
	/**
	 * Bit flags of the bean's input mode, combined with OR; for example SWIPE|ICCARD gives 0x06.
	 */
	public static final int INPUT_NO = 0;
	public static final int HAND_INPUT =  0x01;
	public static final int SWIPE = 0x02;
	public static final int ICCARD = 0x04;
	public static final int RFCARD = 0x08;
	/**
	 * Only the value "1" (DES3) lets encryptTrackData encrypt.
	 */
	private static String encryptMode = "1";
	private static final String DES = "0";
	private static final String DES3 = "1";
	/**
	 * Main key index passed to SecurityModule just before a track is encrypted.
	 */
	private static int TMkIndex = 1;
	public static void setEncryptMode(String encryptMode1) {
		encryptMode = encryptMode1;
	}
	/**
	 * Only "1" turns on track encryption.
	 */
	private static String is_encrypt_track = "0";  //0 和 1 
	private static final String YES = "1";
	private static final String NO = "0";
	public static void setIs_encrypt_track(String is_encrypt_track1) {
		is_encrypt_track = is_encrypt_track1;
	}
	public static void setTMkIndex(int TMkIndex1) {
		TMkIndex = TMkIndex1;
	}
	/**
	 * Copied from the bean at construction; when true, a plain swipe ends with onCardComfrim
	 * instead of onCardSucess.
	 */
	private boolean isCardNoComfrim;
	private CardBean bean;
	public static String getEncryptMode() {
		return encryptMode;
	}
	public static String getIs_encrypt_track() {
		return is_encrypt_track;
	}
	public static int getTMkIndex() {
		return TMkIndex;
	}
	/**
	 * Read only by the handler's timeout case, which shows a toast only when this is "1".
	 */
	private String is_timeout_toast = "1";
	public String getIs_timeout_toast() {
		return is_timeout_toast;
	}

	public void setIs_timeout_toast(String is_timeout_toast) {
		this.is_timeout_toast = is_timeout_toast;
	}
	/**
	 * User-facing messages passed to ToastShow.
	 */
	private String str_card_read_timeout = "读卡超时！";
	private String str_card_swper_error_retry = "刷卡错误，请重刷！";
	private String str_card_read_cancel = "取消读卡！";	
	private String str_card_read_cardno_not_allow ="卡号不合法，不允许交易";
	private String str_card_read_fail_retry ="读卡失败，请重试！";
	private String str_card_read_pls_instert_ic = "本卡为IC卡，请插入IC卡";
	private String str_card_read_error_pos_ic_not_allow ="本卡为IC卡，但终端不支持IC卡交易";
	private String str_card_read_track2_no_allow ="二磁数据不合法,不允许交易";
	private String str_card_read_ic_err ="上电失败,请重试";
	public void initData() {
		LoggerUtils.d("222 CardModule->0");
		LoggerUtils.d("222 CardModule->1");
	}
	public CardModule(CardBean m_bean,CardListener l) {
		LoggerUtils.d("111 CardModule->0");
		LoggerUtils.d("111 CardModule->1");
		if (m_bean != null) {
			bean = m_bean;
			LoggerUtils.d("111 CardModule->2");
			isCardNoComfrim  = bean.getIsComfrim();
			LoggerUtils.d("111 CardModule->3");
		}
		LoggerUtils.d("111 CardModule->4");
		// These static resets affect every instance, so setIs_encrypt_track("1") must be called
		// after construction to take effect.
		CardModule.setEncryptMode(DES3);
		CardModule.setIs_encrypt_track(NO);
		CardModule.setTMkIndex(1);
		LoggerUtils.d("111 CardModule->5");
		if (l != null) {
			CardListener = l;
		}
	}
	private CardListener CardListener;
	private Handler handler;
	
	
	public int checkCardIsExist() {
		LoggerUtils.e("111 checkCardIsExist");
		// Returns 1 when the native status call yields 0, and 0 for any other status.
		int ret = PublicLibJNIService.jnigetcardstatus();
		if(ret==0)
		{
			return 1;
		}
		return 0;
	}
	public void cancelCheckCard(){
		PublicLibJNIService.jnistopreadcard();
	}
	private void cardRead() {
		int iCardOption = bean.getInputMode();

		// SWIPE (0x02) maps to reader bit 0x01, while ICCARD and RFCARD keep their values and
		// HAND_INPUT is dropped; for example input mode 0x0B gives 0x09.
		int iCardOptionin = 0x00;
		//启动刷卡设置刷卡选项
		if ((iCardOption & SWIPE) == SWIPE) {
			iCardOptionin |= 0x01; // SWIPE

		}	
		if ((iCardOption & ICCARD) == ICCARD) {
			iCardOptionin |= 0x04; // ICCARD

		}	
		if ((iCardOption & RFCARD) == RFCARD) {
			iCardOptionin |= 0x08; // RFCARD

		}
		int iCardTimeOut = bean.getTimeOut();
		// The native call fills these buffers with zero-terminated track data and sets
		// cardtype[0].
		byte[] buf_1 = new byte[500];
		byte[] buf_2 = new byte[500];
		byte[] buf_3 = new byte[500];
		int[]  cardtype = new int[1];
		LoggerUtils.d("111 start jnireadcard");
		Integer pClss = bean.getClssMark();
		if (pClss == null) {
			// A missing contactless mark is sent as 0.
			pClss = 0;
		}
		LoggerUtils.d("111 clssMark:"+pClss);
		int ret = PublicLibJNIService.jnireadcard(iCardOptionin, iCardTimeOut, pClss, buf_1,buf_2,buf_3,cardtype);
		LoggerUtils.d("111 readcard ret:"+ret);
		Message msg = new Message();

		switch (ret) {
			case 0: {
				int CARD_STRIPE = 1;
				int CARD_INSERTIC = 4;
				int CARD_RFCARD = 8;
				// Card type 1 is a swipe, 4 a chip insert and 8 a contactless tap; any other type
				// returns without calling the listener.
				if(cardtype[0]==CARD_STRIPE) {
					bean.setTrueInput(SWIPE);
					msg.what = MSG.MSCARD;
					LoggerUtils.d("刷卡操作！");
					int len = 0;
					// Track 1 length is the count of bytes before the first zero, capped at 500.
					while(len<500 && buf_1[len] != 0){
						++len;
					}
					if(len != 0){
						bean.setTk1(new String(buf_1,0,len));
					}else{
						bean.setTk1(null);
					}
					// Track 2 may hold only digits and '='. Any other nonzero byte restarts the
					// read, and a zero byte ends the data; with no zero byte, len reaches 500 and
					// is rejected by the 37-character limit below.
					for (len = 0; len < 500; len++) {
						if ((buf_2[len] < 0x30 || buf_2[len] > 0x39) && buf_2[len]!= '=') {
							if (buf_2[len] != 0) {
								LoggerUtils.d("111 二磁道数据非法, 此时len="+len);
								CardListener.ToastShow(str_card_read_fail_retry);
								this.startCheckCard();
								return;
							}
							else {
								break;
							}
						}
					}
					LoggerUtils.d("111 刷卡二磁长度:"+len);
					if(len>37){
						CardListener.ToastShow(str_card_read_track2_no_allow);
						CardListener.onCardBack();
						return;
					}
					else if(len != 0){
						bean.setTk2(new String(buf_2, 0, len));
						int k = 0;
						// The separator must fall within the first 37 bytes, otherwise the read
						// fails.
						for (k=0;k<37;k++){
							if (buf_2[k] == '='){
								break;
							}
						}
						if (k == 37){
							CardListener.onCardFail();
							return;
						}
						//提取二磁道数据中判断磁卡和IC的信息
						if (k + 5 + 2 < len){
							String ic_info = new String(buf_2, k + 5, 3);
							bean.setIsIcCard(isIcCard(ic_info));
						}

					}else{
						bean.setTk2(null);
					}
					// Track 3 uses the same character rules as track 2 but has no length limit.
					for (len = 0; len < 500; len++) {
						if ((buf_3[len] < 0x30 || buf_3[len] > 0x39) && buf_3[len]!= '=') {
							if (buf_3[len] != 0) {
								LoggerUtils.d("111 三磁道数据非法, 此时len="+len);
								CardListener.ToastShow(str_card_read_fail_retry);
								this.startCheckCard();
								return;
							}
							else {
								break;
							}
						}
					}
					if(len != 0){
						bean.setTk3(new String(buf_3, 0, len));
						// A track 3 of twenty-two '8' characters is treated as absent.
						if ("8888888888888888888888".equals(bean.getTk3())) {
							LoggerUtils.d("999 三磁道22个8，将三磁置空....");
							bean.setTk3(null);
						} else {
							// When the bean has no PAN yet, track 3 must contain '=' within its
							// first 104 bytes, or the read restarts.
							if (StringUtils.isEmpty(bean.getPan())) {
								int k;
								for (k = 0; k < 104; k++) {
									if (buf_3[k] == '=') {
										break;
									}
								}
								if (k == 104) {
									CardListener.ToastShow(str_card_read_fail_retry);
									this.startCheckCard();
									return;
								}
							}
						
						}
					}else{
						bean.setTk3(null);
					}

					bean.setTrueInput(SWIPE);
					// findPan reads tk2 and tk3 in clear; encryptTrackData runs on them after it.
					String cardNO = findPan(bean);
					bean.setPan(cardNO);
					bean.setTk2(encryptTrackData(bean.getTk2()));
					bean.setTk3(encryptTrackData(bean.getTk3()));
					dealCardIsICCard(bean);
				}
				else if(cardtype[0]==CARD_INSERTIC) {
					bean.setTrueInput(ICCARD);
					msg.what = MSG.ICCARD;
					CardListener.onCardSucess();
				}
				else if(cardtype[0]==CARD_RFCARD) {
					bean.setTrueInput(RFCARD);
					msg.what = MSG.RFCARD;
					CardListener.onCardSucess();
				}
				return;
			}
			case -1: {
				CardListener.onCardFail();
				return;
			}
			// -2 ends the read through onCardBack, and -4 ends it the same way after the power-on
			// failure message.
			case -2: {
				CardListener.onCardBack();
				return;
			}
			case -3: {
				CardListener.ToastShow(str_card_read_timeout);
				CardListener.onCardTimeOut();
				return;
			}
			case -4: {
				CardListener.ToastShow(str_card_read_ic_err);
				CardListener.onCardBack();
				return;
			}
			// Any other return code shows a retry message and starts a new read thread.
			default: {
				CardListener.ToastShow(str_card_read_fail_retry);
				this.startCheckCard();
				return;

			}
		}

	}
	public void startCheckCard() {
		// Each call starts a new thread, and retries inside cardRead call this from the worker
		// thread. Listener callbacks therefore run on a worker thread, not on the caller's thread.
		if(SwipCardThread != null){
			SwipCardThread = null;
		}
		SwipCardThread = new Thread(){
			@Override
			public void run(){
				try {
					cardRead();
				} catch (Exception e) {
					e.printStackTrace();
					CardListener.onCardFail();
				}
				
			}
		};
		SwipCardThread.start();

	}

	/**
	 * Codes for the handler's switch; cardRead only sets msg.what and never sends the message.
	 */
	private class MSG {
		private static final int CARD_READ_USER_CANCEL = 0x01;
		private static final int CARD_READ_TIMEOUT = 0x02;
		private static final int MSCARD = 0x03;
		private static final int ICCARD = 0x04;
		private static final int RFCARD = 0x05;
		private static final int CARD_READ_CANCEL = 0x06;
		private static final int CARD_READ_EXCEPTION = 0x07;
		private static final int CARD_READ_AGAIN = 0x09;
		private static final int CARD_READ_COMFIRM = 0x0a;
		private static final int CARD_READ_IC_CARD = 0x0b;
		private static final int CARD_READ_IC = 0x0c;
		private static final int CARD_READ_CARDNO_NOT_ALLOW = 0x0d;
		private static final int CARD_READ_TRACK2_NO_ALLOW = 0x0e;
		private static final int CARD_READ_FAIL = 0x0f;
		private static final int RFCARD_READ_FAIL = 0x10;

	}

	private Handler getCardReadHandler() {
		LoggerUtils.d("111 CardModule->2.1");
		// new Handler() binds to the Looper of the thread that calls this method. CARD_READ_AGAIN,
		// CARD_READ_IC_CARD and CARD_READ_FAIL start another read; every other handled code ends
		// it through a listener callback.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				LoggerUtils.d("111 msg:"+msg.what);
				switch (msg.what) {
				case MSG.CARD_READ_USER_CANCEL:
					LoggerUtils.d("111 CardModule->2 CARD_READ_USER_CANCEL");
					CardListener.onCardBack();
					return;
				case MSG.CARD_READ_TIMEOUT:
					LoggerUtils.d("111 CardModule->2 CARD_READ_TIMEOUT");
					if ("1".equals(getIs_timeout_toast())) {
						CardListener.ToastShow(msg.obj);
					}
					LoggerUtils.d("111 检卡超时！");
					CardListener.onCardTimeOut();
					return;
				case MSG.MSCARD:
					LoggerUtils.d("111 CardModule->2 MSCARD");
					bean.setTrueInput(SWIPE);
					LoggerUtils.d("刷卡操作！");
					dealCardIsICCard(bean);
					return;
				case MSG.ICCARD:
					LoggerUtils.d("111 CardModule->2 ICCARD");
					bean.setTrueInput(ICCARD);
					LoggerUtils.d("插卡操作！");
					CardListener.onCardSucess();
					LoggerUtils.d("111 CardModule->2 end");
					return;
				case MSG.RFCARD:
					LoggerUtils.d("111 CardModule->2 RFCARD");
					bean.setTrueInput(RFCARD);
					LoggerUtils.d("挥卡操作！");
					CardListener.onCardSucess();
					return;
				case MSG.CARD_READ_CANCEL:
					LoggerUtils.d("111 CardModule->2 CARD_READ_CANCEL");
					CardListener.ToastShow(msg.obj);
					LoggerUtils.d("111 取消检卡！");
					CardListener.onCardBack();
					return;
				case MSG.CARD_READ_EXCEPTION:
					LoggerUtils.d("111 CardModule->2 CARD_READ_EXCEPTION");
					CardListener.ToastShow(msg.obj);
					LoggerUtils.d("111 检卡异常！");
					CardListener.onCardBack();
					return;
				case MSG.CARD_READ_COMFIRM:
					if (isCardNoComfrim) {
						CardListener.onCardComfrim();
					}else{
						CardListener.onCardSucess();
					}
					
					return;
				case MSG.CARD_READ_AGAIN:
					LoggerUtils.d("111 CardModule->2 CARD_READ_AGAIN");
					LoggerUtils.d("读取磁道数据不是磁条卡，请重试！");
					CardListener.ToastShow(str_card_read_fail_retry);
					startCheckCard();
					return;
				case MSG.CARD_READ_IC_CARD:
					LoggerUtils.d("111 CardModule->2 CARD_READ_IC_CARD");
					LoggerUtils
							.d("本卡为IC卡不允许刷卡，请插卡！");
					CardListener.ToastShow(msg.obj.toString());
					CardListener.onRefreshDate();
					startCheckCard();
					return;
				case MSG.CARD_READ_IC:
					LoggerUtils.d("111 CardModule->2 CARD_READ_IC");
					CardListener.ToastShow(msg.obj);
					CardListener.onCardBack();
					return;
				case MSG.CARD_READ_CARDNO_NOT_ALLOW:
					LoggerUtils.d("111 CardModule->2 CARD_READ_CARDNO_NOT_ALLOW");
					CardListener.ToastShow(msg.obj);
					CardListener.onCardBack();
					return;
				case MSG.CARD_READ_TRACK2_NO_ALLOW:
					LoggerUtils.d("111 CardModule->2 CARD_READ_TRACK2_NO_ALLOW");
					CardListener.ToastShow(str_card_read_track2_no_allow);
					CardListener.onCardBack();
					return;
				case MSG.CARD_READ_FAIL:
					LoggerUtils.d("读卡失败，请重试！");
					CardListener.ToastShow(str_card_read_fail_retry);
					startCheckCard();
					return;
				case MSG.RFCARD_READ_FAIL:
					CardListener.ToastShow(str_card_read_ic_err);
					CardListener.onCardBack();
					return;
				}
			}

		};
	}
	public String encryptTrackData(String data) {
		if (StringUtils.isNullOrEmpty(data)) {
			return null;
		}

		
		 // Encryption runs only when the mode is DES3 and track encryption is "1"; otherwise the
		 // data comes back unchanged.
		 if (CardModule.DES3.equals(CardModule.getEncryptMode())&&CardModule.YES.equals(CardModule.getIs_encrypt_track())) {
			 //磁道加密使用指定的TMK
			 LoggerUtils.d("444 磁道加密前长度："+data.length());
			 // len counts two-character pairs, rounded up. The encrypted window is the 16
			 // characters ending one pair before the last; for example, 37 characters give len=19,
			 // start=20 and end=36, leaving the final character in clear.
			 int len=(data.length()+1)/2; 
			 int end=(len-1)*2;
			 int start=(len-9)*2;  
			 LoggerUtils.d("444 len:"+len+",start:"+start+", end:"+end);
			 // start is at most 0 when len is 9 or less, so a track of 18 characters or fewer
			 // yields null.
			 if(start<=0)
			 {
				   LoggerUtils.e("encryptTrackData length error:"+data.length());
				   return null;
			 }
			 
			 String TDB=data.substring(start, end);
			 SecurityModule security = SecurityModule.getInstance();
			 // The key index must be set before des3, because des3 uses the current main key.
			 security.setCurrentMainKeyIndex(getTMkIndex());
			 String ENC_TDB=security.des3(2,TDB );
			 // des3 gives null when encryption fails; the track is then dropped, as for a bad length.
			 if(ENC_TDB==null)
			 {
				   return null;
			 }
			 // The ciphertext replaces only the window, and the characters before and after it
			 // stay in clear.
			 return data.substring(0,start)+ENC_TDB+data.substring(end);
		 }
		return data;
	}

	
	// 处理IC卡和磁卡的交易
	private void dealCardIsICCard(CardBean bean) {

		// The bean's IC-check flag and the chip flag derived from the service code must both be
		// set for the chip branch. That branch sets ICCARD on the field bean, not on the argument.
		boolean is = (bean.getIsCheckIcc() && bean.getIsIcCard());
		if (is) {
			if (bean.getIsPosSupportIc()) {
				this.bean.setTrueInput(ICCARD);
				CardListener.onCardSucess();
			} else {
				String errorStr = str_card_read_error_pos_ic_not_allow;// 提示ic卡不支持
				CardListener.ToastShow(errorStr);
				CardListener.onCardBack();
			}
		} else {
			if (isCardNoComfrim) {
				CardListener.onCardComfrim();
			}else{
				CardListener.onCardSucess();
			}
		}
	}

	protected boolean isIcCard(String ic_info) {
		if(StringUtils.isEmpty(ic_info)){
			return false;
		}
		// A service code starting with 2 or 6 marks a chip card under ISO/IEC 7813; an empty code
		// gives false.
		return (ic_info.startsWith("2") || ic_info.startsWith("6"));
	}
	
//获取卡号
	private String findPan(CardBean bean) {
		// The PAN is taken from track 2 first, then track 1, then track 3, and null is returned
		// when all three are null.
		if (bean.getTk2() != null) {
			try {
				// With no '=', indexOf gives -1 and substring throws; the exception is swallowed
				// and the search falls through to track 1.
				int idx = bean.getTk2().indexOf('=');
				return bean.getTk2().substring(0, idx);
			} catch (Exception e) {
			}
		}
		if (bean.getTk1() != null) {
			// The track 1 PAN lies between the first 'B' and the first '^'. This block is not
			// guarded, so its exceptions reach the thread's catch.
			int idx = bean.getTk1().indexOf('^');
			int l = bean.getTk1().indexOf('B');
			return bean.getTk1().substring(l + 1, idx);
		}
		if (bean.getTk3() != null) {
			try {
				int idx = bean.getTk3().indexOf('=');
				return bean.getTk3().substring(0, idx);
			} catch (Exception e) {
			}
		}
		return null;
	}
	public void  readTrackData(CardBean cardBean) {

	}
	public void setBean(CardBean bean) {
		// Replaces the bean used by the next cardRead, but isCardNoComfrim keeps the value from
		// the constructor.
		this.bean = bean;
	}
	private static class ReadCardType{
		static final int CARD_STRIPE = 1;
		static final int CARD_KEYIN = 2;
		static final int CARD_INSERTIC = 4;
		static final int CARD_RFCARD = 8;
	}
}
