/*
 * Every operation here is one HTTP exchange with the pump server. The public methods build a path
 * under /fusion and, for preset and finalizarPreset, a JSON body. They then all call requisicao,
 * which opens the connection, sends the body, reads the reply from the input or error stream and
 * maps it with the shared Gson onto the StatusFusion type asked for. The address is static state
 * shared by every caller and must be set through setParametrosInicializacao before any operation,
 * or requisicao fails with an IOException. The contingency flag is separate static state that the
 * shown code only stores and returns.
 */
package com.fensaro.ctfclient.tools.devices.fusion;

import com.fensaro.ctfclient.apitef.model.BombaFusion;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Cliente do modulo Fusion (concentrador de bombas de combustivel) no endereco e porta configurados
 * (ConfCTFClient.getIpFusion/getPortaFusion, passados em setParametrosInicializacao).
 * <p>
 * Cada operacao e uma requisicao HTTP com resposta JSON sob /fusion: GET eco, GET pista[?produto=],
 * POST preset, GET/DELETE preset/{cartao}, POST preset/{cartao}/finalizar e GET presets. Toda
 * resposta traz "resultado" (0 = sucesso, 2 = nenhum preset para o cartao, outro = erro do Fusion).
 * O cartao e identificado pelo hash SHA-256 do PAN.
 */
public class ControladorFusion {

	/** Tempo maximo de conexao e de leitura, em milissegundos. */
	private static final int TIMEOUT = 10000;

	/**
	 * One mapper serves both directions: request bodies are written with it and replies are read
	 * with it, so any Date field of a reply type is parsed with this pattern.
	 */
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

	/**
	 * It is created lazily by getInstancia and holds no state of its own, since the address and
	 * the contingency flag are static.
	 */
	private static ControladorFusion instancia;

	/**
	 * This and porta stay unset (null and 0) until setParametrosInicializacao is called, and
	 * requisicao refuses to run while either one is unset.
	 */
	private static String ip;

	private static int porta;

	/** Contingencia: o Fusion nao responde e os abastecimentos sao pos-autorizados. */
	private static boolean modoContingencia;

	private ControladorFusion() {
	}

	/**
	 * The method is synchronized so that concurrent first calls still produce a single instance.
	 */
	public static synchronized ControladorFusion getInstancia() {
		if (instancia == null) {
			instancia = new ControladorFusion();
		}
		return instancia;
	}

	public static synchronized void setParametrosInicializacao(String ipFusion, int portaFusion) {
		ip = ipFusion;
		porta = portaFusion;
	}

	public static boolean isModoContingencia() {
		return modoContingencia;
	}

	public static void setModoContingencia(boolean contingencia) {
		modoContingencia = contingencia;
	}

	/**
	 * Codigo do produto do CTF no Fusion: o mesmo numero, sem os zeros a esquerda ("0003" da "3").
	 */
	public static String converteCodigoProdutoFusion(String codigoProdutoCTF) {
		// The pattern ^0+(?=.) removes leading zeros but always leaves the last character, so
		// "000" gives "0". Trim runs first, so surrounding spaces do not hide the zeros; for
		// example, " 0012 " gives "12".
		return codigoProdutoCTF == null ? null : codigoProdutoCTF.trim().replaceFirst("^0+(?=.)", "");
	}

	/**
	 * Testa a comunicacao: verdadeiro se o Fusion responder com resultado 0.
	 */
	public boolean eco() {
		try {
			// Any IOException counts as no communication, whether it comes from an unset address,
			// a timeout or an unreadable reply. A reply with a non-zero resultado also gives
			// false.
			return requisicao("GET", "eco", null, StatusFusion.class).getResultado() == 0;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Todas as bombas da pista.
	 */
	public DadosPistaFusion infoPista() throws IOException {
		return requisicao("GET", "pista", null, DadosPistaFusion.class);
	}

	/**
	 * Bombas que fornecem o produto do CTF.
	 */
	public DadosPistaFusion infoPista(String codigoProdutoCTF) throws IOException {
		// The converted code goes into the query string, so it is URL-encoded; for example, "0003"
		// is sent as produto=3.
		String produto = URLEncoder.encode(converteCodigoProdutoFusion(codigoProdutoCTF), "UTF-8");
		return requisicao("GET", "pista?produto=" + produto, null, DadosPistaFusion.class);
	}

	/**
	 * Libera a bomba para o cartao.
	 *
	 * @param tipoAbastecimento 2 = por litros (quantidade em milesimos de litro), 1 = por valor
	 *            (quantidade nas casas decimais da bomba)
	 */
	public StatusFusion preset(ProdutoBombaCombustivel produto, BombaFusion bomba, int tipoAbastecimento, int quantidade, String cartao)
			throws IOException {
		JsonObject corpo = new JsonObject();
		corpo.addProperty("produto", produto.getId());
		corpo.addProperty("bomba", bomba.getId());
		// Only the value 2 selects a volume preset; any other tipoAbastecimento, not just 1, is
		// sent as a value preset.
		corpo.addProperty("tipoPreset", tipoAbastecimento == 2 ? Preset.TIPO_PRESET_VOLUME : Preset.TIPO_PRESET_VALOR);
		corpo.addProperty("quantidade", quantidade);
		corpo.addProperty("cartao", cartao);
		return requisicao("POST", "preset", corpo, StatusFusion.class);
	}

	public StatusPresetFusion statusPreset(String cartao) throws IOException {
		return requisicao("GET", "preset/" + cartao, null, StatusPresetFusion.class);
	}

	public StatusFusion cancelarPreset(String cartao) throws IOException {
		return requisicao("DELETE", "preset/" + cartao, null, StatusFusion.class);
	}

	/**
	 * Informa ao Fusion que o abastecimento do cartao foi pago (transacao aprovada).
	 */
	public StatusFusion finalizarPreset(String cartao) throws IOException {
		// An empty JSON object is passed instead of null so that requisicao enables output and the
		// POST carries the body "{}".
		return requisicao("POST", "preset/" + cartao + "/finalizar", new JsonObject(), StatusFusion.class);
	}

	public DadosListaPreset listarPresets() throws IOException {
		return requisicao("GET", "presets", null, DadosListaPreset.class);
	}

	private <T> T requisicao(String metodo, String caminho, JsonObject corpo, Class<T> tipo) throws IOException {
		// A porta of 0 is treated as unset, because 0 is the default of the static int.
		if (ip == null || porta == 0) {
			throw new IOException("Fusion nao configurado");
		}
		// Building the URL and calling openConnection sends nothing; traffic starts when the body
		// is written or the response code is read.
		HttpURLConnection conexao = (HttpURLConnection) new URL("http", ip, porta, "/fusion/" + caminho).openConnection();
		try {
			// Both timeouts are set, so a server that accepts the connection but never answers
			// still fails after 10 seconds.
			conexao.setConnectTimeout(TIMEOUT);
			conexao.setReadTimeout(TIMEOUT);
			conexao.setRequestMethod(metodo);
			conexao.setRequestProperty("Accept", "application/json");
			if (corpo != null) {
				conexao.setDoOutput(true);
				conexao.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				try (OutputStream out = conexao.getOutputStream()) {
					out.write(GSON.toJson(corpo).getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = conexao.getResponseCode();
			// For status 400 and above, the reply is read from the error stream, which can still
			// hold a JSON body with resultado, so it is parsed rather than thrown. The error
			// stream is null when the server sent no body.
			InputStream in = status < 400 ? conexao.getInputStream() : conexao.getErrorStream();
			if (in == null) {
				throw new IOException("Fusion respondeu HTTP " + status);
			}
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				T resposta = GSON.fromJson(reader, tipo);
				// Gson returns null for an empty body, and that becomes an IOException, so callers
				// never receive a null reply.
				if (resposta == null) {
					throw new IOException("Fusion respondeu sem conteudo, HTTP " + status);
				}
				return resposta;
			} catch (RuntimeException e) {
				throw new IOException("Resposta invalida do Fusion: " + e.getMessage(), e);
			}
		} finally {
			// This runs on every path, including exceptions thrown above, so each request releases
			// its connection.
			conexao.disconnect();
		}
	}
}
