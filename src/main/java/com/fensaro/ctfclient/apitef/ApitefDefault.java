/*
 * Shared base of the native bindings. A subclass builds oper8 with prepararOper8 and the input
 * records, passes them to the library with the output buffer, and then hands the status buffers
 * and output to preparaSaidaApiteC, which walks the records and fills SaidaApiTefC by reflection.
 * output is instance state, so records added by insereSubcampoSaida are read by the next parse.
 * The code-to-field map is built once and shared by all instances.
 */
package com.fensaro.ctfclient.apitef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.model.ContingenciaConexao;
import com.fensaro.ctfclient.apitef.model.EnumWithValue;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parte comum das ligacoes com a biblioteca apiwebctf (ApitefJNA, ApitefJNI): monta o bloco oper8 e
 * os subcampos de entrada, guarda os buffers da ultima chamada e interpreta a saida.
 * <p>
 * oper8 e texto ASCII terminado por NUL com os campos separados por ';': operacao, estabelecimento,
 * loja, PDV, numero de sites, quantidade de vias, numero da transacao e os tres limites de
 * contingencia de conexao (maximo de conexoes, tempo maximo e reset; -1 quando nao ha).
 * A saida (output) e uma sequencia de registros codigo (4) + tamanho (4) + valor terminada por NUL.
 */
public abstract class ApitefDefault extends Apitef {

	/**
	 * Size in bytes of each fresh output buffer; insereSubcampoSaida grows past it only when the
	 * records plus a terminating zero no longer fit.
	 */
	public static final int MAX_OUTPUT_BUFFER = 102400;

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(ApitefDefault.class);

	/**
	 * Limites de parcelas do plano lojista (sem juros) e do plano administradora (com juros), que SaidaApiTefC guarda
	 * sem codigo de subcampo (setters protegidos deste pacote): 2 digitos de minimo e 2 de maximo, como os do
	 * crediario (0499). Os codigos nao estao na arvore; estes sao os do stand-in (README).
	 */
	public static final String PARCELAS_SEM_JUROS = "0900";
	public static final String PARCELAS_COM_JUROS = "0901";

	/**
	 * Filled lazily by getCamposSaida. Several fields may share one code, and each of them
	 * receives the value.
	 */
	private static Map<String, List<Field>> camposSaida;

	protected final SerializadorEntradaApitef serializadorEntradaApitef = new SerializadorEntradaApitef();

	protected byte[] oper8;
	protected byte[] subcampos;
	protected byte[] output = new byte[MAX_OUTPUT_BUFFER];

	/**
	 * Campo anotado com SubCampo e o objeto que o contem.
	 */
	public static class FieldObject {
		public Field field;
		public Object object;
	}

	public ApitefDefault(String versoesCTFClient, int timeOutDefault, boolean habilitaLog, int diasLog, String path) {
		super(versoesCTFClient, timeOutDefault, habilitaLog, diasLog, path);
	}

	protected byte[] prepararOper8(IdentApiTefC identApiTefC, EntradaApiTefC entradaApiTefC) {
		ContingenciaConexao contingencia = identApiTefC.getContingenciaConexao() != null
				? identApiTefC.getContingenciaConexao() : new ContingenciaConexao();
		// A null part becomes empty text, so its slot stays between the separators and the
		// positions still hold: "1;123;;…" keeps all ten fields.
		String oper8 = String.join(";", texto(entradaApiTefC.getOperacao()), texto(identApiTefC.getNumeroEstabelecimento()),
				texto(identApiTefC.getNumeroLoja()), texto(identApiTefC.getNumeroPdv()), texto(identApiTefC.getNumeroSites()),
				texto(identApiTefC.getQuantidadeVias()), String.valueOf(entradaApiTefC.getNumeroTransacao()),
				String.valueOf(contingencia.getMaximoConexao()), String.valueOf(contingencia.getTempoMaximoConexao()),
				String.valueOf(contingencia.getResetConexao())) + "\0";
		return oper8.getBytes(StandardCharsets.ISO_8859_1);
	}

	private static String texto(Object valor) {
		return valor == null ? "" : valor.toString();
	}

	/**
	 * Monta a saida: retorno (2 digitos), codigo de erro (4 digitos) e os subcampos do output, cada
	 * um no campo de SaidaApiTefC de mesmo codigo. Subcampos de lista acumulam os itens prefixados
	 * pelo tamanho em 4 digitos.
	 */
	protected SaidaApiTefC preparaSaidaApiteC(String operacao, byte[] result, byte[] resultErr, byte[] output) {
		SaidaApiTefC saida = new SaidaApiTefC();
		// A status that cannot be parsed gives -1 for retorno and 0 for the error code.
		saida.setRetorno(numero(result, -1));
		saida.setCodigoErro(numero(resultErr, 0));
		String dados = textoAteNulo(output);
		int pos = 0;
		try {
			// Each pass needs the 8-character header, and a shorter remainder ends the loop
			// silently. For "00120002AB" the code is "0012", the size 2 and the value "AB", and
			// pos moves 10 ahead.
			while (pos + 8 <= dados.length()) {
				String codigo = dados.substring(pos, pos + 4);
				int tamanho = Integer.parseInt(dados.substring(pos + 4, pos + 8));
				String valor = dados.substring(pos + 8, pos + 8 + tamanho);
				pos += 8 + tamanho;
				for (Field campo : getCamposSaida().getOrDefault(codigo, new ArrayList<>())) {
					preencheCampo(saida, campo, valor);
				}
				if (PARCELAS_SEM_JUROS.equals(codigo)) {
					// For example, "0212" sets a minimum of 2 and a maximum of 12. A value shorter
					// than four characters throws and ends the parse in the catch below.
					saida.setQtdMinimaParcelaSemJuros(Integer.parseInt(valor.substring(0, 2)));
					saida.setQtdMaximaParcelaSemJuros(Integer.parseInt(valor.substring(2, 4)));
				} else if (PARCELAS_COM_JUROS.equals(codigo)) {
					saida.setQtdMinimoParcelaComJuros(Integer.parseInt(valor.substring(0, 2)));
					saida.setQtdMaximaParcelaComJuros(Integer.parseInt(valor.substring(2, 4)));
				}
			}
		} catch (RuntimeException e) {
			// A bad header, a short value or a parse error stops the walk here. Fields set before
			// this point stay in the returned object.
			logger.error("saida da operacao " + operacao + " mal formada na posicao " + pos + ": " + e.getMessage());
		}
		return saida;
	}

	@Override
	public void insereSubcampoSaida(int cod, String info) {
		// The code is zero-padded first, so 5 becomes "0005".
		String registro = ApitefStringUtil.registro(ApitefStringUtil.completaString("" + cod, 4, '0', true), info);
		byte[] novo = (textoAteNulo(output) + registro).getBytes(StandardCharsets.ISO_8859_1);
		// The records are taken only up to the first zero byte. The new array is zero-filled past
		// the copied bytes, which terminates the text, and it grows to one byte more than the data
		// only when the data outgrows MAX_OUTPUT_BUFFER.
		output = new byte[Math.max(MAX_OUTPUT_BUFFER, novo.length + 1)];
		System.arraycopy(novo, 0, output, 0, novo.length);
	}

	static String textoAteNulo(byte[] buffer) {
		if (buffer == null) {
			return "";
		}
		int fim = 0;
		// The scan stops at the first zero byte, or at the array end if there is none. ISO-8859-1
		// maps each byte to one char, so char offsets equal byte offsets.
		while (fim < buffer.length && buffer[fim] != 0) {
			fim++;
		}
		return new String(buffer, 0, fim, StandardCharsets.ISO_8859_1);
	}

	private static int numero(byte[] buffer, int padrao) {
		try {
			return Integer.parseInt(textoAteNulo(buffer).trim());
		} catch (NumberFormatException e) {
			return padrao;
		}
	}

	/**
	 * synchronized lets the first caller build the map while other callers wait, so the map is
	 * built once. setAccessible lets preencheCampo write private fields.
	 */
	private static synchronized Map<String, List<Field>> getCamposSaida() {
		if (camposSaida == null) {
			camposSaida = new HashMap<>();
			for (Field campo : SaidaApiTefC.class.getDeclaredFields()) {
				if (campo.isAnnotationPresent(SubCampo.class)) {
					campo.setAccessible(true);
					camposSaida.computeIfAbsent(campo.getAnnotation(SubCampo.class).codigo(), c -> new ArrayList<>()).add(campo);
				}
			}
		}
		return camposSaida;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void preencheCampo(SaidaApiTefC saida, Field campo, String valor) {
		SubCampo subCampo = campo.getAnnotation(SubCampo.class);
		Class<?> tipo = campo.getType();
		try {
			if (subCampo.lista()) {
				// Only a text target keeps the 4-digit length prefix, in the format that
				// stringApiTefToList splits. List and String[] targets get the raw value appended.
				String item = ApitefStringUtil.completaString("" + valor.length(), 4, '0', true) + valor;
				Object atual = campo.get(saida);
				if (List.class.isAssignableFrom(tipo)) {
					List lista = atual == null ? new ArrayList() : (List) atual;
					lista.add(valor);
					campo.set(saida, lista);
				} else if (tipo == String[].class) {
					String[] anterior = atual == null ? new String[0] : (String[]) atual;
					String[] novo = java.util.Arrays.copyOf(anterior, anterior.length + 1);
					novo[anterior.length] = valor;
					campo.set(saida, novo);
				} else {
					campo.set(saida, (atual == null ? "" : atual) + item);
				}
				return;
			}
			// Typed values are trimmed, but the String case below stores the untrimmed value.
			String v = valor.trim();
			switch (subCampo.tipo()) {
			case BOOLEANO:
				campo.set(saida, "1".equals(v) || "S".equalsIgnoreCase(v) || "T".equalsIgnoreCase(v));
				return;
			case MONETARIO:
				// Decimal places are implied, so "1050" with the default 2 places becomes 10.50.
				campo.set(saida, new BigDecimal(v).movePointLeft(ApitefStringUtil.casasDecimais(campo)));
				return;
			case DATA:
				campo.set(saida, new SimpleDateFormat(ApitefStringUtil.formatoData(campo)).parse(v));
				return;
			case ENUM:
				// Values are compared as trimmed text. With no match, the field keeps its previous
				// value.
				for (Object constante : tipo.getEnumConstants()) {
					Object valorEnum = ((EnumWithValue<?>) constante).getValue();
					if (valorEnum != null && valorEnum.toString().trim().equals(v)) {
						campo.set(saida, constante);
						return;
					}
				}
				return;
			// A field of a type not listed below is left unset.
			default:
				if (tipo == String.class) {
					campo.set(saida, valor);
				} else if (tipo == int.class || tipo == Integer.class) {
					campo.set(saida, Integer.valueOf(v));
				} else if (tipo == long.class || tipo == Long.class) {
					campo.set(saida, Long.valueOf(v));
				} else if (tipo == BigDecimal.class) {
					campo.set(saida, new BigDecimal(v));
				} else if (tipo == boolean.class || tipo == Boolean.class) {
					campo.set(saida, "1".equals(v));
				} else if (tipo == char.class) {
					campo.set(saida, v.isEmpty() ? (char) 0 : v.charAt(0));
				}
			}
		} catch (Exception e) {
			// A failed conversion is logged with the raw value, the field keeps what it had, and
			// the remaining records are still read.
			logger.warn("subcampo " + subCampo.codigo() + " (" + campo.getName() + ") invalido: " + valor);
		}
	}
}
