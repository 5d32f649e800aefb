package br.com.minonia.util.emv;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.AmountType;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formata a mensagem do subcampo <b>0248</b> para o Pinpad da GoOnChip.
 */
public class PinpadPasswordMessageFormatter {

	//@formatter:off
	private final static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PinpadPasswordMessageFormatter.class);
	private final static String CTF_AMOUNT_TOKEN = "%valor%";
	private final static char PINPAD_DISPLAY_FILLER = ' ';
	private final static int PINPAD_DISPLAY_LENGTH = 16;
	//@formatter:on

	/**
	 * Formata a mensagem a ser exibida no Pinpad usando o {@code ctfMessage} enviado pelo CTF e o valor no formato do tipo
	 * especificado.
	 * 
	 * @param value valor
	 * @param ctfMessage mensagem recebida do campo <b>0248</b>. null caso o CTF não informe esse campo.
	 * @param valueType tipo do valor.
	 * @return mensagem formatada para exibição no Pinpad.
	 */
	public String passwordMessage(BigDecimal value, String ctfMessage, AmountType valueType) {

		// Padding is applied only when the CTF sent no 0248 message.
		boolean padding = ctfMessage == null;
		String strAmount = formatAmount(value, valueType, padding);
		logger.debug("String do valor = " + strAmount);

		if (ctfMessage != null) {

			logger.info("CTF enviou 0248, aplicando formatação no display da GoOnChip");
			logger.debug("0248 = " + ctfMessage);

			// A value of zero or less, or a missing value, shows the CTF message unchanged, token
			// included.
			if (strAmount != null && value.compareTo(new BigDecimal(0)) > 0) {
				logger.debug("Transação possui valor, aplicando formatação em 0248");
				
				String formattedPadding = formatCTFMessage(ctfMessage, strAmount);
				logger.debug("Subcampo 0248 formatado = " + formattedPadding);

				return formattedPadding;
			}

			logger.debug("Transação não possui valor, usando o subcampo 0248 para a mensagem do pinpad");
			return ctfMessage;
		}

		logger.info("Aplicando formatação manual no display da captura da senha");
		String ipedosDisplay;

		if (strAmount != null) {
			// A 16-character amount fills a whole display line, so no label is added.
			if (strAmount.length() == PinpadPasswordMessageFormatter.PINPAD_DISPLAY_LENGTH) {
				logger.debug("Valor possui 16 posições, ocultando rótulos");
			} else {
				logger.debug("Tipo do valor = " + valueType);
        // Throws NullPointerException when valueType is null, though formatAmount's switch would
        // already have thrown before this.
        if(valueType.equals(AmountType.FINANCIAL)) {
          strAmount = "Valor" + strAmount;
				} else {
          strAmount = "Pontos" + strAmount;
        }
			}
			ipedosDisplay = strAmount;
		} else {
			ipedosDisplay = "";
		}

		// With no amount the display reads just "Senha:".
		String pinpadMessage = ipedosDisplay + "Senha:";
		logger.debug("Display final do pinpad = " + pinpadMessage);
		return pinpadMessage;
	}
	
	/**
	 * Recebe uma mensagem do CTF e o valor a ser exibido e faz o alinhamento desses dados nos 32 caracteres do pinpad (16 na
	 * primeira linha e 16 na segunda) 
	 * 
	 * @param amountMessage mensagem recebida do CTF via tag 0248
  * @param strAmount Valor da transação formatado como String
   * @return Mensagem formatada para exibição no Pinpad.
	 */
	private String formatCTFMessage(String amountMessage, String strAmount) {
		String finalMessage;

		int amountIndex = amountMessage.indexOf(PinpadPasswordMessageFormatter.CTF_AMOUNT_TOKEN);

		if (amountIndex >= 0) {
			String line1;

			// Messages longer than 32 characters or with the token past the first line are still
			// formatted, so the display may overflow.
			if (amountMessage.length() > 32) {
				logger.warn("Subcampo 0248 é muito grande, ainda assim, tentando formatar");
			}

			if (amountIndex > PinpadPasswordMessageFormatter.PINPAD_DISPLAY_LENGTH) {
				logger.warn(
						"Token presente na segunda linha, ele será colocado no final da primeira linha");
			}

			// The first line covers the text up to the end of the token, and the second line is
			// whatever follows it.
			int tokenFinalIndex =
					amountIndex + PinpadPasswordMessageFormatter.CTF_AMOUNT_TOKEN.length();
			
			line1 = getFirstLine(amountMessage, strAmount, tokenFinalIndex);
			String line2 = getSecondLine(amountMessage, tokenFinalIndex);
			
			finalMessage = line1 + line2;

		} else {
			logger.warn(String.format(
					"Token (%s) não encontrado no display do Pinpad respondido pelo CTF. Retorno: %s",
					PinpadPasswordMessageFormatter.CTF_AMOUNT_TOKEN, amountMessage));
			finalMessage = amountMessage;
		}
		
		return finalMessage;
	}

	private String getFirstLine(String amountMessage, String strAmount, int tokenFinalIndex) {
		String line1;
		
		String firstLine = amountMessage.substring(0, tokenFinalIndex);
		firstLine = firstLine.replaceFirst(PinpadPasswordMessageFormatter.CTF_AMOUNT_TOKEN, "")
				.trim();
		logger.debug("Primeira linha do display do pinpad = " + firstLine);

		// When the label and amount exceed 16 characters, the label is dropped and the amount is
		// padded to 16.
		if (PinpadPasswordMessageFormatter.PINPAD_DISPLAY_LENGTH
				< firstLine.length() + strAmount.length()) {
			logger.info("Label e valor não cabem na linha 1, usando apenas o valor");
			line1 = StringUtil.completaString(strAmount, PinpadPasswordMessageFormatter.PINPAD_DISPLAY_LENGTH, PinpadPasswordMessageFormatter.PINPAD_DISPLAY_FILLER, StringUtil.COMPLETAR_ESQUERDA);
		} else {
			try {
				line1 = StringUtil.padMiddle(firstLine, strAmount, PinpadPasswordMessageFormatter.PINPAD_DISPLAY_LENGTH, PinpadPasswordMessageFormatter.PINPAD_DISPLAY_FILLER, 1);
			} catch(IllegalArgumentException e) {
				logger.warn("Não foi possível formatar mensagem, usando apenas o valor");
				logger.warn(e.getMessage());
				// Usa apenas o valor da transação, completado até o tamanho do display do Pinpad.
				line1 = StringUtil.completaString(strAmount, PinpadPasswordMessageFormatter.PINPAD_DISPLAY_LENGTH, PinpadPasswordMessageFormatter.PINPAD_DISPLAY_FILLER, StringUtil.COMPLETAR_ESQUERDA);
			}
		}
		
		return line1;
	}

	private String getSecondLine(String amountMessage, int tokenFinalIndex) {
		String line2;
		
		line2 = amountMessage.substring(tokenFinalIndex);
		// Removes only the first repeat of the token from the second line.
		line2 = line2.replaceFirst(PinpadPasswordMessageFormatter.CTF_AMOUNT_TOKEN, "");
		logger.debug("Segunda linha do display do pinpad = " + line2);
		
		return line2;
	}

	/**
	 * Formata o valor {@code value} em uma {@code} String de acordo com o tipo de valor.
	 * 
	 * @param value valor da transação.
	 * @param valueType tipo do valor. Ex.: Financeiro.
	 * @param padding indica se o valor deve ser completado com espaços.
	 * @return o valor formatado para exibição no pinpad.
	 */
	private String formatAmount(BigDecimal value, AmountType valueType, boolean padding) {
		logger.debug(String.format("Formatação do valor, valor = %s; tipo de valor = %s, usar padding = %s", value, valueType, padding));

		String strAmount = null;
		
		// The FINANCIAL case returns null for a null value. POINTS throws NullPointerException
		// instead, and ArithmeticException if the value has fractional digits.
		switch(valueType) {
		case FINANCIAL:

			if (value != null) {
				NumberFormat brCurrency =
						getNumberFormatter(new Locale("pt", "BR"), 2, true);
				strAmount = brCurrency.format(value);
				
				if(padding) {
					// Short amounts are padded to 11 characters and longer ones to 16, so a
					// 5-character "12,50" becomes 11 characters, leaving room for the 5-character
					// "Valor" label.
					strAmount = StringUtil.completaString(strAmount, 
							(strAmount.length() > 10 ? 16 : 11), PinpadPasswordMessageFormatter.PINPAD_DISPLAY_FILLER, StringUtil.COMPLETAR_ESQUERDA);
				}
			}

			break;
			
		case POINTS:
			
		    strAmount = value.setScale(0).toString();
		    // Padded to 10 characters, or 15 when longer than 9, which leaves room for the
		    // 6-character "Pontos" label.
		    strAmount = StringUtil.completaString(strAmount, (strAmount.length() > 9 ? 15 : 10), PinpadPasswordMessageFormatter.PINPAD_DISPLAY_FILLER, StringUtil.COMPLETAR_ESQUERDA);
			break;
		}
		
		return strAmount;
	}
	
	 private NumberFormat getNumberFormatter(Locale local, int minimumFractionDigits,
			 boolean groupingUsed) {
		 NumberFormat nf = NumberFormat.getInstance(local);
		 nf.setMinimumFractionDigits(minimumFractionDigits);
		 nf.setGroupingUsed(groupingUsed);
		 return nf;
	 }
}
