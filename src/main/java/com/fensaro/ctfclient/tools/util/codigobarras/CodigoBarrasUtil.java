/*
 * Checks and converts payment codes between the 44-digit bar code and the typed line. Bank titles
 * use a 47-digit line, and convenio bills use a 48-digit line of four 12-digit blocks.
 * identificaTipoConta picks the kind from the first three digits. capturaIndicativoValidacao reads
 * the third digit, which chooses between modulo 10 and modulo 11 for convenio blocks, and
 * CalculadorDigito computes every check digit. The validate methods take a block number so a line
 * can be checked piece by piece, while the convert methods come in pairs that either add or drop
 * the check digits.
 */
package com.fensaro.ctfclient.tools.util.codigobarras;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class CodigoBarrasUtil {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CodigoBarrasUtil.class);
	
	/**
	 * Return values of identificaTipoConta.
	 */
	public static final int VALIDAR_TITULO = 1;
	public static final int VALIDAR_CONVENIO = 2;
	
	/**
	 * Third-digit values that make convenio blocks use
	 * CalculadorDigito.calculaDigitoModulo11Bloco; any other digit selects calculaDigitoModulo10.
	 */
	public static final int CONVENIO_MODULO_11_VALOR_REAL = 8;
	public static final int CONVENIO_MODULO_11_VALOR_REFERENCIA = 9;
	
	/**
	 * Block n covers characters 12*(n-1) to 12*n-1, and its last character is the check digit of
	 * the other 11. For example, block 3 covers 24..35 and is checked against the digit at 35.
	 * numeroBloco has no upper bound, so a block reaching past the end of the line makes substring
	 * throw StringIndexOutOfBoundsException instead of ExcecaoDigitoInvalido.
	 */
	public static void validaBlocoParcialConvenio(String linha, int numeroBloco) throws ExcecaoDigitoInvalido {
		
		logger.debug("validaBlocoParcialConvenio: codigo: {}, numeroBloco: {}", linha, numeroBloco);
		
		if (linha == null || linha.trim().length() == 0) {
			throw new ExcecaoDigitoInvalido();
		}
		
		if (numeroBloco < 1) {
			throw new IllegalArgumentException();
		}
		
		int posInicio = (12*(numeroBloco-1));
		
		String bloco = linha.substring(posInicio, posInicio+12);

		String digitoBloco = bloco.substring(bloco.length()-1);
		
		logger.debug("validaBlocoParcialConvenio: posInicio: {}, bloco: {}, digito: {}", posInicio, bloco, digitoBloco);
		
		String digitoCalculado;

		try {
			// The indicator is read from the whole line, not from the block. Index 2 is the same
			// digit here as in the bar code, because the first block starts with the first 11
			// bar-code digits. A non-digit there throws NumberFormatException, which this catch
			// does not cover.
			int indicadorModulo = capturaIndicativoValidacao(linha);
		
			logger.debug("validaBlocoParcialConvenio: indicadorModulo: {}", indicadorModulo);
			 
			 if (indicadorModulo == CONVENIO_MODULO_11_VALOR_REAL || indicadorModulo == CONVENIO_MODULO_11_VALOR_REFERENCIA) {
				 digitoCalculado = CalculadorDigito.calculaDigitoModulo11Bloco(bloco.substring(0, bloco.length()-1), 2);
			 } else {
				 digitoCalculado = CalculadorDigito.calculaDigitoModulo10(bloco.substring(0, bloco.length()-1));
			 }
			logger.debug("validaBlocoParcialConvenio: digitoCalculado: {}", digitoCalculado);
		} catch (ExcecaoCodigoInvalido e) {
			throw new ExcecaoDigitoInvalido(e.getMessage());
		}
		logger.debug("validaBlocoParcialConvenio: digito: {}, digitoCalculado: {}", digitoBloco, digitoCalculado);
		if (!digitoBloco.equals(digitoCalculado)) {
			throw new ExcecaoDigitoInvalido();
		}
		
	}
	
	/**
	 * Layout of the 47-character title line: field 1 at 0..8 with its digit at 9, field 2 at
	 * 10..19 with its digit at 20, field 3 at 21..30 with its digit at 31, the general digit at
	 * 32, and field 4 from 33 to the end. Only the fields up to numeroBloco are cut, so a partly
	 * typed line can be checked block by block. linha is not null-checked.
	 */
	public static void validaBlocoParcialTituloDigitavel(String linha, int numeroBloco) throws ExcecaoCodigoInvalido {
		logger.trace("validaBlocoParcialTituloDigitavel: INICIO");
		
		if (numeroBloco < 1) {
			throw new IllegalArgumentException();
		}
		
		String campo = null;
		String digitoBloco = null;
		String campo1 = null;
		String campo2 = null;
		String campo3 = null;
		String campo4 = null;
		String campo5 = null;
		String digitoVerificadorGeralReferencia = null;
		
		campo1 = linha.substring(0, 9); 
			
		if (numeroBloco >= 2) {
			campo2 = linha.substring(10, 20); 
		}
		
		if (numeroBloco >= 3) {
			campo3 = linha.substring(21, 31); 
		}
		
		if (numeroBloco >= 4) {
			// Field 4 takes everything from 33 onward, so its length follows the line length.
			campo4 = linha.substring(33); 
			
			if (numeroBloco == 5) {
				digitoVerificadorGeralReferencia = linha.substring(32, 33);
			}
		}
		
		boolean codigoInvalido;
		
		switch (numeroBloco) {
		case 1:
			digitoBloco = linha.substring(9, 10);
			campo = campo1;
			codigoInvalido = !digitoBloco.equals(CalculadorDigito.calculaDigitoModulo10(campo));
			logger.debug("validaBlocoParcialTituloDigitavel: numeroBloco: {}, campo: {}, codigoInvalido: {}", numeroBloco, campo, codigoInvalido);
			break;
		case 2:
			digitoBloco = linha.substring(20, 21);
			campo = campo2;
			codigoInvalido = !digitoBloco.equals(CalculadorDigito.calculaDigitoModulo10(campo));
			logger.debug("validaBlocoParcialTituloDigitavel: numeroBloco: {}, campo: {}, codigoInvalido: {}", numeroBloco, campo, codigoInvalido);
			break;
		case 3: 
			digitoBloco = linha.substring(31, 32);
			campo = campo3;
			codigoInvalido = !digitoBloco.equals(CalculadorDigito.calculaDigitoModulo10(campo));
			logger.debug("validaBlocoParcialTituloDigitavel: numeroBloco: {}, campo: {}, codigoInvalido: {}", numeroBloco, campo, codigoInvalido);
			break;
		// Field 4 has no digit of its own; it is covered by the general digit checked as block 5.
		case 4: 
			// nao ha validacao aqui!
			codigoInvalido = false;
			logger.debug("validaBlocoParcialTituloDigitavel: numeroBloco: {}, campo: {}, codigoInvalido: {}", numeroBloco, campo4, codigoInvalido);
			logger.trace("validaBlocoParcialTituloDigitavel: FIM");
			return;
		case 5: 
			// Rebuilds the bar code without its general digit, in this order: the first 4
			// characters of field 1, field 4, the remaining 5 characters of field 1 (linha 4..8,
			// since campo1 has length 9), then fields 2 and 3. With a 14-character field 4 this
			// gives 4+14+5+10+10 = 43 digits, and their modulo 11 digit must equal the character
			// at 32.
			campo5 = "";
			campo5 += campo1.substring(0, 4);
			campo5 += campo4;
			campo5 += linha.substring(4, campo1.length());
			campo5 += campo2;
			campo5 += campo3;
			String digitoBarrasTituloReferencia = CalculadorDigito.calculaDigitoModulo11Bloco(campo5, 1);
			codigoInvalido = !digitoBarrasTituloReferencia.equals(digitoVerificadorGeralReferencia);
			logger.debug("validaBlocoParcialTituloDigitavel: numeroBloco: {}, digitoBarras: {}, digitoVerificadorGeral: {}, codigoInvalido: {}", numeroBloco, digitoBarrasTituloReferencia, digitoVerificadorGeralReferencia, codigoInvalido);
			break;
		// Values above 5 reach here only after fields 2 to 4 have been cut, so a short line fails
		// first with StringIndexOutOfBoundsException.
		default:
			throw new IllegalArgumentException("Número de bloco não esperado");
		}
		
		if (codigoInvalido) {
			throw new ExcecaoCodigoInvalido();
		}
		
		logger.trace("validaBlocoParcialTituloDigitavel: FIM");
	}
	
	/**
	 * The first 33 characters (three fields with their digits, plus the general digit) are copied
	 * unchanged. The rest goes to StringUtil.completaString with length 14 and fill '0'; 33 + 14 =
	 * 47, the minimum length converteLinhaDigitavelTitulo accepts.
	 */
	public static String formataLinhaDigitavelTitulo(String linha) {
		logger.trace("formataLinhaDigitavelTitulo: INICIO");
		if (linha == null || linha.length() < 33) {
			throw new IllegalArgumentException("Linha digitável inválida: " + linha);
		}
		String linhaDigitavel = linha.substring(0, 10);
		linhaDigitavel += linha.substring(10, 21);
		linhaDigitavel += linha.substring(21, 32);
		linhaDigitavel += linha.substring(32, 33);
		linhaDigitavel += StringUtil.completaString(linha.substring(33), 14, '0', StringUtil.COMPLETAR_ESQUERDA);
		logger.debug("formataLinhaDigitavelTitulo: codigo convertido: {}", linhaDigitavel);
		logger.trace("formataLinhaDigitavelTitulo: FIM");
		return linhaDigitavel;
	}
	
	public static String converteLinhaDigitavelTitulo(String linha) {
		logger.trace("converteLinhaDigitavelTitulo: INICIO");
		if (linha == null || linha.length() < 47) {
			throw new IllegalArgumentException("Linha digitável do título inválida");
		}
		// Bar-code order: characters 0..3, the general digit at 32, the 14 characters from 33,
		// then 4..8, field 2 and field 3. The field digits at 9, 20 and 31 are dropped, giving
		// 4+1+14+5+10+10 = 44. Characters beyond 47 are ignored.
		String codigoBarras = linha.substring(0, 4);
		codigoBarras += linha.charAt(32);
		codigoBarras += linha.substring(33, 47);
		codigoBarras += linha.substring(4, 9);
		codigoBarras += linha.substring(10, 20);
		codigoBarras += linha.substring(21, 31);
		logger.debug("converteLinhaDigitavelTitulo: codigo convertido: {}", codigoBarras);
		logger.trace("converteLinhaDigitavelTitulo: FIM");
		return codigoBarras;
	}
	
	public static String converteLinhaDigitavelConvenio(String linha) {
		logger.trace("converteLinhaDigitavelConvenio: INICIO");
		if (linha == null || linha.length() < 48) {
			throw new IllegalArgumentException("Linha digitável do convênio inválida");
		}
		StringBuilder codigoBarras = new StringBuilder();
		// Keeps the first 11 characters of each 12-character block and drops its check digit. For
		// example, i = 2 copies 24..34 and skips 35, so the result has 4 x 11 = 44 characters.
		for (int i=0; i<4; i++) {
			codigoBarras.append(linha, i*12, (i*12)+11);
		}
		logger.debug("converteLinhaDigitavelConvenio: codigo convertido: {}", codigoBarras);
		logger.trace("converteLinhaDigitavelConvenio: FIM");
		return codigoBarras.toString();
	}
	
	/**
	 * Compares the first three digits as a number. "836..." gives 836, which is not below 810, so
	 * the result is VALIDAR_CONVENIO; "341..." gives VALIDAR_TITULO. Non-digits throw
	 * NumberFormatException.
	 */
	public static int identificaTipoConta(String codigoBarras) {
		if (codigoBarras.length() < 3) {
			throw new IllegalArgumentException("Tamanho do código de barras inválido");
		}
		if (Integer.parseInt(codigoBarras.substring(0, 3)) < 810) {
			return VALIDAR_TITULO;
		}
		return VALIDAR_CONVENIO;
	}
	
	/**
	 * The reverse of converteLinhaDigitavelConvenio. It splits the 44 digits into four groups of
	 * 11 and appends a check digit after each, giving 48.
	 */
	public static String converteCodigoBarrasConvenio(String codigoBarras) {
		logger.trace("converteCodigoBarrasConvenio: INICIO");
		if (codigoBarras == null || codigoBarras.length() != 44) {
			throw new IllegalArgumentException("Código de barras do convênio inválido");
		}
		
		StringBuilder codigoBarrasConvenio = new StringBuilder();
		// Read once from the bar code and applied to all four blocks; for example, i = 1 takes
		// characters 11..21.
		int indicadorModulo = capturaIndicativoValidacao(codigoBarras);
		
		for (int i=0; i<4; i++) {
			// Each block gets the digit rule that the third digit selects, as in
			// validaBlocoParcialConvenio.
			String bloco = codigoBarras.substring(i*11, (i*11)+11);
			
			String digito = null;
			
			try {
				if (indicadorModulo == CONVENIO_MODULO_11_VALOR_REAL || indicadorModulo == CONVENIO_MODULO_11_VALOR_REFERENCIA) {
					digito = CalculadorDigito.calculaDigitoModulo11Bloco(bloco, 2);
				} else {
					digito = CalculadorDigito.calculaDigitoModulo10(bloco);
				}
			} catch (ExcecaoCodigoInvalido e) {
				// The calculator's message is not carried into this exception.
				throw new IllegalArgumentException("Código de barras inválido");
			}
			codigoBarrasConvenio.append(bloco);
			codigoBarrasConvenio.append(digito);
		}

		logger.debug("converteCodigoBarrasConvenio: codigo convertido: {}", codigoBarrasConvenio);
		logger.trace("converteCodigoBarrasConvenio: FIM");
		
		return codigoBarrasConvenio.toString();
	}
	
	public static String converteCodigoBarrasTitulo(String codigoBarras) {
		logger.trace("converteCodigoBarrasTitulo: INICIO");
		if (codigoBarras == null || codigoBarras.length() != 44) {
			throw new IllegalArgumentException("Código de barras do título inválido");
		}
		String codigoBarrasTitulo = null;
		
		try {
			// Inverse of converteLinhaDigitavelTitulo. Field 1 is characters 0..3 plus 19..23, and
			// fields 2 and 3 are 24..33 and 34..43, each followed by its modulo 10 digit. Then
			// come the general digit at 4 and characters 5..18, for a total of 10+11+11+1+14 = 47.
			String bloco1 = codigoBarras.substring(0, 4);
			bloco1 += codigoBarras.substring(19, 24);
			String digitoBloco1 = CalculadorDigito.calculaDigitoModulo10(bloco1);
			String bloco2 = codigoBarras.substring(24, 34);
			String digitoBloco2 = CalculadorDigito.calculaDigitoModulo10(bloco2);
			String bloco3 = codigoBarras.substring(34, 44);
			String digitoBloco3 = CalculadorDigito.calculaDigitoModulo10(bloco3);
			String digitoVerificadorGeral = codigoBarras.substring(4, 5);
			// The two pieces are adjacent, so together they are characters 5..18 in order.
			String fatorVencimentoValor = codigoBarras.substring(5, 9);
			fatorVencimentoValor += codigoBarras.substring(9, 19);
			codigoBarrasTitulo = bloco1;
			codigoBarrasTitulo += digitoBloco1;
			codigoBarrasTitulo += bloco2;
			codigoBarrasTitulo += digitoBloco2;
			codigoBarrasTitulo += bloco3;
			codigoBarrasTitulo += digitoBloco3;
			codigoBarrasTitulo += digitoVerificadorGeral;
			codigoBarrasTitulo += fatorVencimentoValor;
		} catch (ExcecaoCodigoInvalido e) {
			throw new IllegalArgumentException();
		}
		
		logger.debug("converteCodigoBarrasTitulo: codigo convertido: {}", codigoBarrasTitulo);
		logger.trace("converteCodigoBarrasTitulo: FIM");
		
		return codigoBarrasTitulo;
	}
	
	/**
	 * Returns the third character as an integer; throws if the string is shorter than 3 or that
	 * character is not a digit.
	 */
	public static int capturaIndicativoValidacao(String codigoBarras) {
		return Integer.parseInt(codigoBarras.substring(2, 3));
	}
	
}
