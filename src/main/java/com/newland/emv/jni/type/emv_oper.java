package com.newland.emv.jni.type;

/** Newland EMV kernel JNI callbacks: the kernel library calls these on the operator it was initialised with. */
public interface emv_oper {
	int acctype_sel();
	int candidate_sel(candidate[] candidates, int num, int is_retry);
	int cert_confirm(byte cret_type, byte[] cert_no, int cert_len);
	int emv_get_bcdamt(byte is_slog, byte[] amt, byte[] cash_back_amt);
	int emv_get_pinentry(int is_offline, publickey pinpk, byte[] pinout);
	int lcd_msg(String title, byte[] msg, int wlen, int yesno, int msec);
	int emv_icc_powerup(int[] datalen);
	int emv_icc_rw(int snd_len, byte[] snd, int rsp_len, byte[] rsp, int endtime);
	int dek_det(byte slot, byte[] new_stat, int[] slen);
	int emv_rf_powerdown(int slot);
	int send_msg(ep_opt msg);
	int outcome_msg(ui_request_data pParm);
	int lcd_msg_new(int timeout, int lcd_msg_id, int status);
	int iss_ref(byte[] iss_name, int len);
	int emv_ec_switch();
	int language_select(byte[] pszMsg, int unLen, int unLanuage, int unMsgType);
	int inc_tsc();
	int emv_debug(byte[] msg, int msglen);
}
