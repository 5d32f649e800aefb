package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Util para gerar exibicao no PinPad
 */
public class PinpadUtil {

	public static final int TAMANHO_LINHA_PINPAD = 16;
	
	public static final String SEPARADOR_MSG_MULTILINHA = "#";
	
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(PinpadUtil.class);

	/**
	 * Monta a mensagem com um texto e valor no PinPad. Sera exibida alinhado as duas primeiras linhas - Valor 12,34
	 * 
	 * @param mensagem
	 *            - Texto a ser exibido no PinPad
	 * @return - Mensagem de tamanho exato para preencher o display 1 e 2 do PinPad
	 */
	public static String montaDisplayMensagemValor(String mensagem, BigDecimal valor, boolean ehTermFinanceiro) {

        // Brazilian locale gives a comma decimal and dot grouping, e.g. 1234.5 becomes "1.234,50".
        NumberFormat formatter = DecimalFormat.getInstance(new Locale("pt", "BR"));
        formatter.setMinimumFractionDigits(2);
        formatter.setGroupingUsed(true);        
        String retorno = "";
        String strValor = null;
        
        if(valor != null) {
        	strValor =  formatter.format(valor);
        }
        
        // Verifica se foi encontrado um valor para exibir no pinpad
        if (strValor != null) {
            // The value is padded on the left to 11 characters so that "Valor" plus the value
            // fills one 16-character line.
            String valorAlinhado = StringUtil.completaString(strValor, 11, ' ', StringUtil.COMPLETAR_ESQUERDA);
            // Valores longos ocupam a linha inteira, sem o texto "Valor"
            if (strValor.length() > 10) {
            	retorno = StringUtil.completaString(valorAlinhado, TAMANHO_LINHA_PINPAD, ' ', StringUtil.COMPLETAR_ESQUERDA);
            } else {
            	retorno = "Valor" + valorAlinhado;
            }
        }
        
		// Verifica se o terminal eh financeiro para concatenar ou nao alinhar a mensagem na segunda linha
        if(ehTermFinanceiro) {
        	return retorno + mensagem;
        } else {
        	return  retorno + StringUtil.completaString(mensagem, TAMANHO_LINHA_PINPAD, ' ', StringUtil.COMPLETAR_ESQUERDA);
        }
	}

	/**
	 * Converte a mensagem vinda ao CTFClient no formato de mensagem multilinha em mensagem para ser exibida no Pinpad
	 * 
	 * @param mensagem
	 *            - Mensagem no padrao multilinha. Ex.: TESTE#TESTEDE#DUASLINHAS
	 * @param tamanhoMaximo
	 *            - Define o tamanho maximo da mensagem retornada
	 * @return - Mensagem com as linhas alinhadas a priori para exibição no PinPad
	 */
	public static String convertMsgComSeparadorToMsgPinpad(String mensagem, Integer tamanhoMaximo) {
		return convertMsgComSeparadorToMsgPinpad(mensagem, tamanhoMaximo, SEPARADOR_MSG_MULTILINHA, TAMANHO_LINHA_PINPAD);
	}
	
	/**
	 * Converte a mensagem vinda ao CTFClient no formato de mensagem multilinha em mensagem para ser exibida no Pinpad
	 * 
	 * @param mensagem
	 *            - Mensagem no padrao multilinha. Ex.: TESTE#TESTEDE#DUASLINHAS
	 * @param tamanhoMaximo
	 *            - Define o tamanho maximo da mensagem retornada
	 * @return - Mensagem com as linhas alinhadas a priori para exibição no PinPad
	 */
	public static String convertMsgComSeparadorToMsgPinpad(String mensagem, Integer tamanhoMaximo, 
			String separadorLinhas, int tamanhoMaximoLinha) {
		// A message without the separator is returned untouched and is not truncated.
		if (mensagem.contains(separadorLinhas)) {
			StringBuilder mensagemPinpad = new StringBuilder();
			// split takes a regular expression, so a separator with special regex characters would
			// need escaping.
			String[] linhas = mensagem.split(separadorLinhas);
			for (String linha : linhas) {
				if (linha.length() <= tamanhoMaximoLinha) {
					mensagemPinpad.append(StringUtil.completaString(linha, tamanhoMaximoLinha, ' ', false));
				} else {
					// Long lines are padded up to a whole number of display lines, e.g. 20
					// characters become 32.
					mensagemPinpad.append(StringUtil.completaString(linha, (int) (Math.ceil(linha.length() * 1.0 / tamanhoMaximoLinha)) * tamanhoMaximoLinha, ' ', false));
				}
			}
			
			// Truncation applies only to the padded result and can cut in the middle of a line.
			if (tamanhoMaximo != null && mensagemPinpad.length() > tamanhoMaximo) {
				logger.warn("Mensagem truncada pois excede o tamanho m\u00e1ximo de " + tamanhoMaximo);
				return mensagemPinpad.substring(0, tamanhoMaximo);
			} else {
				return mensagemPinpad.toString();
			}
		} else {
			return mensagem;
		}
	}

	/**
	 * Converte a mensagem vinda ao CTFClient no formato de mensagem multilinha em mensagem para ser exibida no Pinpad
	 * 
	 * @param mensagem
	 *            - Mensagem no padrao multilinha. Ex.: TESTE#TESTEDE#DUASLINHAS
	 * @return - Mensagem com as linhas alinhadas a priori para exibição no PinPad
	 */
	public static String convertMsgComSeparadorToMsgPinpad(String mensagem) {
		return convertMsgComSeparadorToMsgPinpad(mensagem, null);
	}
	
	/**
	 * Retorna mensagem padrao de display para confirmacao de nova senha
	 * 
	 * @return mensagem padrao de display (CONFIRMACAO     NOVA SENHA      )
	 */
	public static String montaDisplayConfirmacaoNovaSenha() {
		return "CONFIRMACAO     NOVA SENHA      ";
	}

	/**
	 * Retorna mensagem padrao de display para nova senha
	 * 
	 * @return mensagem padrao de display (DIGITE          NOVA SENHA      )
	 */
	public static String montaDisplayNovaSenha() {
		return "DIGITE          NOVA SENHA      ";
	}
	
}
