package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.QrCodeGenerator;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;
import java.math.BigDecimal;
import java.util.Calendar;

public class CTFClientCore {

	private final QrCodeGenerator			qrCodeGenerator;

	private static MinoniaLogger				logger;

	private static ControladorPerifericos	controladorPerifericos;
	private static ControladorConfCTFClient	controladorConfCTFClient;

	private static CTFClientCore			instance;

	/**
	 * Gives each process a fresh TEF controller but the shared peripherals controller before
	 * handing it to the process manager.
	 */
	private void executeProcess(final com.fensaro.ctfclient.operacoes.Process process) {
		process.setApitef(ControladorApitefC.newInstancia());
		process.setPerifericos(controladorPerifericos);
		ProcessManager.getInstance().process(process);
	}

	/**
	 * Checks that the transaction type belongs to the group allowed for the requested operation.
	 * Card query accepts any type; QR code, PIX, financing and typed-credit queries and
	 * cancellations accept only their own code; an operation not listed always yields false.
	 */
	private boolean validaGrupoTransacao(final int operacao, final int tipoTransacao) {
		boolean ret = false;
		if (operacao == OperationEnum.OP_DEBITO.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_DEBITO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_DEB_PRE_DATADO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_DEB_PARCELADO_COM_PARC_AVISTA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_DEB_PARCELADO_SEM_PARC_AVISTA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_DEB_CDC_COM_PARC_AVISTA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_DEB_CDC_SEM_PARC_AVISTA.getKey().intValue();
		else if (operacao == OperationEnum.OP_CREDITO.getKey().intValue()
				|| operacao == OperationEnum.OP_CRED_DIGITADO.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CREDITO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey().intValue();
		else if (operacao == OperationEnum.OP_CRED_IATA.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CRED_IATA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_IATA_COM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_IATA_SEM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO_IATA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO_IATA_COM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_DIGITADO_IATA_SEM_JUROS.getKey().intValue();
		else if (operacao == OperationEnum.OP_CRED_PRIVATE_LABEL.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CRED_PRIVATE_LABEL.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_PRIVATE_LABEL_DIGITADO.getKey().intValue();
		else if (operacao == OperationEnum.OP_DEB_VOUCHER.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_DEB_VOUCHER.getKey().intValue();
		else if (operacao == OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CONSULTA_CDC_GENERICO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CONSULTA_CDC_SEM_PARC_AVISTA.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getKey().intValue();
		else if (operacao == OperationEnum.OP_CONSULTA_CARTAO.getKey().intValue())
			ret = true;
		else if (operacao == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey().intValue()
				|| operacao == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey().intValue()
				|| operacao == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CREDITO.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey().intValue()
					|| tipoTransacao == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey().intValue();
		else if (operacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CARTAO.getKey().intValue();
		else if (operacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getKey().intValue();
		else if (operacao == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_ATIVACAO_CARTAO_PREPAGO.getKey().intValue();
		else if (operacao == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_RECARGA_CARTAO_PREPAGO_POSA.getKey().intValue();
		else if (operacao == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey().intValue())
			ret = tipoTransacao == OperationEnum.OP_RESGATE_CARTAO_PREPAGO_POSA.getKey().intValue();
		else if (operacao == OperationEnum.OP_QR_CODE_GENERICO.getKey().intValue())
			ret = operacao == tipoTransacao;
		else if (operacao == OperationEnum.OP_PIX_PAYMENT.getKey().intValue())
			ret = operacao == tipoTransacao;
		else if (operacao == OperationEnum.OP_CONSULTA_FINANCIAMENTO_CREDITO.getKey().intValue())
			ret = operacao == tipoTransacao;
		else if (operacao == OperationEnum.OP_CONSULTA_CREDITO_DIGITADO.getKey().intValue())
			ret = operacao == tipoTransacao;
		else if (operacao == OperationEnum.OP_CANCELAMENTO_GENERICO.getKey().intValue()
				|| operacao == OperationEnum.OP_CANCELAMENTO_CRED.getKey().intValue()
				|| operacao == OperationEnum.OP_CANCELAMENTO_DEB.getKey().intValue())
			ret = operacao == tipoTransacao;
		return ret;
	}

	/**
	 * Returns an identifier for the query held by the context; the source depends on whether the
	 * integration input is a card query.
	 */
	private long getIdentConsulta(final ContextoCTFClient contexto) {
		long ret;
		if (contexto.getEntradaIntegracao() != null
				&& contexto.getEntradaIntegracao().getOperacao() == OperationEnum.OP_CONSULTA_CARTAO.getKey()
						.intValue()) {
			// For a card query the identifier is the authorizer's timestamp in milliseconds;
			// without a response or date it falls back to 0, so callers cannot tell two failed
			// queries apart by this value.
			if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getDataAutorizadora() != null) {
				final Calendar now = Calendar.getInstance();
				now.setTime(contexto.getSaidaApiTefC().getDataAutorizadora());
				ret = now.getTimeInMillis();
			} else {
				logger.warn("Consulta não efetuada ou data não recuperada, a captura do timestamp não pôde ser realizada");
				ret = 0;
			}
		} else
			ret = contexto.hashCode();
		return ret;
	}

	/**
	 * Builds the generic internal-error reply with a fixed error code and a retry message.
	 */
	private SaidaCTFClient getSaidaCTFClientErro(final IdentTerminal terminal, final EntradaCTFClient entrada,
			final boolean multiloja, final boolean temCodigoMultitransacao) {
		return getSaidaCTFClientErro(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5331", "TENTE NOVAMENTE",
				terminal, entrada, multiloja, temCodigoMultitransacao);
	}

	/**
	 * Wraps a single message line into the array form used by the full builder.
	 */
	private SaidaCTFClient getSaidaCTFClientErro(final int codigoRetorno, final String codigoErro, final String mensagem,
			final IdentTerminal terminal, final EntradaCTFClient entrada, final boolean multiloja,
			final boolean temCodigoMultitransacao) {
		return getSaidaCTFClientErro(codigoRetorno, codigoErro, new String[] { mensagem }, terminal, entrada, multiloja, temCodigoMultitransacao);
	}

	/**
	 * Builds a refusal reply and logs it. Entry and terminal may be null; the fields that depend
	 * on them are then left for the validation step to default.
	 */
	private SaidaCTFClient getSaidaCTFClientErro(final int codigoRetorno, final String codigoErro,
			final String[] mensagem, final IdentTerminal terminal, final EntradaCTFClient entrada,
			final boolean multiloja, final boolean temCodigoMultitransacao) {
		final SaidaCTFClient ret = new SaidaCTFClient(codigoRetorno, codigoErro, mensagem);
		logger.info("transação recusada: " + terminal + " retorno=" + codigoRetorno + " erro=" + codigoErro);
		if (entrada != null) {
			ret.setOperacao(entrada.getOperacao());
			ret.setDocumento(entrada.getNumeroCupom());
		}
		if (terminal != null) {
			ret.setEstabelecimento(terminal.getEstabelecimento());
			ret.setLoja(terminal.getLoja());
			ret.setTerminal(terminal.getTerminal());
		}
		// The multitransaction code is set only when multi-store mode, a multitransaction code and
		// a terminal are all present.
		if (multiloja && temCodigoMultitransacao && terminal != null)
			ret.setCodigoMultitransacao(IdentTerminal.parseCodigoMultitransacao(terminal));
		// The value from the TEF API input wins over the value sent by the caller, so an error
		// reply reports the amount actually being processed when one exists.
		final EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		if (entradaApiTefC != null && entradaApiTefC.getValorTransacao() != null)
			ret.setValorTransacao(entradaApiTefC.getValorTransacao());
		else if (entrada != null && entrada.getValorTransacao() != null)
			ret.setValorTransacao(entrada.getValorTransacao());
		// Runs last so that any field left null by the steps above is filled with zero or an empty
		// string before the reply goes out.
		validaSaidaCTFClient(ret);
		return ret;
	}

	/**
	 * Replaces null numeric fields with zero and null text fields with an empty string, so
	 * consumers of the reply never see null in these fields. Fields already set are kept.
	 */
	private void validaSaidaCTFClient(final SaidaCTFClient saida) {
		if (saida.getTaxaJuros() == null)
			saida.setTaxaJuros(new BigDecimal(0));
		if (saida.getValorParcela() == null)
			saida.setValorParcela(new BigDecimal(0));
		if (saida.getValorTransacao() == null)
			saida.setValorTransacao(new BigDecimal(0));
		if (saida.getValorTotal() == null)
			saida.setValorTotal(new BigDecimal(0));
		if (saida.getNomeVan() == null)
			saida.setNomeVan("");
		if (saida.getNomeCliente() == null)
			saida.setNomeCliente("");
		if (saida.getNomeOperacao() == null)
			saida.setNomeOperacao("");
		if (saida.getCodigoAprovacao() == null)
			saida.setCodigoAprovacao("");
		// An empty message still carries one empty line rather than a zero-length array.
		if (saida.getMensagemCTF() == null)
			saida.setMensagemCTF(new String[] {""});
		if (saida.getNomeTransacao() == null)
			saida.setNomeTransacao("");
		if (saida.getStatusTransacao() == null)
			saida.setStatusTransacao("");
	}

	protected ControladorPerifericos getControladorPerifericos() {
		return controladorPerifericos;
	}

	protected ControladorConfCTFClient getControladorConfCTFClient() {
		return controladorConfCTFClient;
	}

	@Deprecated
	public QrCodeGenerator getQrCodeGenerator() {
		return qrCodeGenerator;
	}

	/** Rethrows the given throwable without the compiler requiring it to be declared. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
