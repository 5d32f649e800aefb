/*
 * Implements the emv_oper callbacks that the EMV kernel calls during a transaction. Each request
 * becomes either a UI step on the EmvUiListener (menu, message, amount or PIN entry) or a card I/O
 * call through PublicLibJNIService, and the step result is turned back into the integer codes the
 * kernel expects. The caller presets title, pan and optionally amount before the transaction, and
 * afterwards reads pinBlock, ksn and isEmvInputPin, which emv_get_pinentry fills. The transaction
 * serial tsc is loaded from the listener on first use and written back only when
 * saveEmvTransSerial is called.
 */
package com.newland.pos.sdk.emv;

import android.util.Log;

import com.newland.emv.jni.type.candidate;
import com.newland.emv.jni.type.emv_oper;
import com.newland.emv.jni.type.ep_opt;
import com.newland.emv.jni.type.publickey;
import com.newland.emv.jni.type.ui_request_data;
import com.newland.pos.sdk.bean.AmountBean;
import com.newland.pos.sdk.bean.MenuSelectBean;
import com.newland.pos.sdk.bean.MessageTipBean;
import com.newland.pos.sdk.bean.PasswordBean;
import com.newland.pos.sdk.interfaces.EmvUiListener;
import com.newland.pos.sdk.util.BytesUtils;
import com.newland.pos.sdk.util.LoggerUtils;
import com.newland.pos.sdk.util.PublicLibJNIService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmvCoreOperator implements emv_oper {
	private EmvUiListener emvUiLisner;
	
	private String title="";
	private Long amount=0l;
	private String pan="";
	private byte[] ksn=new byte[10];
	private boolean isEmvInputPin;
	
    /**
     * When true, emv_get_bcdamt prompts for an amount; setAmount clears it so the preset amount is
     * returned without a prompt.
     */
    private boolean allowInputAmount=true;
    private String pinBlock="";
    
    /**
     * Zero means the serial has not been loaded from the listener yet.
     */
    private int tsc=0;
    
    
    
	public EmvCoreOperator(EmvUiListener emvUiLisner) {
		super();
		this.emvUiLisner = emvUiLisner;
	}

	@Override
	public int acctype_sel()  {
		String [] accountTypes = {"Default", "Savings", "Cheque/debit", "Credit"};
		MenuSelectBean menuSelectBean = new MenuSelectBean();
		menuSelectBean.setTitle("Please select");
		menuSelectBean.setItems(accountTypes);
		
	    menuSelectBean = emvUiLisner.showUIMenuSelect(menuSelectBean);
		switch (menuSelectBean.getStepResult()) {
		case SUCCESS:
			// Menu positions 0..3 map to kernel codes 1..4, so picking "Savings" (index 1) returns
			// 2; a cancelled or failed step returns -1.
			return menuSelectBean.getItemIndex()+1;
		default:
			return -1;
		}
	}

	@Override
	public int candidate_sel(candidate[] candidates, int num, int is_retry)  {
		LoggerUtils.d("111 candidate_sel :"+num+" times:"+is_retry);
		// indexArray maps each menu position back to its slot in candidates, because null,
		// disabled or AID-less entries are skipped. For example, with candidates [disabled, A, B]
		// it holds [1, 2], and choosing menu item 1 returns 2.
		int [] indexArray = new int[10]; 
		List<String> aidList=new ArrayList<>();
		int j=0;
		for (int i = 0; i < candidates.length; i++) {
			candidate c=candidates[i];
			LoggerUtils.d("111 i:"+i+" c:"+c);
			if(c==null||c._enable==0||c._aid_len<=0){
				continue;
			}
			// At most ten candidates are offered, matching the size of indexArray.
			if(j>9){
				break;
			}
			indexArray[j]=i;
			
			// Clamped so a declared length longer than the buffer cannot overrun the copy.
			int aidLen=Math.min(c._aid_len, c._aid.length);
			byte aid[]=new byte[aidLen];
			System.arraycopy(c._aid, 0, aid, 0, aidLen);
			
			LoggerUtils.d("111 c._preferred_name_len :"+(int) c._preferred_name_len);
			LoggerUtils.d("111 c._preferred_name len :"+c._preferred_name.length);
			String aidString=null;
			// The length is read as unsigned; if the preferred name is absent or cannot be
			// decoded, the label falls back to the AID in hex.
			if((c._preferred_name_len&0xFF)>0){
				try{
					aidString=new String(c._preferred_name,0,c._preferred_name_len);
				}catch (Exception e) {
					LoggerUtils.d("111 error:"+e.getMessage());
				}
			}
			
			if (aidString==null) {
				aidString=BytesUtils.bytesToHex(aid);
			}
			aidList.add(aidString);
			j++;
		}
		MenuSelectBean menuSelectBean=new MenuSelectBean();
		menuSelectBean.setCandidates(candidates);
		
		if (is_retry==0) {
			menuSelectBean.setTitle("Selecione");
		}else{
			menuSelectBean.setTitle("Selecione Novamente");
		}
		menuSelectBean.setItems(aidList.toArray(new String[0]));
		
		menuSelectBean = emvUiLisner.showUIMenuSelect(menuSelectBean);
		switch (menuSelectBean.getStepResult()) {
		case SUCCESS:
			LoggerUtils.d("选择AID序号:"+indexArray[menuSelectBean.getItemIndex()]);
			return indexArray[menuSelectBean.getItemIndex()];
		default:
			return -1;
		}

	}

	@Override
	public int cert_confirm(byte cret_type, byte[] cert_no, int cert_len)  {
		LoggerUtils.d("111 执行回调--出示证件~~~~~~");
		String[] certidficateTypeArray={"ID",
				"Military officer",
				"Passport",
				"Entry permit",
				"Temporary ID",
				"Other"};
		
		// A type code outside the table is shown as "Other".
		int typeIndex=cret_type;
		if (typeIndex<0||typeIndex>=certidficateTypeArray.length) {
			typeIndex=certidficateTypeArray.length-1;
		}
		// Clamped to 0..cert_no.length so the String constructor stays in bounds.
		int certLen=Math.max(0, Math.min(cert_len, cert_no.length));
		Object[] object={certidficateTypeArray[typeIndex],
				new String(cert_no, 0, certLen)};
		MessageTipBean messageTipBean=new MessageTipBean();
		messageTipBean.setTitle("Please show document");
		messageTipBean.setContent(MessageFormat.format("Type:{0}\r\nidentification number:{1}", object));
		messageTipBean.setCancelable(true);
		messageTipBean=emvUiLisner.showUIMessageTip(messageTipBean);
		// Only a confirmed success returns 1; a decline, cancel or failure returns 0.
		switch (messageTipBean.getStepResult()) {
		case SUCCESS:
			boolean result=messageTipBean.getResult();
			if (result) {
				return 1;
			}
			return 0;
		default:
			return 0;	
		}
	}

	@Override
	public int emv_get_bcdamt(byte is_slog, byte[] amt, byte[] cash_back_amt)
	{
		LoggerUtils.d("111 emv_get_bcdamt");
		if(!allowInputAmount){
			// The amount is zero-padded to 12 decimal digits and parsed as hex, giving 6 BCD
			// bytes; 1234 becomes "000000001234", which becomes 00 00 00 00 12 34.
			byte[] amountBytes=BytesUtils.hexStringToBytes(String.format("%012d", this.amount));
			
			System.arraycopy(amountBytes, 0, amt, 0, 6);
			
			return 0;
		}
		
		AmountBean amountBean=new AmountBean();
		amountBean.setTitle(title);
		amountBean.setContent("Enter amount");
		LoggerUtils.d("111 emv befofe AmountBean->showUIInputAmount");
		amountBean=emvUiLisner.showUIInputAmount(amountBean);
		switch (amountBean.getStepResult()) {
		case SUCCESS:
			LoggerUtils.d("111 emv after AmountBean->SUCC");
			// The entered amount is also stored so that the PIN screen and getAmount show it.
			byte[] amountBytes=BytesUtils.hexStringToBytes(String.format("%012d", amountBean.getAmount()));
			LoggerUtils.d("111 emv after hexStringToBytes");
			this.amount=amountBean.getAmount();
			LoggerUtils.d("111 emv after amountBean.getAmount() cashbackPayload:"+cash_back_amt.length);
			System.arraycopy(amountBytes, 0, amt, 0, 6);
			// No cashback is entered, so the cashback buffer is zeroed.
			Arrays.fill(cash_back_amt, (byte)0);
			LoggerUtils.d("111 emv before return 0");
			return 0;
		default:
			return -1;
		}
	}

	@Override
	public int emv_get_pinentry(int is_offline, publickey pinpk, byte[] pinout)
	{
		LoggerUtils.d("111 call back-emv_get_pinentry");
		String content = null;
		boolean isOffline = false;
		LoggerUtils.d("111 emv_get_pinentry type: "+is_offline);
		LoggerUtils.d("111 emv_get_pinentry pinPK: "+pinpk);
		LoggerUtils.d("111 emv_get_pinentry pinPK.pk_mod_len: "+pinpk.pk_mod_len);
		
	    // Codes 1 and 2 request offline PIN, and 3 requests online PIN; any other code uses a
	    // generic prompt and takes the online path.
	    switch (is_offline) {
		case 1:
			content="Enter offline pin:";
			isOffline = true;
			break;
		case 2:
			content="Last offline pin try:";
			isOffline = true;
			break;
		case 3:
			content="Enter online pin:";
			break;
        default:
            content = "Please enter pin:";
            break;
        }
		// Set before prompting so the caller can tell afterwards that the kernel asked for a PIN.
		this.isEmvInputPin = true;
		PasswordBean passwordBean=new PasswordBean();
		passwordBean.setTitle(title);
		passwordBean.setAmountContent(amount);
		passwordBean.setPan(pan);
		passwordBean.setContent(content);
		
		passwordBean.setPINPK(pinpk);
		passwordBean=emvUiLisner.showUIPinInput(isOffline,passwordBean);
		LoggerUtils.d("111 emv_get_pinentry return: "+passwordBean.getStepResult());
		switch (passwordBean.getStepResult()) {
		case SUCCESS:
			LoggerUtils.d("执行成功");
			// A result starting with 16 zero characters is treated as an empty PIN and returns -2,
			// the same code as BYPASS.
			if (passwordBean.getPin().startsWith("0000000000000000")) {
				LoggerUtils.d("111 输空的pin");
				return -2;
			}else{
				if (isOffline) {
					this.pinBlock="";
					// offline PIN result: the first two bytes are the card's status word
					int sw=BytesUtils.bytesToInt(BytesUtils.hexStringToBytes(passwordBean.getPin()),0,2);
					LoggerUtils.d("111 SW="+sw);
					return sw;
				}else{
					// The first 16 hex characters form the 8-byte PIN block, which is copied into
					// pinout; the byte count is returned. The KSN from the same entry is kept for
					// getKsn.
					this.pinBlock=passwordBean.getPin().substring(0, 16);
					this.ksn=passwordBean.ksn;
					byte[] tmp=BytesUtils.hexToBytes(pinBlock);
					System.arraycopy(tmp, 0, pinout, 0, tmp.length);
					return tmp.length;
				}
				
			}
		case FAIL:
			return -1;
		case BYPASS:
			return -2;
		default:
			return -3;
		}
	}
	
	@Override
	public int lcd_msg(String title, byte[] msg, int wlen, int yesno, int msec)
	{
		MessageTipBean messageTipBean=new MessageTipBean();
		StringBuffer stringBuffer=new StringBuffer();
		// The message is displayed as the hex of its first wlen bytes.
		stringBuffer.append(BytesUtils.bytesToHex(msg, wlen));
		stringBuffer.append("\r\n");
		// Only yesno == 1 lets the user cancel; lcd_msg then returns 1 on confirm and 0 otherwise.
		if (yesno==1) {
			stringBuffer.append("YES(Confirm)\r\n"+" NO(Cancel)\r\n");
			messageTipBean.setCancelable(true);
		}else{
			messageTipBean.setCancelable(false);
		}
		messageTipBean.setTitle(title);
		messageTipBean.setContent(stringBuffer.toString());
		messageTipBean.setTimeOut(msec);
		messageTipBean=emvUiLisner.showUIMessageTip(messageTipBean);
		
		switch (messageTipBean.getStepResult()) {
		case SUCCESS:
			boolean result=messageTipBean.getResult();
			if (result) {
				return 1;
			}
			return 0;
		default:
			return 0;
		}
	}
	


	@Override
	public int emv_icc_powerup(int[] datalen)
	{
		LoggerUtils.d("111 emv_icc_powerup:"+datalen);
		byte[] resp = new byte[256];
		int ret = -1;
		// A null datalen is replaced with a local array so the JNI call has somewhere to write;
		// the length then does not reach the kernel.
		if (datalen == null) {
			datalen = new int[1];
		}
		try {
			// Returns 0 on success and the JNI code on any other result; an exception falls
			// through to -1.
			ret = PublicLibJNIService.jnicardpowerup(resp, datalen);
			if(ret == 0){
				Log.d("RRRR","ICPO_OK");
				LoggerUtils.d("IC POWERUP____SUCC");
				return 0;

			}else{
				LoggerUtils.d("IC POWERUP____FAIL");
				Log.d("RRRR","ICPO_OK");
				return ret;
				}
			
			
		} catch (Exception e) {
			LoggerUtils.e("power on failed!");
			e.printStackTrace();
		}
	
		
		return -1;
	}

	@Override
	public int emv_icc_rw(int snd_len, byte[] snd, int rsp_len, byte[] rsp, int endtime) {
		int[] emv_rsp_len = new int[1];
		try {
			// Returns the response length the JNI layer wrote into emv_rsp_len, with the bytes in
			// rsp; a non-zero result or an exception gives -1.
			if (PublicLibJNIService.jnicardrw(1,snd_len,snd,emv_rsp_len,rsp) == 0) {
				LoggerUtils.e("power on card succ!");
				return emv_rsp_len[0];
			} else{
				LoggerUtils.e("power on card fail!");
			}
		} catch (Exception e) {
			LoggerUtils.e("emv_icc_rw failed!");
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int dek_det(byte slot, byte[] new_stat, int[] slen)
	{
		return 0;
	}

	@Override
	public int emv_rf_powerdown(int slot) {
		LoggerUtils.d("111 emv_rf_powerdown:"+slot);
	try {
			// Returns 0 or the JNI error code; an exception gives -1.
			int ret = PublicLibJNIService.jnicardpowerdown();
			if(ret == 0) {
					LoggerUtils.e("power off card succ!");
					return 0;
			} else {
					LoggerUtils.e("power off card fail!");
					return ret;
				}
		}catch (Exception e) {
				LoggerUtils.e("power off failed!");
				e.printStackTrace();
			}
		return -1;
	}

	@Override
	public int send_msg(ep_opt msg)
	{
		return 0;
	}

	@Override
	public int outcome_msg(ui_request_data pParm)
	{
		return 0;
	}

	@Override
	public int lcd_msg_new(int timeout, int lcd_msg_id, int status) {
		return 0;
	}

	/**
	 * The remaining callbacks return fixed answers without any UI or card access: iss_ref -1,
	 * emv_ec_switch 1, and the others 0.
	 */
	@Override
	public int iss_ref(byte[] iss_name, int len)
	{
		return -1;
	}

	@Override
	public int emv_ec_switch()
	{
		return 1;
	}
	@Override
    public int language_select(byte[] pszMsg, int unLen, int unLanuage, int unMsgType)
    {
        return 0;
    }
	
	@Override
	public int inc_tsc() {
		// Loaded lazily from the listener on first use; if the listener also returns 0, counting
		// starts from 1.
		if(tsc==0){
			tsc=emvUiLisner.getEmvTransSerial();
		}
		
		// Pre-increments and wraps to 0 on overflow, so Integer.MAX_VALUE becomes 0 rather than a
		// negative serial.
		if(++tsc<0){
			tsc=0;
		}
		return tsc;
	}
	
	/**
	 * Persists the serial only once it has been loaded or incremented; it is meant to be called
	 * after the transaction.
	 */
	public void saveEmvTransSerial(){
		if (tsc != 0) {
			emvUiLisner.setEmvTransSerial(tsc);
		}
	}
	
	@Override
	public int emv_debug(byte[] msg, int msglen) {
		byte[] msgtmp=msg;
		// msglen is clamped to the array length so the copy stays in bounds, and the text is
		// decoded with the platform default charset.
		if(msglen>msg.length){
			msglen=msg.length;
		}
		msg=new byte[msglen];
		System.arraycopy(msgtmp, 0, msg, 0, msglen);
		if (msg==null) {
			return 0;
		}
		LoggerUtils.v("[EMV]"+new String(msg));
		return 0;
	}
	
	/**
	 * Presetting the amount disables the amount prompt in emv_get_bcdamt.
	 */
	public void setAmount(Long amount) {
		this.allowInputAmount = false;
		this.amount = amount;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPan(String pan) {
		this.pan = pan;
	}
	public Long getAmount() {
		return amount;
	}
	public String getTitle() {
		return title;
	}
	public String getPan() {
		return pan;
	}
	public void resetPan() {
		this.pan = "";
	
	}
	public byte[] getKsn()
	{
		return this.ksn;
	}
	/**
	 * Clears the PIN flag together with the block so the next transaction starts clean.
	 */
	public void resetPinBlock() {
		this.pinBlock ="";
		this.isEmvInputPin = false;
	}
	/**
	 * The stored amount is reset so a previous preset cannot leak into a prompted entry.
	 */
	public void setAllowInputAmount(boolean allowInputAmount) {
		this.allowInputAmount = allowInputAmount;
		this.amount=0l;
	}
	
	public String getPinBlock() {
		return pinBlock;
	}

	public void setEmvInputPin(boolean isEmvInputPin) {
		this.isEmvInputPin = isEmvInputPin;
	}
	
	public boolean isEmvInputPin() {
		return isEmvInputPin;
	}

}
