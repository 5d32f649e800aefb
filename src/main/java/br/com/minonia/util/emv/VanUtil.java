package br.com.minonia.util.emv;

public class VanUtil {
	/**
	 * Identificadores da bandeira Redecard EMV: 'D', 'Z', '%' e "AA".
	 */
	private static final char REDECARD_EMV = 'D';
	private static final char REDECARD_EMV2 = 'Z';
	private static final char REDECARD_EMV3 = '%';
	private static final String REDECARD_EMV4 = "AA";

	/**
	 * Determina se os dados informados identificam a VAN REDECARD EMV.
	 *
	 * @param tipoDado identificador da bandeira.
	 * @param bandeira código da bandeira, pode ser null.
	 * @return Boolean indicando se os dados identificam a REDECARD EMV.
	 */
	public static boolean isVanRedecardEMV(byte tipoDado, String bandeira) {
		// The byte is compared with the char codes. A null bandeira falls back to the tipoDado
		// checks alone.
		return tipoDado == REDECARD_EMV || tipoDado == REDECARD_EMV2 || tipoDado == REDECARD_EMV3
				|| (bandeira != null && bandeira.equals(REDECARD_EMV4));
	}
}
