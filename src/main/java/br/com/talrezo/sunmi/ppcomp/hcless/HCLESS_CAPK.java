/*
 * Holds one key entry as five strings (rid, index, mod, exp, checksum), set once by the
 * constructor and only read afterwards through getters, since the class has no setters.
 */
package br.com.talrezo.sunmi.ppcomp.hcless;

public class HCLESS_CAPK {

	private String rid;
	private String index;
	private String mod;
	private String exp;
	private String checkSum;

	public HCLESS_CAPK(String rid, String index, String mod, String exp, String checkSum) {
		super();

		this.rid = rid;
		this.index = index;
		this.mod = mod;
		this.exp = exp;
		this.checkSum = checkSum;
	}

	/**
	 * Returns the checkSum field under the getter name getCheckSun.
	 */
	public String getCheckSun() {
		return checkSum;
	}

	public String getExp() {
		return exp;
	}

	public String getIndex() {
		return index;
	}

	public String getMod() {
		return mod;
	}

	public String getRid() {
		return rid;
	}

}
