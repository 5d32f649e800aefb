package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.OperationEnum;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.action.ProcessAdesaoSeguro;
import com.fensaro.ctfclient.operacoes.action.ProcessAlteracaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessAtivacaoSolucaoCerta;
import com.fensaro.ctfclient.operacoes.action.ProcessAtualizacaoChip;
import com.fensaro.ctfclient.operacoes.action.ProcessAtualizacaoParticipante;
import com.fensaro.ctfclient.operacoes.action.ProcessAutenticacaoTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessAuto;
import com.fensaro.ctfclient.operacoes.action.ProcessAutorizacaoIATA;
import com.fensaro.ctfclient.operacoes.action.ProcessBaixaTecnicaManual;
import com.fensaro.ctfclient.operacoes.action.ProcessBypass;
import com.fensaro.ctfclient.operacoes.action.ProcessCancelamento;
import com.fensaro.ctfclient.operacoes.action.ProcessCancelamentoMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCapturaCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessCapturaDadosPinpad;
import com.fensaro.ctfclient.operacoes.action.ProcessCargaProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.action.ProcessCargaTabelaForcada;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPrepago;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPrepagoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessCartaoPresente;
import com.fensaro.ctfclient.operacoes.action.ProcessCashPrivateLabel;
import com.fensaro.ctfclient.operacoes.action.ProcessConfigurarTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoDesfazimentoNSUCTF;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreAutorizacaoWEB;
import com.fensaro.ctfclient.operacoes.action.ProcessConfirmacaoPreVenda;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAnaliticaSpc;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAnaliticaSpcWeb;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAvs;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaAvsMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCPFPromocaoShell;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaCheque;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaContaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaFinanciamentoCreditoWeb;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaPendencia;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaSaldo;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaStatusTransacao;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaTelefoneCreditoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessConvenioCombustivel;
import com.fensaro.ctfclient.operacoes.action.ProcessCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.action.ProcessCredito;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoCartaoQualidade;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoCelular;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDebito4All;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigital;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoDigitalMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoIATA;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoMultiTerminal;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoPrivateLabel;
import com.fensaro.ctfclient.operacoes.action.ProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.action.ProcessDepositoCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessDepositoConta;
import com.fensaro.ctfclient.operacoes.action.ProcessDesbloqueioCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessDescontoProdutosPromocionais;
import com.fensaro.ctfclient.operacoes.action.ProcessDesfazimento;
import com.fensaro.ctfclient.operacoes.action.ProcessDesfazimentoGeral;
import com.fensaro.ctfclient.operacoes.action.ProcessDotz;
import com.fensaro.ctfclient.operacoes.action.ProcessECO;
import com.fensaro.ctfclient.operacoes.action.ProcessEcommerceAutenticado;
import com.fensaro.ctfclient.operacoes.action.ProcessEmprestimo;
import com.fensaro.ctfclient.operacoes.action.ProcessEstatisticaManual;
import com.fensaro.ctfclient.operacoes.action.ProcessFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.action.ProcessFuelControl;
import com.fensaro.ctfclient.operacoes.action.ProcessGeracaoBeneficio;
import com.fensaro.ctfclient.operacoes.action.ProcessIdentificacaoAssociado;
import com.fensaro.ctfclient.operacoes.action.ProcessInicioDia;
import com.fensaro.ctfclient.operacoes.action.ProcessOperacoesDrogao;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoContas;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoDinheiroBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessPixPayment;
import com.fensaro.ctfclient.operacoes.action.ProcessPixQuery;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacao;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacaoAdicional;
import com.fensaro.ctfclient.operacoes.action.ProcessPreAutorizacaoWEB;
import com.fensaro.ctfclient.operacoes.action.ProcessQrCodeGenerico;
import com.fensaro.ctfclient.operacoes.action.ProcessRecargaCartaoPrePago;
import com.fensaro.ctfclient.operacoes.action.ProcessRecargaCartaoPrePagoPOSA;
import com.fensaro.ctfclient.operacoes.action.ProcessReimpressaoComprovante;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateBrPremmia;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateCartaoPrePagoPOSA;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessResgateFidelidade;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremio;
import com.fensaro.ctfclient.operacoes.action.ProcessResgatePremiosShell;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessSaqueTransferencia;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPFuncoesADM;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPOperacoesCheque;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPVendaCartao;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIPVendaQrCode;
import com.fensaro.ctfclient.operacoes.action.ProcessTefIpEnvioFacil;
import com.fensaro.ctfclient.operacoes.action.ProcessTesteComunicacao;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesGenericas;
import com.fensaro.ctfclient.operacoes.action.ProcessTransacoesSAA;
import com.fensaro.ctfclient.operacoes.action.ProcessTrocaSenha;
import com.fensaro.ctfclient.operacoes.action.ProcessTroco;
import com.fensaro.ctfclient.operacoes.action.ProcessUltimoComprovante;
import com.fensaro.ctfclient.operacoes.action.ProcessValeGas;
import com.fensaro.ctfclient.operacoes.action.ProcessVcMais;
import com.fensaro.ctfclient.operacoes.action.ProcessVoucher;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Entry point that turns an integration request into the Process that runs it. The logger factory,
 * configuration controller and logger are static, so every instance shares them. Only the QR code
 * generator belongs to each instance.
 */
public class CTFClientCore {

	private static MinoniaLoggerFactory minoniaLoggerFactory;
	private static ControladorConfCTFClient controladorConfCTFClient;
	private static MinoniaLogger logger;
	private final QrCodeGenerator qrCodeGenerator;

	/**
	 * Descobre qual processo deve ser utilizado.
	 *
	 * @param entradaCtrl - dados de entrada.
	 *
	 * @return processo a ser executado.
	 */
	private com.fensaro.ctfclient.operacoes.Process getProcess(EntradaCTFClientCtrl entradaCtrl) {

		// Default transaction number is 1. Only a single undo under TEF IP or TEF Disc integration
		// replaces it with the number sent by the caller. Every other branch that needs a number
		// reads it straight from the input.
		int numeroTransacao = 1;
		OperationEnum operationEnum = OperationEnum.getEnumByKey(entradaCtrl.getOperacao());

		// The input is published in the Contexto before any process is built. Constructors and
		// process steps that read the integration input from the Contexto therefore see this
		// request.
		Contexto.getContexto().setEntradaIntegracao(entradaCtrl);
		// A single arguments object is built per request and carries the resolved operation. All
		// branches share it, so a process cannot tell which case label selected it except through
		// this enum.
		ProcessConstructorArguments processConstructorArguments = new ProcessConstructorArguments(minoniaLoggerFactory,
				qrCodeGenerator, operationEnum);

		switch (operationEnum) {
		case OP_CRED_CARTAO_QUALIDADE:
			return new ProcessCreditoCartaoQualidade(processConstructorArguments, entradaCtrl);
		case OP_PIX_PAYMENT:
			return new ProcessPixPayment(processConstructorArguments);
		case OP_PIX_QUERY:
			return new ProcessPixQuery(processConstructorArguments);
		case OP_QR_CODE_GENERICO:
			return new ProcessQrCodeGenerico(processConstructorArguments, entradaCtrl);
		case OP_CONSULTA_CPF_PROMOCAO_SHELL:
			return new ProcessConsultaCPFPromocaoShell(processConstructorArguments, entradaCtrl);
		case OP_RESGATE_PREMIO_SHELL:
			return new ProcessResgatePremiosShell(processConstructorArguments, entradaCtrl);
		case OP_ATUALIZACAO_PARTICIPANTE:
			return new ProcessAtualizacaoParticipante(processConstructorArguments, entradaCtrl);
		case OP_GERACAO_BENEFICIO:
			return new ProcessGeracaoBeneficio(processConstructorArguments, entradaCtrl);
		case OP_CONFIRMACAO:
			return new ProcessConfirmacao(processConstructorArguments, entradaCtrl);
		case OP_DESFAZIMENTO:
			// With TEF IP or TEF Disc, the caller's transaction number is kept and passed on.
			// Otherwise the input itself is reset to 1, so the input and the constructor argument
			// both say transaction 1.
			if(controladorConfCTFClient.getConfig().isIntegracaoTefIP() || controladorConfCTFClient.getConfig().isIntegracaoTefDisc()) {
				numeroTransacao = entradaCtrl.getNumeroTransacao();
			}else {
				entradaCtrl.setNumeroTransacao(1);
			}
			return new ProcessDesfazimento(processConstructorArguments, entradaCtrl, numeroTransacao);
		case OP_DESFAZIMENTO_TODAS_TRANS:
			// Undoing all transactions always starts from transaction 1, whatever number the
			// caller sent. The input is overwritten so later readers agree with the argument.
			entradaCtrl.setNumeroTransacao(1);
			return new ProcessDesfazimentoGeral(processConstructorArguments, entradaCtrl, 1);
		case OP_CREDIARIO_DE_CREDITO:
		case OP_CRED_PARC_COM_JUROS:
		case OP_CRED_PARC_SEM_JUROS:
		case OP_DEB_VOUCHER:
		case OP_CREDIARIO_DE_DEBITO:
		case OP_SIMULACAO_CREDIARIO_DE_CREDITO:
		case OP_CREDITO:
			return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl, operationEnum.getDescription());
		case OP_VOUCHER:
			return new ProcessVoucher(processConstructorArguments, entradaCtrl);
		case OP_DEBITO:
		case OP_DEB_PRE_DATADO:
		case OP_DEB_PARCELADO_COM_PARC_AVISTA:
		case OP_DEB_PARCELADO_SEM_PARC_AVISTA:
		case OP_DEB_CDC_COM_PARC_AVISTA:
		case OP_DEB_CDC_SEM_PARC_AVISTA:
		case OP_DEB_CDC_GENERICO:
			// Issuer authentication is checked first and wins over the generic path for every
			// debit variant. Without it, all these variants run under the generic debit
			// description rather than their own.
			if(entradaCtrl.isAutenticacaoEmissor()) {
				return new ProcessEcommerceAutenticado(processConstructorArguments, entradaCtrl);
			} else {
				return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl,
						OperationEnum.OP_DEBITO_GENERICO.getDescription());
			}
		case OP_DEBITO_GENERICO:
		case OP_OUTRAS_TRANSACOES:
			// This overload takes value and coupon number separately and always passes the DEFAULT
			// origin. It differs from the generic credit case below, which forwards the origin
			// sent in the input.
			return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl.getValorTransacao(), entradaCtrl.getNumeroCupom(), operationEnum.getDescription(), OrigemTransacaoEnum.DEFAULT);
		case OP_CONSULTA_CDC_GENERICO:
			/*Operação genérica tratada como consulta com parcela à vista*/
		case OP_CONSULTA_CDC_SEM_PARC_AVISTA:
		case OP_CONSULTA_CDC_COM_PARC_AVISTA:

			// All three CDC queries share the description of the query with an up-front
			// installment. The specific variant is told apart only through the operation in the
			// arguments object.
			return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl, OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription());
		case OP_CRED_DIGITADO:
		case OP_CRED_DIGITADO_PARC_COM_JUROS:
		case OP_CRED_DIGITADO_PARC_SEM_JUROS:

			// Order of checks for typed credit: issuer authentication first, then multi-terminal,
			// and only then the generic credit path under the generic credit description.
			if(entradaCtrl.isAutenticacaoEmissor()) {
				return new ProcessEcommerceAutenticado(processConstructorArguments, entradaCtrl);
			} else {
				if(entradaCtrl.isMultiTerminal()) {
					return new ProcessCreditoMultiTerminal(processConstructorArguments, entradaCtrl);
				} else {
					return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl,
							OperationEnum.OP_CREDITO_GENERICO.getDescription());
				}
			}
		case OP_CREDITO_GENERICO:
			// The transaction value is copied into the API TEF C input held in the Contexto before
			// the process is built. This step relies on that object already existing in the
			// Contexto.
			Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaCtrl.getValorTransacao());
			// Unlike the generic debit case above, the origin comes from the input rather than the
			// DEFAULT value.
			return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl.getValorTransacao(), entradaCtrl.getNumeroCupom(), operationEnum.getDescription(), entradaCtrl.getOrigemTransacao());
		case OP_CRED_PRIVATE_LABEL:
		case OP_CRED_PRIVATE_LABEL_DIGITADO:
		case OP_CONSULTA_PRIVATE_LABEL:
		case OP_CONSULTA_PRIVATE_LABEL_DIGITADO:
			return new ProcessCreditoPrivateLabel(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC:
			// The same process class serves both cash operations. The third argument chooses the
			// mode: 1 for this operation, 2 for the query below.
			return new ProcessCashPrivateLabel(processConstructorArguments, entradaCtrl, 1);
		case OP_CONSULTA_CASH_PRIVATE_LABEL:
			return new ProcessCashPrivateLabel(processConstructorArguments, entradaCtrl, 2);
		case OP_CRED_IATA_GENERICO:
		case OP_CRED_IATA:
		case OP_CRED_IATA_COM_JUROS:
		case OP_CRED_IATA_SEM_JUROS:
		case OP_CRED_DIGITADO_IATA:
		case OP_CRED_DIGITADO_IATA_COM_JUROS:
		case OP_CRED_DIGITADO_IATA_SEM_JUROS:
			return new ProcessCreditoIATA(processConstructorArguments, entradaCtrl);
		case OP_AUT_IATA_GENERICO:
		case OP_AUT_IATA:
		case OP_AUT_IATA_DIGITADO:
		case OP_AUT_IATA_DIGITADO_SEM_JUROS:
		case OP_AUT_IATA_SEM_JUROS:
			return new ProcessAutorizacaoIATA(processConstructorArguments, entradaCtrl);
		case OP_CONFIRMACAO_PRE_AUT_GENERICO:
		case OP_CONFIRMACAO_PRE_AUT:
		case OP_CONFIRMACAO_PRE_AUT_COM_JUROS:
		case OP_CONFIRMACAO_PRE_AUT_SEM_JUROS:
		case OP_CONFIRMACAO_PRE_AUT_DIGITADO:
		case OP_CONFIRMACAO_PRE_AUT_DIGITADO_COM_JUROS:
		case OP_CONFIRMACAO_PRE_AUT_DIGITADO_SEM_JUROS:
			// Multi-terminal confirmations split on the pre-authorization capture type. Only the
			// value 1 goes to the multi-terminal credit flow, and any other value goes to the web
			// confirmation. Single-terminal confirmations ignore the capture type.
			if(entradaCtrl.isMultiTerminal()) {
				if(entradaCtrl.getTipoCapturaPreAutorizacao() == 1) {
					return new ProcessCreditoMultiTerminal(processConstructorArguments, entradaCtrl);
				} else {
					return new ProcessConfirmacaoPreAutorizacaoWEB(processConstructorArguments, entradaCtrl);
				}
			} else {
				return new ProcessConfirmacaoPreAutorizacao(processConstructorArguments, entradaCtrl);
			}
		case OP_CANCELAMENTO_CRED:
		case OP_CANCELAMENTO_DEB:
		case OP_CANCELAMENTO_GENERICO:
		case OP_CANCELAMENTO_PRE_AUT:
		case OP_CANCELAMENTO_DIGITADO:
			// The operation in the input is rewritten before the process is built. The typed
			// cancellation keeps its own key, while credit, debit, pre-authorization and generic
			// cancellations all become the generic cancellation key. Code reading the operation
			// from the input afterwards sees the collapsed key.
			if (operationEnum == OperationEnum.OP_CANCELAMENTO_DIGITADO) {
				entradaCtrl.setOperacao(operationEnum.getKey());
			} else {
				entradaCtrl.setOperacao(OperationEnum.OP_CANCELAMENTO_GENERICO.getKey());
			}

			// The description is chosen separately from the key. Pre-authorization cancellation
			// keeps its own description, and every other case, including the typed one, uses the
			// generic cancellation description. The multi-terminal process does not receive this
			// description.
			String description = (operationEnum == OperationEnum.OP_CANCELAMENTO_PRE_AUT) ? operationEnum.getDescription() :
				OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription();

			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessCancelamentoMultiTerminal(processConstructorArguments, entradaCtrl);
			} else {
				return new ProcessCancelamento(processConstructorArguments, entradaCtrl, description);
			}
		case OP_ESTORNO_PAG:
			// Payment reversal reuses the cancellation processes but leaves the operation in the
			// input unchanged. The single-terminal constructor here takes no description.
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessCancelamentoMultiTerminal(processConstructorArguments, entradaCtrl);
			} else {
				return new ProcessCancelamento(processConstructorArguments, entradaCtrl);
			}
		case OP_CONSULTA_AVS:
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessConsultaAvsMultiTerminal(processConstructorArguments, entradaCtrl);
			} else {
				return new ProcessConsultaAvs(processConstructorArguments, entradaCtrl);
			}
		case OP_REIMPRESSAO_OUTRO_COMPROVANTE:
			return new ProcessReimpressaoComprovante(processConstructorArguments, entradaCtrl);
		case OP_CONSULTA_FICHA_COMPENSACAO:
		case OP_CONSULTA_CONVENIO:
		case OP_PGTO_FICHA_COMPENSACAO:
		case OP_PGTO_CONVENIO:
		case OP_PGTO_CONVENIO_COM_CONSULTA:
		case OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA:
			return new ProcessCorrespondenteBancario(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_CONSULTA_CHEQUE:
		case OP_GARANTIA_CHEQUE:
			// Check query and check guarantee share one process and are told apart only by
			// description.
			return new ProcessConsultaCheque(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), operationEnum.getDescription());
		case OP_PAGUE_CONTAS_CONCECIONARIA:
		case OP_PAGUE_CONTAS_FICHA_COMPENSACAO:
			// Both bill types use the same process with the flag set to false. No branch in this
			// method passes true.
			return new ProcessPagamentoContas(processConstructorArguments, entradaCtrl, false);
		case OP_CONSULTA_FATURA_CARTAO:
		case OP_CONSULTA_FATURA_CARTAO_DETALHADA:
		case OP_PAGAMENTO_FATURA_CARTAO:
			// The third argument is always null from this method. The three invoice operations
			// differ only by description.
			return new ProcessPagamentoFaturaCartao(processConstructorArguments, entradaCtrl, null, operationEnum.getDescription());
		case OP_PRE_AUT_CRED_GENERICO:
		case OP_PRE_AUT_CRED:
		case OP_PRE_AUT_CRED_DIGITADO:
		case OP_PRE_AUT_ADMINISTRADORA:
		case OP_PRE_AUT_LOJISTA:
			// Multi-terminal pre-authorization goes to the WEB process, and the single-terminal
			// case goes to the regular process.
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessPreAutorizacaoWEB(processConstructorArguments, entradaCtrl);
			} else {
				return new ProcessPreAutorizacao(processConstructorArguments, entradaCtrl);
			}
		case OP_CARGA_TABELA:
			return new ProcessCargaTabelaForcada(processConstructorArguments);
		case OP_CONSULTA_VALORES_CREDITO_DIGITAL:
		case OP_COMPRA_CREDITO_DIGITAL:
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessCreditoDigitalMultiTerminal(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
			} else {
				return new ProcessCreditoDigital(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), operationEnum.getDescription());
			}
		case OP_INICIO_DIA:
			return new ProcessInicioDia(processConstructorArguments, entradaCtrl);
		case OP_CONSULTA_CARTAO:
			return new ProcessConsultaCartao(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao());
		case OP_BYPASS:
		case OP_VENDA_PBM_GETNET_AVISTA:
		case OP_VENDA_PBM_GETNET_SEM_JUROS:
		case OP_VENDA_PBM_GETNET_COM_JUROS:
			return new ProcessBypass(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao());
		case OP_CREDITO_CELULAR_AVISTA:
		case OP_CREDITO_CELULAR_PARC_LOJISTA:
		case OP_CREDITO_CELULAR_PARC_ADMINISTRADORA:
			return new ProcessCreditoCelular(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao());
		case OP_COMPRA_VALE_GAS:
			return new ProcessValeGas(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom());
		case OP_TROCO_SURPRESA:
			return new ProcessTroco(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom(), operationEnum.getDescription());
		case OP_RESGATE_PREMIO:
			return new ProcessResgatePremio(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao());
		case OP_ESTATISTICA_MANUAL:
			return new ProcessEstatisticaManual(processConstructorArguments, entradaCtrl);
		case OP_BAIXA_TECNICA_MANUAL:
			return new ProcessBaixaTecnicaManual(processConstructorArguments, entradaCtrl.getNumeroTransacao());
		case OP_CONSULTA_FINANCIAMENTO_CREDITO:
		case OP_CONSULTA_CREDITO_DIGITADO:
			// Both keys are logged as redirected to the financing query, including when the key
			// already is that query. The two keys then follow the same multi-terminal split.
			logger.info("transação " + operationEnum.getKey().toString() + " redirecionada para " + OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO);
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessConsultaFinanciamentoCreditoWeb(processConstructorArguments, entradaCtrl);
			} else {
				return new ProcessConsultaFinanciamentoCredito(processConstructorArguments, entradaCtrl);
			}
		case OP_SAQUE_CREDITO:
		case OP_SAQUE_DEBITO:
		case OP_SIMULACAO_SAQUE_CREDITO:
			return new ProcessSaqueCartao(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_TEF_IP_MENU_ADM:
			return new ProcessTefIPFuncoesADM(processConstructorArguments, entradaCtrl);
		case OP_TEF_IP_VENDA_CARTAO:
			return new ProcessTefIPVendaCartao(processConstructorArguments, entradaCtrl);
		case OP_TEF_IP_CHEQUE:
			return new ProcessTefIPOperacoesCheque(processConstructorArguments, entradaCtrl);
		case OP_TEF_IP_ENVIO_FACIL:
			return new ProcessTefIpEnvioFacil(processConstructorArguments, entradaCtrl);
		case OP_TEF_IP_VENDA_QR_CODE:
			return new ProcessTefIPVendaQrCode(processConstructorArguments, entradaCtrl);
		case OP_FUEL_CONTROL:
		case OP_RESERVA_FUEL_CONTROL:
			// The operation description is stored in the Contexto as the operation type before the
			// process is built, so fuel control and reservation can be told apart from it.
			Contexto.getContexto().setTipoOperacao(operationEnum.getDescription());
			return new ProcessFuelControl(processConstructorArguments, entradaCtrl);
		case OP_REIMPRESSAO_ULTIMO_COMPROVANTE:
			return new ProcessUltimoComprovante(processConstructorArguments);
		case OP_CONFIGURACAO_TERMINAL:
			return new ProcessConfigurarTerminal(processConstructorArguments);
		case OP_CONSULTA_DROGAO_COM_CARTAO:
		case OP_CONSULTA_DROGAO_COM_CPF:
		case OP_PAGAMENTO_EMS_DROGAO:
			return new ProcessOperacoesDrogao(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), operationEnum.getDescription());
		case OP_CONSULTA_SAQUE_DEBITO:
		case OP_CONSULTA_SAQUE_CREDITO:
			return new ProcessConsultaSaldo(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_SAQUE_TRANSFERENCIA_CREDITO:
		case OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO:
			return new ProcessSaqueTransferencia(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_RESGATE_FIDELIDADE:
			return new ProcessResgateFidelidade(processConstructorArguments, entradaCtrl);
		case OP_RECARGA_CARTAO_PREPAGO:
			return new ProcessRecargaCartaoPrePago(processConstructorArguments, entradaCtrl);
		case OP_RECARGA_CARTAO_PREPAGO_POSA:
			return new ProcessRecargaCartaoPrePagoPOSA(processConstructorArguments, entradaCtrl);
		case OP_RESGATE_CARTAO_PREPAGO_POSA:
			return new ProcessResgateCartaoPrePagoPOSA(processConstructorArguments, entradaCtrl);
		case OP_CONSULTA_ANALITICA_SPC:
			if(entradaCtrl.isMultiTerminal()) {
				return new ProcessConsultaAnaliticaSpcWeb(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom(), entradaCtrl.getIdentTerminal());
			} else {
				return new ProcessConsultaAnaliticaSpc(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom(), entradaCtrl.getIdentTerminal());
			}
		case OP_INJECAO_MANUAL_CHAVE_DUKPT:
			// Manual DUKPT key injection always passes 0 as the transaction number and the DEFAULT
			// origin, whatever the input carries.
			return new ProcessCriptografiaDUKPT(processConstructorArguments, operationEnum.getDescription(), entradaCtrl, 0, OrigemTransacaoEnum.DEFAULT);
		case OP_CONSULTA_CARTAO_PRESENTE:
		case OP_RECARGA_CARTAO_PRESENTE:
		case OP_ATIVACAO_CARTAO_PRESENTE:
			return new ProcessCartaoPresente(processConstructorArguments, operationEnum.getDescription(), entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom());
		case OP_DEPOSITO_COM_DOCUMENTO:
			return new ProcessDepositoConta(processConstructorArguments, entradaCtrl);
		case OP_DEPOSITO_COM_CARTAO:
			return new ProcessDepositoCartao(processConstructorArguments, entradaCtrl);
		case OP_CARGA_PRODUTOS_PROMOCIONAIS:
			return new ProcessCargaProdutosPromocionais(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom());
		case OP_DESCONTO_PRODUTOS_PROMOCIONAIS:
			return new ProcessDescontoProdutosPromocionais(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), entradaCtrl.getNumeroCupom(), entradaCtrl.getIdentTerminal());
		case OP_CONSULTA_PENDENCIAS:
			return new ProcessConsultaPendencia(processConstructorArguments, entradaCtrl);
		case OP_TROCA_SENHA:
			return new ProcessTrocaSenha(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao());
		case OP_CONFIRMACAO_PRE_VENDA:
			return new ProcessConfirmacaoPreVenda(processConstructorArguments, entradaCtrl);
		case OP_CONFIRMACAO_NSU_CTF:
		case OP_DESFAZIMENTO_NSU_CTF:
			return new ProcessConfirmacaoDesfazimentoNSUCTF(processConstructorArguments, entradaCtrl, entradaCtrl.getNumeroTransacao(), operationEnum.getDescription());
		case OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO:
		case OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO:
			return new ProcessConvenioCombustivel(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_CONSULTA_TELEFONE_CREDITO_DIGITAL:
			return new ProcessConsultaTelefoneCreditoDigital(processConstructorArguments, entradaCtrl);
		case OP_CAPTURA_CREDITO:
			return new ProcessCapturaCredito(processConstructorArguments, entradaCtrl);
		case OP_DOTZ_ACUMULO:
		case OP_DOTZ_RESGATE:
		case OP_DOTZ_CONSULTA_SALDO:
		case OP_DOTZ_CONSULTA_EXTRATO:
			return new ProcessDotz(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_IDENTIFICACAO_CARTAO_ASSOCIADO:
		case OP_IDENTIFICACAO_CARTAO_ASSOCIADO_DIGITADO:
			return new ProcessIdentificacaoAssociado(processConstructorArguments);
		case OP_ATIVACAO_CARTAO_PREPAGO:
		case OP_PRE_AUTORIZACAO_CARTAO_PREPAGO:
		case OP_DESATIVACAO_CARTAO_PREPAGO:
		case OP_VENDA_FASTPIN:
		case OP_RETORNO_FASTPIN:
			// Every prepaid card operation except the combined activation and pre-authorization
			// passes false. Only the case below passes true.
			return new ProcessCartaoPrepago(processConstructorArguments, false, entradaCtrl);
		case OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO:
			return new ProcessCartaoPrepago(processConstructorArguments, true, entradaCtrl);
		case OP_ATUALIZACAO_CHIP:
			return new ProcessAtualizacaoChip(processConstructorArguments);
		case OP_AUTO:
		case OP_AUTO_CONSULTA_SALDO:
			// Both auto operations share one process and are told apart by description only. No
			// input is passed.
			return new ProcessAuto(processConstructorArguments, operationEnum.getDescription());
		case OP_CAPTURA_DADO_PINPAD:
			return new ProcessCapturaDadosPinpad(processConstructorArguments, entradaCtrl);
		case OP_EMISSAO_VALE_TROCA:
		case OP_RESGATE_VALE_TROCA:
		case OP_CONSULTA_REIMPRESSAO_VALE_TROCA:
		case OP_REIMPRESSAO_VALE_TROCA:
		case OP_CONSULTA_GARANTIA_ESTENDIDA:
		case OP_CONSULTA_GARANTIA_ROUBO_FURTO:
		case OP_PAGAMENTO_GARANTIA_EXTENDIDA:
		case OP_PAGAMENTO_GARANTIA_ROUBO_FURTO:
		case OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA:
		case OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA:
		case OP_CONSULTA_ASSOCIADO:
		case OP_COMPRA_ASSOCIADO:
		case OP_CARGA_HABILITACAO_CARTAO_PRESENTE:
		case OP_RESGATE_CARTAO_PRESENTE_SAA:
		case OP_CONSULTA_CARTAO_PRESENTE_SAA:
		case OP_CARGA_HABILITACAO_CUPONAGEM:
		case OP_CONSULTA_CUPONAGEM:
		case OP_RESGATE_CUPONAGEM:
			// All of these operations share one process built only from the arguments and the
			// description. The input is not passed to the constructor.
			return new ProcessTransacoesSAA(processConstructorArguments, operationEnum.getDescription());
		case OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC:
			return new ProcessConsultaEstabelecimentosMultiEC(processConstructorArguments, entradaCtrl);
		case OP_RESGATE_FACIL:
		case OP_RESGATE_FACIL_EXTRATO:
			// As with fuel control, the description is placed in the Contexto as the operation
			// type before the process is built.
			Contexto.getContexto().setTipoOperacao(operationEnum.getDescription());
			return new ProcessResgateFacil(processConstructorArguments, entradaCtrl.getNumeroTransacao());
		case OP_ECO:
			return new ProcessECO(processConstructorArguments);
		case OP_ATIVACAO_SERVICO_SOLUCAO_CERTA:
			return new ProcessAtivacaoSolucaoCerta(processConstructorArguments);
		case OP_CONSULTA_FIDELIDADE_MILHAS:
		case OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS:
			return new ProcessFidelidadeMilhas(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_ALTERACAO_PRE_AUT:
			return new ProcessAlteracaoPreAutorizacao(processConstructorArguments, entradaCtrl);
		// Credit and debit build the same class. Only the description passed in tells them apart.
		case OP_CREDITO_4ALL:
			return new ProcessCreditoDebito4All(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_DEBITO_4ALL:
			return new ProcessCreditoDebito4All(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_DESBLOQUEIO_CARTAO:
			return new ProcessDesbloqueioCartao(processConstructorArguments, entradaCtrl);
		case OP_CONSULTA_CARTAO_PREPAGO_DIGITAL:
		case OP_CARTAO_PREPAGO_DIGITAL:
			return new ProcessCartaoPrepagoDigital(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_CONSULTA_CONTA:
		case OP_CONSULTA_CONTA_CREDITO:
			return new ProcessConsultaContaCartao(processConstructorArguments, entradaCtrl);
		case OP_SIMULACAO_EMPRESTIMO:
		case OP_EMPRESTIMO:
			return new ProcessEmprestimo(processConstructorArguments, entradaCtrl);
		case OP_PAGAMENTO_FATURA_CARTAO_CREDITO:
		case OP_PAGAMENTO_CONTA_BANCARIA:
		case OP_PAGAMENTO_CONTA_CONCESSIONARIA:
			return new ProcessCredito(processConstructorArguments, entradaCtrl, operationEnum.getDescription());
		case OP_PAGAMENTO_VCMAIS:
			return new ProcessVcMais(processConstructorArguments);
		case OP_ADESAO_SEGURO:
			return new ProcessAdesaoSeguro(processConstructorArguments, entradaCtrl);
		case OP_PRE_AUTORIZACAO_ADICIONAL:
			return new ProcessPreAutorizacaoAdicional(processConstructorArguments, entradaCtrl);
		case OP_TESTE_COMUNICACAO_5N:
			return new ProcessTesteComunicacao(processConstructorArguments);
		case OP_RESGATE_BR_PREMMIA:
			return new ProcessResgateBrPremmia(processConstructorArguments);
		case OP_PAGAMENTO_DINHEIRO_BR_PREMMIA:
			return new ProcessPagamentoDinheiroBrPremmia(processConstructorArguments);
		case OP_AUTENTICACAO_TERMINAL:
			return new ProcessAutenticacaoTerminal(processConstructorArguments);
		case OP_GENERICA:
			return new ProcessTransacoesGenericas(processConstructorArguments, entradaCtrl.getNumeroTransacao(), entradaCtrl, "");
		case OP_CONSULTA_STATUS_TRANSACAO:
			return new ProcessConsultaStatusTransacao(processConstructorArguments, entradaCtrl);
		// Any operation without a case is logged and yields null, so callers must check for null
		// before running the result.
		default: {
			logger.error(String.format("Processo %d não encontrado...", operationEnum.getKey()));
			return null;
		}
		}
	}

}
