package com.newland.emv.jni.type;

/** Newland EMV kernel JNI struct (filled by Java and the kernel library): the options of a contact EMV transaction and what the kernel hands back. */
public class emv_opt {
	public byte _trans_type;
	public int _seq_to;
	public int _request_amt;
	public int _force_online_enable;
	public int _account_type_enable;
	public int _online_result;
	public int _field55_len;
	public int _iss_sres_len;
	public int _signature_req;
	public int _advice_req;
	public byte[] _auth_resp_code = new byte[2];
	public byte[] _field55 = new byte[512];
	public byte[] _iss_script_res = new byte[128];
}
