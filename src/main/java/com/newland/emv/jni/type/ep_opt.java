package com.newland.emv.jni.type;

/** Newland EMV kernel JNI struct (filled by Java and the kernel library): the options of a contactless (entry point) transaction and its outcome. */
public class ep_opt {
	public byte ucTransType;
	public byte ucRestart;
	public byte ucCardNo;
	public byte _OP_status;
	public byte _OP_start;
	public byte _OP_online_response_data;
	public byte _OP_cvm;
	public byte _OP_ui_request_on_outcome_present;
	public byte _OP_data_record_present;
	public byte _OP_discretionary_data_present;
	public byte _OP_alternate_interface_preference;
	public byte _OP_receipt;
	public byte _OP_field_off_request;
	public byte _UI_message_id;
	public byte _UI_status;
	public byte _ER_MSG_ON_ERROR;
	public byte _ER_SW1;
	public byte _ER_SW2;
	public int emSeqStart;
	public int emSeqTo;
	public int nRequestAmt;
	public int nForceOnlineEnable;
	public int nTransRet;
	public int nIssSresLen;
	public byte[] pusIssScriptRes = new byte[128];
}
