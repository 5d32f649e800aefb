/*
 * Chooses which business sub-process runs a generic TEF transaction, runs it as a child of the
 * current process, and maps its final state to a return code (SUCCESS, ERROR, REDIRECT or
 * FLUXO_NOT_FOUND_AC). execute derives a flow key from the operation type in the shared contexto
 * and from the TEF input, then adjusts it by the authorizer type in the TEF output (voucher,
 * private label, fuel control, auto). It then either calls processGenericFluxo with a sub-process
 * built by one of the protected create* factories, or calls one of the special handlers. Each
 * route runs the child through ProcessManager, copies the child's error to the parent, and copies
 * non-empty authorizer and network data from the TEF output into contexto. execute must run first,
 * because it stores the constructor arguments that every factory reads.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TipoAutorizadora;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.action.ProcessAuto;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAvs;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCDC;
import com.fensaro.ctfclient.operacoes.action.ProcessConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.action.ProcessCrediario;
import com.fensaro.ctfclient.operacoes.action.ProcessCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoPrivateLabel;
import com.fensaro.ctfclient.operacoes.action.ProcessDebito;
import com.fensaro.ctfclient.operacoes.action.ProcessFuelControl;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoContas;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremio;
import com.fensaro.ctfclient.operacoes.action.ProcessSimulacaoCrediarioCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessVoucher;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.util.TransacoesGenericas;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Executa e verifica qual o processamento de transacoes genericas a ser realizado, os tipos de processamentos genericos
 * possíveis são: 1-Processar transacoes genericas a serem roteadas. 2-Processar fluxos especiais roteados tais como
 * CDC, Avs etc, pois necessitam de um tratamento especifico.
 */
public class MicExecutaProcessTransacoesGenericas extends MicAbstractBase {

	/** atributos - inicio **/

	public static final String ERROR = "ERROR";

	/**
	 * Return codes of execute; the caller decides the next step from these strings.
	 */
	public static final String SUCCESS = "SUCCESS";

	/**
	 * Returned when no branch of execute matches the flow key, after an integration error has been
	 * recorded in contexto.
	 */
	public static final String FLUXO_NOT_FOUND_AC = "FLUXO_NOT_FOUND_AC";

	public static final String FLUXO_NOT_FOUND = "FLUXO_NOT_FOUND";

	public static final String REDIRECT = "REDIRECT";

	/**
	 * Set at the start of each execute call from the running process and read by every create*
	 * factory, so a factory called before execute would pass null to the sub-process constructor.
	 */
	private ProcessConstructorArguments processConstructorArguments;

	/** atributos - fim **/

	/**
	 * construtor padrao
	 */
	public MicExecutaProcessTransacoesGenericas() {
		/** nenhum comportamento adicional **/
	}

	/**
	 * Método executa e verifica qual o processamento de transacoes genericas a ser realizado, os tipos de
	 * processamentos genericos possíveis são: 1-Processar transacoes genericas a serem roteadas. 2-Processar fluxos
	 * especiais roteados tais como CDC, Avs etc, pois necessitam de um tratamento especifico.
	 * 
	 * @param process processo de negocio.
	 * @return estado da execucao.
	 * @throws ExcecaoNaoLocal erro de comunicacao.
	 */
	@Override
	public String execute(final Process process) throws ExcecaoNaoLocal {
		// Stored first because every sub-process factory below builds its child from these
		// arguments.
		this.processConstructorArguments = process.getProcessConstructorArguments();
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		TransacoesGenericas transacoesGenericas =
				TransacoesGenericas.getInstance(saidaApiTefC.getRedeMenuDinamico());
		// Counted before any branch can clear the TEF output in contexto; the count later decides
		// whether the transaction is treated as generic.
		int qtdProdutos = getQtdProdutos(entradaApiTefC, saidaApiTefC);
		// The key comes from the operation type or the TEF input. The checks below can still
		// replace it based on the authorizer type reported in the TEF output.
		int keyFluxo = initKeyFluxo(entradaApiTefC, transacoesGenericas);
		// A debit whose authorizer is VOUCHER is rerouted to the voucher flow and the TEF output
		// in contexto is cleared. The local saidaApiTefC still holds the old object, so the later
		// authorizer checks keep working.
		if (keyFluxo == transacoesGenericas.KEY_FLUXO_DEBITO
				&& saidaApiTefC.getTipoAutorizadora() == TipoAutorizadora.VOUCHER) {
			keyFluxo = transacoesGenericas.KEY_FLUXO_VOUCHER;
			contexto.setSaidaApiTefC(null);
		}
		// Private label rerouting only happens when the configuration enables it; otherwise a
		// private label credit goes through the plain credit flow.
		if (config.isRotearPrivateLabel()) {
			if (keyFluxo == transacoesGenericas.KEY_FLUXO_CREDITO
					&& saidaApiTefC.getTipoAutorizadora() == TipoAutorizadora.PRIVATE_LABEL) {
				keyFluxo = transacoesGenericas.KEY_FLUXO_CREDITO_PRIVATE_LABEL;
			}
		}

		// Credit or debit through a FUEL_CONTROL authorizer is handled here and never reaches the
		// branch chain below.
		if ((keyFluxo == transacoesGenericas.KEY_FLUXO_CREDITO
				|| keyFluxo == transacoesGenericas.KEY_FLUXO_DEBITO)
				&& saidaApiTefC.getTipoAutorizadora() == TipoAutorizadora.FUEL_CONTROL) {
			// Product type 3 goes to the convenio combustivel handler, which keeps the operation
			// type unchanged.
			if (saidaApiTefC.getTipoProduto() == 3) {
				return processKeyConvenioCombustivel(process);
			}
			// The operation type is saved before it is overwritten with OP_FUEL_CONTROL, so a
			// REDIRECT from the child restores the original value.
			String tipoOperacao = contexto.getTipoOperacao();
			contexto.setTipoOperacao(OperationEnum.OP_FUEL_CONTROL.getDescription());

			return processGenericFluxo(process, createProcessFuelControl(), qtdProdutos, tipoOperacao);
		}
		// Captured before any branch rewrites the operation type (CDC, crediario), so every
		// REDIRECT path can put the caller's operation type back.
		final String tipoOperacao = contexto.getTipoOperacao();
		// Must come before the plain debit branch. Otherwise a debit with an AUTO authorizer would
		// be caught as an ordinary debit.
		if (keyFluxo == transacoesGenericas.KEY_FLUXO_DEBITO
				&& TipoAutorizadora.AUTO.equals(saidaApiTefC.getTipoAutorizadora())) {
			Process subProcess = createProcessAuto(transacoesGenericas.KEY_FLUXO_AUTO, transacoesGenericas);
			return processGenericFluxo(process, subProcess, qtdProdutos, tipoOperacao);
		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_CREDITO) {
			Process subProcess = createProcessCredito();
			return processGenericFluxo(process, subProcess, qtdProdutos, tipoOperacao);
		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_DEBITO) {
			Process subProcess = createProcessDebito();
			return processGenericFluxo(process, subProcess, qtdProdutos, tipoOperacao);
		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_VOUCHER) {
			Process subProcess = createProcessVoucher();
			return processGenericFluxo(process, subProcess, qtdProdutos, tipoOperacao);
		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_CONSULTA_CDC) {

			// The operation type is switched to simulation before the consultation child runs. The
			// original value is still passed on so a REDIRECT can restore it.
			contexto.setTipoOperacao(OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription());

			Process subProcess =
					createProcessConsulta(OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription());

			return processGenericFluxo(process, subProcess, qtdProdutos, tipoOperacao);
		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_PRE_AUTORIZACAO) {
			Process subProcess = createProcessPreAutorizacao();
			return processGenericFluxo(process, subProcess, qtdProdutos, tipoOperacao);
		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_PGTO_CONTAS) {
			Process subProcess = createProcessPagamentoContas();
			return processGenericFluxo(process, subProcess, qtdProdutos, tipoOperacao);
		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_AVS) {
			return processKeyFluxoAvs(process, tipoOperacao);
		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_CREDITO_PRIVATE_LABEL) {
			return processKeyFluxoCreditoPrivateLabel(process, tipoOperacao);
		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_PLATAFORMA_PROMOCIONAL) {
			return processKeyFluxoPlataformaPromocional(process, tipoOperacao);
		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_VOUCHER_FROTA) {

			// Same pattern as the fuel control path above: save the current operation type, switch
			// to OP_FUEL_CONTROL, and restore the saved value only on REDIRECT.
			String tipoOperacaoAnterior = contexto.getTipoOperacao();
			contexto.setTipoOperacao(OperationEnum.OP_FUEL_CONTROL.getDescription());

			Process subProcess = createProcessFuelControl();
			return processGenericFluxo(process, subProcess, qtdProdutos, tipoOperacaoAnterior);

		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_CREDIARIO) {

			// Maps the current operation type onto its crediario form. For example,
			// OP_CREDITO_GENERICO becomes OP_CREDIARIO_DE_CREDITO before the crediario child runs.
			String tipoOperacaoCrediario = getTipoOperacaoCrediario();

			contexto.setTipoOperacao(tipoOperacaoCrediario);

			Process subProcess = createProcessCrediario();
			return processGenericFluxo(process, subProcess, qtdProdutos, tipoOperacao);

		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_ATUALIZACAO_CHIP) {

			Process subProcess = createProcessAtualizacaoChip();
			return processGenericFluxo(process, subProcess, qtdProdutos, tipoOperacao);

		} else if (keyFluxo == transacoesGenericas.KEY_FLUXO_AUTO
				|| keyFluxo == transacoesGenericas.KEY_FLUXO_AUTO_CONSULTA_SALDO) {
			// Handles both the auto and the auto balance query keys; createProcessAuto picks the
			// operation description from the key.
			Process subProcess = createProcessAuto(keyFluxo, transacoesGenericas);
			return processGenericFluxo(process, subProcess, qtdProdutos, tipoOperacao);

		} else {
			/** fluxo nao encontrado **/
			logger.error("Keyfluxo não encontrado: " + keyFluxo);
			// This branch is reached for any key not listed above, including the 0 that
			// initKeyFluxo returns when nothing matches.
			contexto.setErroIntegracao(new CodigoErroIntegracao(
					CodigoErroIntegracaoEnum.EXEPROTRAGEN_FLUXO_NOT_FOUND,
					inter.getMessage(MessageEnum.EXEPROTRAGEN_FLUXO_NOT_FOUND)));
			return FLUXO_NOT_FOUND_AC;
		}
	}

	/**
	 * método que obtém a quantidade de produtos.
	 * 
	 * @param entradaApiTefC
	 * @param saidaApiTefC
	 * @return quantidade de produtos.
	 */
	private int getQtdProdutos(EntradaApiTefC entradaApiTefC, SaidaApiTefC saidaApiTefC) {
		// Zero when the input has no product code. Otherwise it is the number of products in the
		// TEF output; for example, three products give 3, which makes the transaction non-generic.
		int rt = 0;
		if (entradaApiTefC.getCodigoProduto() != null) {
			rt = saidaApiTefC.getProdutos().length;
		}
		return rt;
	}

	/**
	 * 
	 * @param entradaApiTefC
	 * @param transacoesGenericas
	 * @return retorna qual o processamento de transacoes genericas a ser realizado, os tipos de processamentos genericos
	 *         possíveis são: 1-Processar transacoes genericas a serem roteadas. 2-Processar fluxos especiais roteados
	 *         tais como CDC, Avs etc, pois necessitam de um tratamento especifico.
	 */
	private int initKeyFluxo(EntradaApiTefC entradaApiTefC, TransacoesGenericas transacoesGenericas) {
		// Resolution order matters. Crediario and credit-crediario simulation win even when a
		// product code is present; next, a product code takes the flow from the TEF input; last,
		// the generic operation types are checked.
		String tipoOperacao = contexto.getTipoOperacao();
		logger.debug("Verificando fluxo - tipoOperacao={}, codigoProduto={}", tipoOperacao,
				entradaApiTefC.getCodigoProduto());
		if (tipoOperacao != null) {
			if (tipoOperacao.equals(OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription())
					|| tipoOperacao.equals(OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription())) {
				return transacoesGenericas.KEY_FLUXO_CREDIARIO;
			} else if (tipoOperacao
					.equals(OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription())) {
				return transacoesGenericas.KEY_FLUXO_CONSULTA_CDC;
			}
		}
		if (entradaApiTefC.getCodigoProduto() != null) {
			// When a product code is given, the flow key is taken as-is from the TEF input, and
			// the operation type is not consulted further.
			return entradaApiTefC.getFluxoTef();
		} else if (tipoOperacao.equals(OperationEnum.OP_DEBITO_GENERICO.getDescription())) {
			return transacoesGenericas.KEY_FLUXO_DEBITO;
		} else if (tipoOperacao.equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())) {
			return transacoesGenericas.KEY_FLUXO_CREDITO;
		} else if (tipoOperacao.equals(OperationEnum.OP_DEB_VOUCHER.getDescription())) {
			return transacoesGenericas.KEY_FLUXO_VOUCHER;
		} else if (tipoOperacao.equals(OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA
				.getDescription())) {
			return transacoesGenericas.KEY_FLUXO_CONSULTA_CDC;
		} else {
			// 0 means no flow was recognised; execute sends this to its not-found branch.
			return 0;
		}
	}

	/**
	 * Método que verifica o tipoOperacao de crediario, e retorna a definição se é credito ou debito.
	 * 
	 * @return tipo de operação do crediario.
	 */
	private String getTipoOperacaoCrediario() {
		// Credit and debit crediario map to themselves, and generic credit and debit map to the
		// matching crediario type. Any other operation type yields null.
		return (contexto.getTipoOperacao()
				.equals(OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription())) ? OperationEnum.OP_CREDIARIO_DE_CREDITO
				.getDescription()
				: (contexto.getTipoOperacao().equals(
						OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription())) ? OperationEnum.OP_CREDIARIO_DE_DEBITO
						.getDescription()
						: (contexto.getTipoOperacao().equals(
								OperationEnum.OP_CREDITO_GENERICO.getDescription())) ? OperationEnum.OP_CREDIARIO_DE_CREDITO
								.getDescription()
								: (contexto.getTipoOperacao().equals(
										OperationEnum.OP_DEBITO_GENERICO.getDescription())) ? OperationEnum.OP_CREDIARIO_DE_DEBITO
										.getDescription()
										: null;
	}

	/**
	 * Processar transacoes genericas a serem roteadas.
	 * 
	 * @param subProcess subprocesso.
	 * @return estado da execucao.
	 * @throws ExcecaoNaoLocal erro de comunicacao.
	 */
	private String processGenericFluxo(final Process process, final Process subProcess,
			final int qtdProdutos, String tipoOperacao) throws ExcecaoNaoLocal {
		// With more than one product, the transaction is marked non-generic and the TEF output is
		// cleared. With 0 or 1 product it is marked generic and the output is kept.
		if (qtdProdutos > 1) {
			contexto.setTransacaoGenerica(false);
			contexto.setSaidaApiTefC(null);
		} else {
			contexto.setTransacaoGenerica(true);
		}

		subProcess.setParent(process);
		// The child's state and error are read right after this call, so this code relies on the
		// child having finished when the call returns.
		ProcessManager.getInstance().subProcess(process.getIdProcess(), subProcess);

		// Copied before any state check, so the parent carries the child's error on the error,
		// redirect and success paths alike.
		process.setErro(subProcess.getErro());
		// Reads the TEF output after the child ran. If it was cleared earlier and the child set
		// nothing, the helper skips the copy because it ignores null.
		preencheDadosRetorno1F(contexto.getSaidaApiTefC());

		if (subProcess.getState() == Process.STATE_ERROR)
			return ERROR;

		// Only a redirect restores the operation type saved by the caller. On error or success,
		// any type the branch set (fuel control, simulation, crediario) stays in contexto.
		if (subProcess.getState() == Process.STATE_REDIRECT) {
		    contexto.setTipoOperacao(tipoOperacao);
			return REDIRECT;
		}

		return SUCCESS;
	}

	/**
	 * processar fluxos especiais roteados tais como CDC, Avs etc, pois necessitam de um tratamento especifico.
	 * 
	 * @param process processo de negocio.
	 * @return estado da execucao.
	 * @throws ExcecaoNaoLocal erro de comunicacao.
	 */
	private String processKeyFluxoAvs(final Process process, String tipoOperacao) throws ExcecaoNaoLocal {
		final Process process2 = createProcessConsultaAvs();
		// The TEF output is cleared before the AVS query runs, so any data copied back afterwards
		// comes only from what the child leaves in contexto.
		contexto.setSaidaApiTefC(null);
		process2.setParent(process);
		ProcessManager.getInstance().subProcess(process.getIdProcess(), process2);
		process.setErro(process2.getErro());

		// The operation is set to AVS query only after the child has run, whatever the child's
		// outcome.
		contexto.setOperacao(OperationEnum.OP_CONSULTA_AVS.getKey());
		preencheDadosRetorno1F(contexto.getSaidaApiTefC());

		// As on the other routes, the subprocess error has been copied to the parent above.
		if (process2.getState() == Process.STATE_ERROR)
			return ERROR;

        if (process2.getState() == Process.STATE_REDIRECT) {
            contexto.setTipoOperacao(tipoOperacao);
            return REDIRECT;
        }

		return SUCCESS;
	}

	/**
	 * Processa o fluxo de credito de private label.
	 * 
	 * @param process processo de negocio.
	 * @return estado da execucao.
	 * @throws ExcecaoNaoLocal erro de comunicacao.
	 */
	private String processKeyFluxoCreditoPrivateLabel(final Process process, String tipoOperacao)
			throws ExcecaoNaoLocal {
		final Process process2 = createProcessCreditoPrivateLabel();

		// Private label always runs as a generic transaction with a fresh TEF output, whatever the
		// product count.
		contexto.setTipoOperacao(OperationEnum.OP_CRED_PRIVATE_LABEL.getDescription());
		contexto.setSaidaApiTefC(null);
		contexto.setTransacaoGenerica(true);
		process2.setParent(process);
		ProcessManager.getInstance().subProcess(process.getIdProcess(), process2);
		process.setErro(process2.getErro());
		preencheDadosRetorno1F(contexto.getSaidaApiTefC());

		if (process2.getState() == Process.STATE_ERROR)
			return ERROR;

        if (process2.getState() == Process.STATE_REDIRECT) {
            contexto.setTipoOperacao(tipoOperacao);
            return REDIRECT;
        }

		return SUCCESS;
	}

	/**
	 * processar fluxos especiais roteados para resgate de premio.
	 * 
	 * @param process processo de negocio.
	 * @return estado da execucao.
	 * @throws ExcecaoNaoLocal erro de comunicacao.
	 */
	private String processKeyFluxoPlataformaPromocional(final Process process, String tipoOperacao)
			throws ExcecaoNaoLocal {

		final Process process2 = createProcessResgatePremio();
		contexto.setSaidaApiTefC(null);
		process2.setParent(process);
		ProcessManager.getInstance().subProcess(process.getIdProcess(), process2);
		process.setErro(process2.getErro());

		// Set after the child finishes, as on the AVS path.
		contexto.setOperacao(OperationEnum.OP_RESGATE_PREMIO.getKey());

		preencheDadosRetorno1F(contexto.getSaidaApiTefC());

		if (process2.getState() == Process.STATE_ERROR)
			return ERROR;

        if (process2.getState() == Process.STATE_REDIRECT) {
            contexto.setTipoOperacao(tipoOperacao);
            return REDIRECT;
        }

		return SUCCESS;
	}

	/**
	 * processar fluxos especiais roteados para convenio combustivel.
	 * 
	 * @param process processo de negocio.
	 * @return estado da execucao.
	 * @throws ExcecaoNaoLocal erro de comunicacao.
	 */
	private String processKeyConvenioCombustivel(final Process process) throws ExcecaoNaoLocal {
		// Read here rather than passed in, because execute calls this handler before it captures
		// the operation type; no operation type is changed on this path.
		String tipoOperacao = contexto.getTipoOperacao();
		final ProcessConvenioCombustivel process2 = createProcessConvenioCombustivel();
		// Unlike the other routes, this child receives the parent's peripherals directly.
		process2.setPerifericos(process.getPerifericos());
		process2.setParent(process);
		ProcessManager.getInstance().subProcess(process.getIdProcess(), process2);

		process.setErro(process2.getErro());
		preencheDadosRetorno1F(contexto.getSaidaApiTefC());

		if (process2.getState() == Process.STATE_ERROR)
			return ERROR;

        if (process2.getState() == Process.STATE_REDIRECT) {
            contexto.setTipoOperacao(tipoOperacao);
            return REDIRECT;
        }

		return SUCCESS;
	}

	/**
	 * Copies authorizer and network data from the TEF output into contexto. The authorizer date is
	 * set only if contexto has none yet, so the first value wins. Each other field is overwritten
	 * whenever the output has a non-empty value, so an empty value never erases what contexto
	 * already holds.
	 */
	private void preencheDadosRetorno1F(SaidaApiTefC saidaApiTefC) {
		if (saidaApiTefC != null) {
			if (contexto.getDataAutorizadora() == null) {
				contexto.setDataAutorizadora(saidaApiTefC.getDataAutorizadora());
			}
			if (!VerifyContentUtil.verificaConteudoVazio(saidaApiTefC.getCodigoVan())) {
				contexto.setCodigoVan(saidaApiTefC.getCodigoVan());
			}
			if (!VerifyContentUtil.verificaConteudoVazio(saidaApiTefC.getNomeVan())) {
				contexto.setNomeVan(saidaApiTefC.getNomeVan());
			}
			// The authorizer code uses its own emptiness check instead of the general one used for
			// the other fields.
			if (!VerifyContentUtil
					.verificaConteudoVazioCodigoAutorizadora(saidaApiTefC.getCodigoAutorizadora())) {
				contexto.setCodigoAutorizadora(saidaApiTefC.getCodigoAutorizadora());
			}
			if (!VerifyContentUtil.verificaConteudoVazio(saidaApiTefC.getNomeAutorizadora())) {
				contexto.setNomeAutorizadora(saidaApiTefC.getNomeAutorizadora());
			}
			if (!VerifyContentUtil.verificaConteudoVazio(saidaApiTefC
					.getCodigoInstituicaoFinanceira())) {
				contexto.setCodigoInstituicaoFinanceira(saidaApiTefC.getCodigoInstituicaoFinanceira());
			}

			if (!VerifyContentUtil
					.verificaConteudoVazio(saidaApiTefC.getNomeInstituicaoFinanceira())) {
				contexto.setNomeInstituicaoFinanceira(saidaApiTefC.getNomeInstituicaoFinanceira());
			}
		}
	}

	protected ProcessDebito createProcessDebito() {
		return new ProcessDebito(this.processConstructorArguments);
	}

	protected ProcessCredito createProcessCredito() {
		return new ProcessCredito(this.processConstructorArguments);
	}

	protected ProcessVoucher createProcessVoucher() {
		return new ProcessVoucher(this.processConstructorArguments);
	}

	/**
	 * Reads the TEF output from contexto. With no minimum installments it builds a CDC
	 * consultation for the given operation; otherwise it builds a credit-crediario simulation,
	 * which ignores the operation argument.
	 */
	protected Process createProcessConsulta(String TipoOperacao) {
		if (contexto.getSaidaApiTefC().getMinParcelas() == null) {
			return new ProcessConsultaCDC(this.processConstructorArguments, TipoOperacao);
		} else {
			return new ProcessSimulacaoCrediarioCredito(this.processConstructorArguments);
		}

	}

	protected ProcessPreAutorizacao createProcessPreAutorizacao() {
		return new ProcessPreAutorizacao(this.processConstructorArguments);
	}

	protected ProcessPagamentoContas createProcessPagamentoContas() {
		return new ProcessPagamentoContas(this.processConstructorArguments);
	}

	protected ProcessConsultaAvs createProcessConsultaAvs() {
		return new ProcessConsultaAvs(this.processConstructorArguments);
	}

	protected ProcessCreditoPrivateLabel createProcessCreditoPrivateLabel() {
		return new ProcessCreditoPrivateLabel(this.processConstructorArguments);
	}

	protected ProcessResgatePremio createProcessResgatePremio() {
		return new ProcessResgatePremio(this.processConstructorArguments);
	}

	protected ProcessFuelControl createProcessFuelControl() {
		return new ProcessFuelControl(this.processConstructorArguments);
	}

	protected ProcessCrediario createProcessCrediario() {
		return new ProcessCrediario(this.processConstructorArguments);
	}

	protected ProcessAtualizacaoChip createProcessAtualizacaoChip() {
		return new ProcessAtualizacaoChip(this.processConstructorArguments);
	}
	
	/**
	 * Always uses the convenio combustivel authorization operation, together with the integration
	 * input held in contexto.
	 */
	protected ProcessConvenioCombustivel createProcessConvenioCombustivel(){			
		return new ProcessConvenioCombustivel(this.processConstructorArguments, contexto.getEntradaIntegracao(),
				OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription());
	}
	
	/**
	 * KEY_FLUXO_AUTO maps to OP_AUTO and KEY_FLUXO_AUTO_CONSULTA_SALDO maps to
	 * OP_AUTO_CONSULTA_SALDO. Any other key builds the child with a null operation description.
	 */
	protected ProcessAuto createProcessAuto(int keyFluxo, TransacoesGenericas transacoesGenericas){
		if(keyFluxo == transacoesGenericas.KEY_FLUXO_AUTO){
			return new ProcessAuto(this.processConstructorArguments, OperationEnum.OP_AUTO.getDescription());
		}
		else if(keyFluxo == transacoesGenericas.KEY_FLUXO_AUTO_CONSULTA_SALDO){
			return new ProcessAuto(this.processConstructorArguments, OperationEnum.OP_AUTO_CONSULTA_SALDO.getDescription());
		}
		return new ProcessAuto(this.processConstructorArguments, null);
	}

}
