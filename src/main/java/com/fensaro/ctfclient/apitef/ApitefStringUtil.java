/*
 * Helpers shared by input serialization and output parsing. registro and completaString build
 * code-length-value records, and formataSubCampo turns one annotated field into such a record, or
 * null when the field is left out. stringApiTefToList reverses length-prefixed lists, and
 * casasDecimais and formatoData give ApitefDefault the same defaults when it reads.
 */
package com.fensaro.ctfclient.apitef;

import com.fensaro.ctfclient.apitef.annotation.FormatoBigDecimal;
import com.fensaro.ctfclient.apitef.annotation.FormatoData;
import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.Tipo;
import com.fensaro.ctfclient.apitef.model.EnumWithValue;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Formatacao dos subcampos da ApiTefC: cada registro e o codigo (4 digitos), o tamanho do valor
 * (4 digitos) e o valor, por exemplo "00050003100" para o valor "100" no subcampo 0005.
 */
public class ApitefStringUtil {

	public static final String FORMATO_DATA = "yyyyMMdd";

	/**
	 * Junta os itens, cada um prefixado pelo seu tamanho em 4 digitos (o inverso de
	 * stringApiTefToList); um array null da null.
	 */
	public String arrayParaStringApitef(String[] itens) {
		if (itens == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String item : itens) {
			// A null element throws NullPointerException.
			sb.append(completaString("" + item.length(), 4, '0', true)).append(item);
		}
		return sb.toString();
	}

	/**
	 * Completa o texto com o caractere dado ate o tamanho, a esquerda ou a direita; texto maior
	 * que o tamanho fica como esta.
	 */
	public static String completaString(String texto, int tamanho, char caractere, boolean esquerda) {
		StringBuilder sb = new StringBuilder();
		// Only the missing count is added: ("5", 4, '0', true) gives "0005" and ("AB", 4, ' ',
		// false) gives "AB  ".
		for (int i = texto.length(); i < tamanho; i++) {
			sb.append(caractere);
		}
		return esquerda ? sb + texto : texto + sb;
	}

	/**
	 * @return o registro codigo + tamanho + valor.
	 */
	public static String registro(String codigo, String valor) {
		return codigo + completaString("" + valor.length(), 4, '0', true) + valor;
	}

	/**
	 * Registro do subcampo do campo dado, ou null quando o campo nao tem valor (null, -1, texto
	 * vazio sem permiteBranco, enum sem valor).
	 */
	public static String formataSubCampo(SubCampo subCampo, Field field, Object objeto) throws IllegalAccessException {
		field.setAccessible(true);
		Object valor = field.get(objeto);
		if (valor == null) {
			return null;
		}
		String texto;
		switch (subCampo.tipo()) {
		case BOOLEANO:
			texto = ((Boolean) valor) ? "1" : "0";
			break;
		case INTEIRO:
			// -1 marks an unset integer, while zero is still sent. With completa and tamanho 6, 42
			// becomes "000042".
			if (((Number) valor).longValue() == -1) {
				return null;
			}
			texto = valor.toString();
			if (subCampo.completa()) {
				texto = completaString(texto, subCampo.tamanho(), '0', true);
			}
			break;
		case MONETARIO:
			// The value is scaled by the field's decimal places and truncated, not rounded: 10.509
			// with 2 places gives "1050". This is the reverse of the MONETARIO read in
			// ApitefDefault.
			texto = ((BigDecimal) valor).movePointRight(casasDecimais(field)).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
			break;
		case DATA:
			texto = new SimpleDateFormat(formatoData(field)).format((Date) valor);
			break;
		case ENUM:
			if (!(valor instanceof EnumWithValue) || ((EnumWithValue<?>) valor).getValue() == null) {
				return null;
			}
			texto = String.valueOf(((EnumWithValue<?>) valor).getValue());
			if (texto.equals("-1")) {
				return null;
			}
			break;
		default:
			texto = valor instanceof char[] ? new String((char[]) valor) : valor.toString();
			if (texto.isEmpty() && !subCampo.permiteBranco()) {
				return null;
			}
			if (subCampo.completa()) {
				// Text is padded with trailing spaces, while integers get leading zeros: "AB" with
				// tamanho 5 becomes "AB   ".
				texto = completaString(texto, subCampo.tamanho(), ' ', false);
			}
			break;
		}
		return registro(subCampo.codigo(), texto);
	}

	/**
	 * Separa itens concatenados, cada um prefixado pelo seu tamanho em 4 digitos: "0003ABC0002XY"
	 * da ["ABC", "XY"]. Um prefixo invalido lanca excecao.
	 */
	public static List<String> stringApiTefToList(String dados) {
		List<String> lista = new ArrayList<>();
		int offset = 0;
		// A tail shorter than four characters is ignored, and null gives an empty list.
		while (dados != null && offset + 4 <= dados.length()) {
			// Arguments are evaluated left to right, so each substring starts at the old offset
			// and the += moves it past the prefix, then past the item.
			int tamanho = Integer.parseInt(dados.substring(offset, offset += 4));
			lista.add(dados.substring(offset, offset += tamanho));
		}
		return lista;
	}

	static int casasDecimais(Field field) {
		// Two places unless the field carries FormatoBigDecimal.
		return field.isAnnotationPresent(FormatoBigDecimal.class) ? field.getAnnotation(FormatoBigDecimal.class).casasDecimais() : 2;
	}

	static String formatoData(Field field) {
		// An annotation with empty text also falls back to FORMATO_DATA.
		if (field.isAnnotationPresent(FormatoData.class) && !field.getAnnotation(FormatoData.class).valor().isEmpty()) {
			return field.getAnnotation(FormatoData.class).valor();
		}
		return FORMATO_DATA;
	}

}
