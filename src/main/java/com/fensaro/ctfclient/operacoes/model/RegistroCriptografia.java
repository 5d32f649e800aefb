/*
 * Turns one fixed-width text record describing a cryptographic key into an object with getters and
 * setters. parse checks the minimum length, slices fields at fixed offsets and converts the
 * numeric ones. It reports any malformed record as IllegalArgumentException, and clone builds a
 * separate object field by field.
 */
package com.fensaro.ctfclient.operacoes.model;

public class RegistroCriptografia {
	/**
	 * These are numeric codes grouped by prefix. Nothing inside this class reads them, and parse
	 * stores raw integers without checking them against these codes.
	 */
	public static final int ALGORITMO_3DES = 1;
	public static final int ALGORITMO_3DES_CBC = 4;
	public static final int ALGORITMO_ANY_3DES = 6;
	public static final int ALGORITMO_ANY_3DES_CBC = 7;
	public static final int ALGORITMO_DES = 0;
	public static final int ALGORITMO_DUKPT_3DES = 3;
	public static final int ALGORITMO_DUKPT_3DES_CBC = 5;
	public static final int ALGORITMO_DUKPT_DES = 2;
	public static final int CHAVE_CONTINGENCIA = 1;
	public static final int CHAVE_PRINCIPAL = 0;
	public static final int TIPO_CHAVE_DADOS = 2;
	public static final int TIPO_CHAVE_SENHA = 1;

	public static RegistroCriptografia parse(String buffer) {
		// Fifty-one characters cover every mandatory field, ending with the network code at
		// offsets 49 and 50. The working key index after it is optional.
		if (buffer == null || buffer.length() < 51) {
			throw new IllegalArgumentException(
					"Buffer do registro de criptografia nulo ou menos que 51 bytes");
		}

		RegistroCriptografia crip = new RegistroCriptografia();
		try {
			crip.setIndiceMasterKey(Integer.parseInt(buffer.substring(0, 2)));
			crip.setTipoChave(Integer.parseInt(buffer.substring(2, 3)));
			crip.setAlgoritmo(Integer.parseInt(buffer.substring(3, 4)));
			crip.setTamanhoChave(Integer.parseInt(buffer.substring(4, 6)));
			// The key length field decides how many characters the working key takes from offset
			// 6. With "32" the key is characters 6 to 37 and ends just where the check value
			// starts; with "16", characters 22 to 37 are read by no field. For a 51-character
			// record, a length above 45 runs past the end and is reported through the outer catch.
			crip.setWorkingKey(buffer.substring(6, 6 + crip.getTamanhoChave()));
			crip.setCheckValue(buffer.substring(38, 46));
			crip.setUsoChave(Integer.parseInt(buffer.substring(46, 47)));
			crip.setslotDUKPT(Integer.parseInt(buffer.substring(47, 49)));
			crip.setCodigoRede(Integer.parseInt(buffer.substring(49, 51)));
			try {
				// Offsets 51 and 52 are read only when present and numeric. Otherwise
				// indiceWorkingKey keeps its default of 0 and parsing still succeeds.
				crip.setIndiceWorkingKey(Integer.parseInt(buffer
						.substring(51, 53)));
			} catch (NumberFormatException | IndexOutOfBoundsException e) {
				// indice da working key e opcional
			}
		} catch (Exception e) {
			// Non-numeric fixed fields and out-of-range slices all end here as a single
			// IllegalArgumentException that carries the buffer text.
			throw new IllegalArgumentException(
					"Buffer do registro de criptografia inválido: '" + buffer
							+ "'");
		}

		return crip;
	}

	private int algoritmo;
	private String checkValue;
	private int codigoRede;
	private int indiceMasterKey;
	private int indiceWorkingKey;
	private int slotDUKPT;
	private int tamanhoChave;
	private int tipoChave;
	private int usoChave;
	private String workingKey;
	private boolean indiceMinonia;

	/**
	 * Copies every parsed field but not indiceMinonia, which stays false on the copy.
	 */
	@Override
	public Object clone() {
		RegistroCriptografia crip = new RegistroCriptografia();

		crip.setIndiceMasterKey(getIndiceMasterKey());
		crip.setTipoChave(getTipoChave());
		crip.setAlgoritmo(getAlgoritmo());
		crip.setTamanhoChave(getTamanhoChave());
		crip.setWorkingKey(getWorkingKey());
		crip.setCheckValue(getCheckValue());
		crip.setUsoChave(getUsoChave());
		crip.setslotDUKPT(getSlotDUKPT());
		crip.setCodigoRede(getCodigoRede());
		crip.setIndiceWorkingKey(getIndiceWorkingKey());

		return crip;
	}

	public int getAlgoritmo() {
		return algoritmo;
	}

	public String getCheckValue() {
		return checkValue;
	}

	public int getCodigoRede() {
		return codigoRede;
	}

	public int getIndiceMasterKey() {
		return indiceMasterKey;
	}

	public int getIndiceWorkingKey() {
		return indiceWorkingKey;
	}

	public int getSlotDUKPT() {
		return slotDUKPT;
	}

	public int getTamanhoChave() {
		return tamanhoChave;
	}

	public int getTipoChave() {
		return tipoChave;
	}

	public int getUsoChave() {
		return usoChave;
	}

	public String getWorkingKey() {
		return workingKey;
	}

	public boolean isIndiceMinonia() {
		return indiceMinonia;
	}

	public void setAlgoritmo(int algoritmo) {
		this.algoritmo = algoritmo;
	}

	public void setCheckValue(String checkValue) {
		this.checkValue = checkValue;
	}

	public void setCodigoRede(int codigoRede) {
		this.codigoRede = codigoRede;
	}

	public void setIndiceMinonia(boolean indiceMinonia) {
		this.indiceMinonia = indiceMinonia;
	}

	public void setIndiceMasterKey(int indiceMasterKey) {
		this.indiceMasterKey = indiceMasterKey;
	}

	public void setIndiceWorkingKey(int indiceWorkingKey) {
		this.indiceWorkingKey = indiceWorkingKey;
	}

	public void setTamanhoChave(int tamanhoChave) {
		this.tamanhoChave = tamanhoChave;
	}

	public void setTipoChave(int tipoChave) {
		this.tipoChave = tipoChave;
	}

	public void setUsoChave(int usoChave) {
		this.usoChave = usoChave;
	}

	public void setWorkingKey(String workingKey) {
		this.workingKey = workingKey;
	}

	public void setslotDUKPT(int slotDUKPT) {
		this.slotDUKPT = slotDUKPT;
	}
}
