/*
 * Holds the settings gathered for one contactless application: its AID, two reference numbers,
 * tag/value maps for AID and terminal data, and a list of key entries. Callers fill it through
 * addDataAid, addDataTerm and setCapk, then read it back through the getters. addDataAid also
 * derives the kernel type and operation code from tag 57108 and keeps only the first value of tag
 * 40713.
 */
package br.com.talrezo.sunmi.ppcomp.hcless;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HCLESS_App {

	/**
	 * Set by the first tag 40713 added, so later values for that tag are dropped.
	 */
	private boolean defVersion = false;
	private List<HCLESS_CAPK> capk;
	private Map<Integer, String> dataAid;
	private Map<Integer, String> dataTerm;

	private int iRefData;
	private int iRefApp;
	private String aid;
	private int opCode;
	private byte kernelType;

	/**
	 * All three collections start empty; only the AID and reference numbers come from the caller.
	 */
	public HCLESS_App(int iRefApp, String aid, int iRefData) {
		super();

		capk = new ArrayList<HCLESS_CAPK>();
		dataAid = new HashMap<Integer, String>();
		dataTerm = new HashMap<Integer, String>();

		this.iRefApp = iRefApp;
		this.iRefData = iRefData;
		this.aid = aid;
	}

	/**
	 * @Descricao Adiciona Datas AID
	 */
	protected void addDataAid(int tag, String value) {

		if (tag == 57108) {

			// Kernel type and opCode are computed from the value as received, before the type 16
			// replacement below changes it.
			kernelType = HCLESS_Util.getKernelType(HCLESS_Util.hexStr2Byte(value));
			setOpCode(HCLESS_Util.defineOpCode(kernelType));

			// Tipo 16 e gravado com o valor "34"
			if (HCLESS_Util.hexStr2Byte(value) == 16) {
				value = Integer.toHexString(52);
			}

		} else if (tag == 40713) {
			// Once a version value is stored, any later one returns here without touching dataAid.
			if (defVersion) {
				HCLESS_Log.show("N\u00c3\u00a3o adiciona HTAG_TAPPVERNUM [%s]", value);
				return;
			} else {
				HCLESS_Log.show("Adiciona HTAG_TAPPVERNUM [%s]", value);
				defVersion = true;
			}
		}

		dataAid.put(tag, value);
	}

	protected void addDataTerm(int tag, String value) {
		dataTerm.put(tag, value);
	}

	protected void setCapk(String rid, String idx, String mod, String exp, String chk) {
		capk.add(new HCLESS_CAPK(rid, idx, mod, exp, chk));
	}

	public String getAID() {
		return aid;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller alter this application's
	 * data.
	 */
	protected List<HCLESS_CAPK> getCapk() {
		return capk;
	}

	protected Map<Integer, String> getDataAid() {
		return dataAid;
	}

	protected Map<Integer, String> getDataTerm() {
		return dataTerm;
	}

	protected byte getKernelType() {
		return kernelType;
	}

	protected int getOpCode() {
		return opCode;
	}

	public int getiRef() {
		return iRefApp;
	}

	public int getiRefData() {
		return iRefData;
	}

	protected void setOpCode(int opCode) {
		this.opCode = opCode;
	}

}
