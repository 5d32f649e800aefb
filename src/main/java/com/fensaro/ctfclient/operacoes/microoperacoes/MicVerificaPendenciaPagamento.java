/*
 * Handles a transaction left pending confirmation before a new operation runs. When
 * confirmarDesfazimento is enabled, it loads the pending records for the resolved terminal through
 * PersistService. It then shows the first record and asks the operator to confirm or undo it.
 * Confirming or undoing runs ProcessConfirmacao or ProcessDesfazimento as a sub-process through
 * ProcessManager; the result is read back from contexto.getSaidaApiTefC(). On success the stored
 * record is removed and that answer is cleared. Returns SUCCESS when nothing needs asking,
 * otherwise CONFIRMED, NOT_CONFIRMED, USER_CANCEL or ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacao;
import com.fensaro.ctfclient.operacoes.action.ProcessDesfazimento;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;

public class MicVerificaPendenciaPagamento extends MicAbstractBase {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String CONFIRMED = "CONFIRMED";
	public static final String NOT_CONFIRMED = "NOT_CONFIRMED";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		
		// With the feature off, pending storage is never read and every operation proceeds.
		if (!config.isConfirmarDesfazimento()) {
			return SUCCESS;
		}

		boolean isMultiTerminal = (entradaIntegracao != null && entradaIntegracao.isMultiTerminal());
		boolean isMultiEC = config.isMultiEC();

		int operacao = 0;
		IdentTerminal identTerminal = null;
		// Operation and terminal come from the integration input only for multi-terminal or
		// multi-EC; operacao is used only in the log line below.
		if (entradaIntegracao!= null  && (isMultiTerminal || isMultiEC)) {
			operacao = entradaIntegracao.getOperacao();
			identTerminal = entradaIntegracao.getIdentTerminal();
		} else {
			operacao = contexto.getOperacao();
			identTerminal = new IdentTerminal(config.getEstabelecimento(), 
					config.getLoja(), 
					config.getTerminal());			 
		}
		
		Collection colDados;
		try {
			// A load failure is treated like having no pending records: it is logged and execute
			// returns SUCCESS.
			colDados = PersistService.getInstance().loadAll(identTerminal);
		} catch (Exception e) {
			logger.warn("nao foi possivel carregar os arquivos de pendencias. Operacao executada: " + operacao);
			colDados = null;
		}

		if (colDados == null || colDados.isEmpty()) {
			return SUCCESS;
		}

		// Follow-up calls, queries and these operations are let through with only a warning even
		// when pending records exist, so they never stop at the prompt.
		if (entradaIntegracao != null &&  (
				entradaIntegracao.getNumeroTransacao() > 1
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey().intValue()
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIRMACAO_PRE_VENDA.getKey().intValue()
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIRMACAO_NSU_CTF.getKey().intValue()
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey().intValue()
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey().intValue()
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_DESFAZIMENTO_NSU_CTF.getKey().intValue()
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_INICIO_DIA.getKey().intValue()
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_ESTATISTICA_MANUAL.getKey().intValue()
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_REIMPRESSAO_ULTIMO_COMPROVANTE.getKey().intValue()
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey().intValue()
				|| entradaIntegracao.getOperacao() == OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey().intValue()
				|| entradaIntegracao.isConsulta())
				) {
			logger.warn("verificação de pendencias desabilitada. transações pendentes = " + colDados.size());
			return SUCCESS;
		}

		// Only the first record in the collection's iteration order is shown; the cast requires
		// PersistService to hold DadosConfirmacaoDesfazimento objects. E.g. NSU 42 is left-padded
		// with '0' to six digits: "NSU: 000042".
		DadosConfirmacaoDesfazimento dados = (DadosConfirmacaoDesfazimento) colDados.iterator().next();
		ControladorPerifericos perifericos = process.getPerifericos();

		LayoutDisplay layout = new LayoutDisplay("TRANSACAO PENDENTE DE CONFIRMACAO");
		layout.addLinha(new Linha(""));
		layout.addLinha(new Linha("NSU: " + StringUtil.completaString(dados.getNsu() + "", 6, '0', StringUtil.COMPLETAR_ESQUERDA), 0));

		SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yy");
		layout.addLinha(new Linha("DATA DA VENDA: " + sdfDate.format(dados.getDataCliente()), 0));

		if (dados.getValorTransacao() != null) {
			// Grouping and decimal symbols follow the JVM default locale; the amount line is left
			// out when the value is null.
			DecimalFormat formatter = new DecimalFormat("#,##0.00");
			layout.addLinha(new Linha("VALOR DA VENDA: " + formatter.format(dados.getValorTransacao()), 0));
		}

		layout.addLinha(new Linha("DESEJA CONFIRMAR?", 0, 2));	
		layout.addLinha(new Linha("[1] - SIM"));
		layout.addLinha(new Linha("[2] - NAO"));

		EventoTeclado teclado;
		// The prompt repeats on any input other than "1" or "2" until the VOLTA finalizing key
		// ends it; VOLTA falls through to USER_CANCEL at the end.
		do {
			teclado = (EventoTeclado) perifericos.capturaDado(layout, true, ConstantesApiAc.CAP_QUESTIONAMENTO_TRANS_PENDENTE);
		} while (!"VOLTA".equals(teclado.getTeclaFinalizadora()) && !"1".equals(teclado.getStringLida())  && !"2".equals(teclado.getStringLida()));

		if ("1".equals(teclado.getStringLida())) {
			ProcessManager gerenciador = ProcessManager.getInstance();
			// subProcess must finish before the next line, because the confirmation's answer is
			// read from contexto.getSaidaApiTefC() right after it returns.
			ProcessConfirmacao confirmacao = new ProcessConfirmacao(process.getProcessConstructorArguments(), entradaIntegracao);
			confirmacao.setParent(process);
			gerenciador.subProcess(process.getIdProcess(), confirmacao);

			// Return codes 0 and 13 both count as success; the removal key is the integration's
			// transaction number, not the NSU of the displayed record, and nothing is removed
			// without integration input.
			if( contexto.getSaidaApiTefC().getRetorno() == 0 || contexto.getSaidaApiTefC().getRetorno() == 13){
				// se NSU for 0, a transacao nao sera deletada.
				if(entradaIntegracao != null && entradaIntegracao.getNumeroTransacao() > 0) {
					String chaveTransacao = String.valueOf(entradaIntegracao.getNumeroTransacao());
					PersistService.getInstance().remove(chaveTransacao, identTerminal);
				}
				LayoutDisplay layoutCancelada = new LayoutDisplay("TRANSACAO CONFIRMADA", ControladorConfCTFClient.TIME_OUT_DELAY);
				perifericos.imprimeDisplay(layoutCancelada);
				// The confirmation's answer is not left for the new transaction: the steps that skip
				// on an earlier answer with return 0 (a "1F", the PIX request) would take it for theirs.
				contexto.setSaidaApiTefC(null);

				return CONFIRMED;
			} else {
				// On failure the sub-process error is copied onto this process so the caller sees
				// why.
				process.setErro(confirmacao.getErro());
				return ERROR;
			}

		} else if ("2".equals(teclado.getStringLida())) {

			// Unlike the first prompt, this confirmation screen is shown once: any answer other
			// than "1" returns USER_CANCEL.
			LayoutDisplay layoutDesfazimento = new LayoutDisplay();
			layoutDesfazimento.addLinha(new Linha("ESSA DECISAO IRA DESFAZER"));
			layoutDesfazimento.addLinha(new Linha("A TRANSACAO NA AUTORIZADORA"));
			layoutDesfazimento.addLinha(new Linha("E O CLIENTE NAO SERA COBRADO."));
			layoutDesfazimento.addLinha(new Linha("CONFIRMAR DECISAO?", 0, 2));
			layoutDesfazimento.addLinha(new Linha("[1] - SIM"));  
			layoutDesfazimento.addLinha(new Linha("[2] - NAO"));

			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(layoutDesfazimento, true, ConstantesApiAc.CAP_QUESTIONAMENTO_TRANS_PENDENTE);
			if ("1".equals(eventoTeclado.getStringLida())) {

				ProcessManager gerenciador = ProcessManager.getInstance();
				// The undo needs the integration input for its transaction number; without it the
				// result is ERROR with no error set on the process.
				if (entradaIntegracao != null) {
					ProcessDesfazimento desfazimento = new ProcessDesfazimento(process.getProcessConstructorArguments(), entradaIntegracao,
							entradaIntegracao.getNumeroTransacao());
					desfazimento.setParent(process);
					gerenciador.subProcess(process.getIdProcess(), desfazimento);

					// Same success rule and removal key as after a confirmation.
					if( contexto.getSaidaApiTefC().getRetorno() == 0 || contexto.getSaidaApiTefC().getRetorno() == 13){
						// se NSU for 0, a transacao nao sera deletada.
						if(entradaIntegracao.getNumeroTransacao() > 0) {
							String chaveTransacao = String.valueOf(entradaIntegracao.getNumeroTransacao());
							PersistService.getInstance().remove(chaveTransacao, identTerminal);
						}
						LayoutDisplay layoutCancelada = new LayoutDisplay("TRANSACAO DESFEITA", ControladorConfCTFClient.TIME_OUT_DELAY);
						perifericos.imprimeDisplay(layoutCancelada);
						// As after a confirmation, the undo's answer is not left for the new transaction.
						contexto.setSaidaApiTefC(null);

						return NOT_CONFIRMED;
					}else {
						process.setErro(desfazimento.getErro());
						return ERROR;
					}
				}
				return ERROR;
			} else {

				return USER_CANCEL;
			}
		}

		// Reached when the first prompt ended with VOLTA rather than "1" or "2".
		return USER_CANCEL;
	}

}
