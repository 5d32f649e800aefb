package com.fensaro.ctfclient.integracao;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.IdentTransacoes;
import com.fensaro.ctfclient.servicos.TerminalTransacoes;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe responsável por emalhetar os diversos terminais possíveis de
 * utilização, criando um pool entre eles (em diversos estados)
 */
public class TerminalManager {

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
			.getLogger(TerminalManager.class);

	/**
	 * All state is static and shared, and is only created on the first successful getInstance
	 * call.
	 */
	private static TerminalManager terminalManager = null;
	/**
	 * These collections stay null when web integration is off, so the methods below then throw
	 * NullPointerException.
	 */
	private static List<Terminal> terminaisDisponiveis = null;
	private static List<Terminal> terminaisAtivos = null;
	private static Map<IdentTransacoes, TerminalTransacoes> aguardandoConfimacao = null;
	private static RunnableTimeOut runnableTimeOut = null;

	/**
	 * Construtor padrão
	 */
	private TerminalManager() {
	}

	/**
	 * Devolve uma instância de TerminalManager
	 * @return instância de TerminalManager
	 */
	public static synchronized TerminalManager getInstance() {
		if (terminalManager == null) {

			terminalManager = new TerminalManager();

			try {
				final ControladorConfCTFClient cconf = ControladorConfCTFClient.getInstance();

				if (cconf.getConfig().isIntegracaoWeb()) {

					logger.info("CTFClient configurado para realizar transação com multiplos terminais.");

					terminaisAtivos = new ArrayList<Terminal>();
					terminaisDisponiveis = new ArrayList<Terminal>();
					aguardandoConfimacao = new HashMap<IdentTransacoes, TerminalTransacoes>();
					
					// Expected format is "min:max", for example "1:3", which creates terminals
					// 001, 002 and 003.
					String[] range = cconf.getConfig().getFilaTerminais().split(":");
					int minimo = Integer.valueOf(range[0]).intValue();
					final int maximo = Integer.valueOf(range[1]).intValue();
					logger.info("range de terminais configurado de -> " + minimo + " à " + maximo);

					final String estabelecimento = cconf.getConfig().getEstabelecimento();
					final String loja = cconf.getConfig().getLoja();
					Terminal terminalTemp;
					String codigo;
		
					while (minimo <= maximo) {
						// Pads the number with zeros to three digits, so 7 becomes "007".
						codigo = StringUtil.completaString(String.valueOf(minimo),3,'0',StringUtil.COMPLETAR_ESQUERDA);
						terminalTemp = new Terminal(estabelecimento, loja, codigo);
						terminaisDisponiveis.add(terminalTemp);
						logger.info("terminal "+ codigo + " inicializado.");
						minimo++;
					}

					// Wrapped after filling, so every later access goes through the synchronized
					// views.
					terminaisAtivos =  Collections.synchronizedList(terminaisAtivos);
					terminaisDisponiveis =  Collections.synchronizedList(terminaisDisponiveis);
					aguardandoConfimacao =  Collections.synchronizedMap(aguardandoConfimacao);
					
					// inicializa a thread e controle de terminais em estado de
					// aguardando confirmação
					runnableTimeOut = new RunnableTimeOut(cconf.getConfig().getTimeOutConfirmacao());
					(new Thread(runnableTimeOut)).start();

				} else {
					logger.error("CTFClient não foi configurado para realizar multiplas transações");
				}

			} catch (final Exception exception) {
				// Any exception, including a malformed range, is only logged and leaves the lists
				// null.
				logger.error("Não foi possível recuperar o range de terminais permitidos");
			}
		}
		return terminalManager;
	}

	/**
	 * Recupera um terminal qualquer na lista de disponiveis.
	 * 
	 * @return o primeiro terminal disponivel
	 * @throws InexistentTeminalException
	 *             caso não haja terminal disponível.
	 */
	public synchronized Terminal getTerminalDisponivel()
			throws InexistentTeminalException {
		Terminal terminal = null;
		try {
			synchronized (terminaisDisponiveis) {
				// An empty list throws IndexOutOfBoundsException, which is reported below as no
				// terminal available.
				terminal = terminaisDisponiveis.remove(0);
				synchronized (terminaisAtivos) {
					if (terminaisAtivos.contains(terminal)) {
						// Puts the terminal back at the end of the list, not at the front where it
						// came from.
						terminaisDisponiveis.add(terminal);
						throw new InexistentTeminalException(
								"terminal invalido. terminal ja disponivel na lista de ativos: " + terminal);
					}
					terminaisAtivos.add(terminal);
					// status 1: não disponível
					terminal.setStatus(1);
					logger.info("terminal " + terminal +
								" configurado para não disponível.");
				}
			}
			return terminal;
		} catch (IndexOutOfBoundsException e) {
			throw new InexistentTeminalException(
					"não foi possível atender a solicitação por falta de terminal disponível.");
		}
	}

	/**
	 * Recupera um terminal na lista daqueles que estão em modo "aguardando
	 * confirmação". Aquele deve estar em estado de aguardando conformação para
	 * a identificação d transação passada.
	 * 
	 * @param identTransacoes
	 *            - identificador de transação composto de nsu, numero e
	 *            identificador do terminal.
	 * @return o terminalTransacoes correspondest ao terminal ativo identificado
	 *         por {@code identTransacoes}
	 * @throws InexistentTeminalException
	 *             se não foi encontrado terminal ativo com para a identificação
	 *             provida.
	 */
	public TerminalTransacoes getTerminalAtivo(
			final IdentTransacoes identTransacoes)
			throws InexistentTeminalException {
		return getTerminalAtivo(identTransacoes, true);
	}

	/**
	 * Recupera um terminal na lista daqueles que estão em modo "aguardando
	 * confirmação". Aquele deve estar em estado de aguardando conformação para
	 * a identificação d transação passada.
	 * 
	 * @param identTransacoes
	 *            - identificador de transação composto de nsu, numero e
	 *            identificador do terminal.
	 * @param pegaItem
	 *            - define se realizará a operação de remoção do item
	 * @return o terminalTransacoes correspondest ao terminal ativo identificado
	 *         por {@code identTransacoes}
	 * @throws InexistentTeminalException
	 *             se não foi encontrado terminal ativo com para a identificação
	 *             provida.
	 */
	public TerminalTransacoes getTerminalAtivo(final IdentTransacoes identTransacoes, boolean pegaItem)
			throws InexistentTeminalException {
		TerminalTransacoes resultado;
		synchronized (aguardandoConfimacao) {
			
			resultado = aguardandoConfimacao.get(identTransacoes);
			
			if (resultado == null) {
				throw new InexistentTeminalException(
						"Não foi encontrado terminal disponível: Estab:"
								+ identTransacoes.getIdentTerminal().getEstabelecimento()
								+ ", Loja: "
								+ identTransacoes.getIdentTerminal().getLoja()
								+ ", Fila: "
								+ identTransacoes.getIdentTerminal().getTerminal()
								+ " para o nsu " + identTransacoes.getNsu() + ".");
			} else {
				if (pegaItem) {
					// Each call with pegaItem consumes one pending transaction; the entry leaves
					// the map when the count reaches zero.
					int quantidadeTransacoesAtivas = resultado.getNumeroTransacoes() - 1;
					resultado.setNumeroTransacoes(quantidadeTransacoesAtivas);
					if (resultado.getNumeroTransacoes() > 0) {
						// permanece ativo
						aguardandoConfimacao.put(identTransacoes, resultado);
					} else {
						// remove da lista de terminais aguardandoConfirmação
						aguardandoConfimacao.remove(identTransacoes);
					}
				}
			}
		}
		
		return resultado;
	}

	/**
	 * Adiciona um terminal no estado de disponível. Este deve constar na lista
	 * de terminais ativos.
	 * 
	 * @param terminal
	 *            - terminal a ser liberado
	 */
	public void liberaTerminal(final Terminal terminal) {
		boolean valida = false;

		synchronized (terminaisAtivos) {
			// Only terminals in the active list are released, so a second release of the same
			// terminal is only logged.
			if (terminaisAtivos.contains(terminal)) {
				terminaisAtivos.remove(terminal);
				valida = true;
				logger.info("terminal " + terminal + " removido da lista de ativos.");
			} else {
				valida = false;
				logger.error("terminal nao encontrado na lista de ativos: " + terminal);
			}
		}

		if (valida) {
			synchronized (terminaisDisponiveis) {
				// Guards against duplicates in the available list, which would let one terminal be
				// given out twice.
				if (!terminaisDisponiveis.contains(terminal)) {
					terminaisDisponiveis.add(terminal);
					// status 0: disponível
					terminal.setStatus(0);
					logger.info("terminal "+ terminal + " liberado para disponível.");
				} else {
					logger.error("erro no gerenciamento dos terminais. " +
								 "terminal invalido na lista de disponiveis: " + terminal);
				}
			}
		}
	}

	/**
	 * Coloca um terminal na lista de {@code aguardandoConfimacao}
	 * 
	 * @param identTransacoes
	 * @param terminal
	 */
	public void aguardandoConfirmacao(final IdentTransacoes identTransacoes,
			final Terminal terminal) {

		synchronized (aguardandoConfimacao) {
			
			TerminalTransacoes terminalTransacoes;
			// A repeated identifier increases the pending count instead of replacing the entry,
			// and keeps the earlier terminal.
			terminalTransacoes = aguardandoConfimacao.get(identTransacoes);
	
			int quantidadeTransacoes = 1;
			if (terminalTransacoes == null) {
				terminalTransacoes = new TerminalTransacoes(terminal);
			} else {
				quantidadeTransacoes = 1 + terminalTransacoes.getNumeroTransacoes();
			}
			
			terminalTransacoes.setNumeroTransacoes(quantidadeTransacoes);
			aguardandoConfimacao.put(identTransacoes, terminalTransacoes);
	
			// status 2: aguardando confirmação
			terminal.setStatus(2);
			logger.info("terminal " + terminal + " entrando em estado de aguardando confirmação.");

		}
	}
	
	/**
	 * Returns the live synchronized map itself; callers must lock on it while iterating.
	 */
	protected Map<IdentTransacoes, TerminalTransacoes> getAguardandoConfirmacao(){
		return aguardandoConfimacao;
	}

}
