/*
 * Validates a payment code for a titulo (type 1) or convenio (type 2) document and fills in the
 * document's value and due date. The type comes from the first three digits, and a typed line is
 * accepted block by block across repeated calls to execute. Progress is kept between calls in the
 * shared Contexto (numeroBloco, tipoConta, capture and confirmation flags) and in the partial code
 * on EntradaApiTefC. A CONTINUE_READING result asks the caller to call again with the next block.
 * Invalid input goes through limpaCodBarrasRetornaSaidaMic, which shows an error, clears the
 * barcode and picks INVALID_CODE or ERROR_AC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoCodigoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoDigitoInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.tiposgerais.CodigoFebraban;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.FormatoCodigoBarrasEnum;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.AbstractCodigoPagamento;
import com.fensaro.ctfclient.operacoes.model.CodigoBarrasConvenio;
import com.fensaro.ctfclient.operacoes.model.CodigoBarrasTitulo;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.CodigoPagamentoTitulo;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.LinhaDigitavelTitulo;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.codigobarras.CalculadorDigito;
import com.fensaro.ctfclient.tools.util.codigobarras.CodigoBarrasUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Microoperacao que valida o codigo de barras ou a linha digitavel de um
 * documento de pagamento (titulo ou convenio). Recebe EntradaApiTefC e
 * EntradaIntegracao do contexto.
 */
public class MicValidaCodigoBarras {
	
	/*
	 * Documentos cujos tres primeiros digitos sao maiores ou iguais a este valor sao tratados como convenio
	 */
	public static final int INICIO_PRIMEIROS_DIGITOS_DOC_CONVENIO = 810;
	
	/**
	 * Result codes of execute. ERROR_AC is returned for an operation that does not match the
	 * document type, and by limpaCodBarrasRetornaSaidaMic when there is no integration input or
	 * its barcode is not empty.
	 */
	public static final String ERROR_AC = "ERROR_AC";
	public static final String INVALID_CODE = "INVALID_CODE";
	public static final String CONTINUE_READING = "CONTINUE_READING";
	
	public static final String DOCUMENT_ALREADY_READ = "DOCUMENT_ALREADY_READ";
	/**
	 * SUCESS means the code is fully validated, UNECESSARY means a consulta subprocess skipped
	 * validation, and BARCODE_BYPASS means the entry format has validation turned off.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String UNECESSARY = "UNECESSARY";
	public static final String BARCODE_BYPASS = "BARCODE_BYPASS";
	
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	/**
	 * Each call handles the input of one step: a whole code, or one typed block whose number is
	 * read from Contexto. It returns one of the result codes above, and it throws when neither a
	 * barcode nor a typed line is given.
	 */
	public String execute(final com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {

		// Returns before anything is read or changed, so the context is left exactly as it was.
		if (Contexto.getContexto().isSubProcessConsulta()) {
			return UNECESSARY;
		}

		final InternacionalizacaoUtil messages;
		messages = InternacionalizacaoUtil.getInstance();
		final ControladorPerifericos controladorPerifericos = process.getPerifericos();
		final EntradaApiTefC entradaApiTefC	= Contexto.getContexto().getEntradaApiTefC();
		final EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		// requireNonNull throws NullPointerException when the configuration controller has no
		// instance, before any input is checked.
		final ConfCTFClient confCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();

		final String codigoBarras;

		// A barcode takes precedence over a typed line when both are set. With neither, the method
		// throws instead of returning a result code.
		if (entradaApiTefC.getCodigoBarras() == null && entradaApiTefC.getLinhaDigitavel() == null) {
			logger.error("Código para pagamento não informado!");
			throw new IllegalArgumentException("Código para pagamento não informado!");
		} else if ((entradaApiTefC.getCodigoBarras() != null)) {
			codigoBarras = entradaApiTefC.getCodigoBarras();
		} else {
			codigoBarras = entradaApiTefC.getLinhaDigitavel();
		}

		logger.debug("numeroDocumentoUltimoDigitado: " + codigoBarras);

		String numeroDocumento;

		int numeroBloco = Contexto.getContexto().getNumeroBloco();
		logger.debug("numeroBloco: " + numeroBloco);
		// From the second block on, the new input is appended to the blocks already accepted. For
		// example, a partial of 12 digits plus a 12-digit block gives a 24-character
		// numeroDocumento.
		if (numeroBloco > 1) {
			numeroDocumento = entradaApiTefC.getCodigoBarrasParcial() + codigoBarras;
			logger.debug("CodigoBarrasParcial + numeroDocumentoUltimoDigitado: " + numeroDocumento);
		} else {
			numeroDocumento = codigoBarras;
		}

		int tipoConta;

		// The bypass applies only to barcode input, not to a typed line, and it skips
		// classification and every digit check.
		if ((entradaApiTefC.getCodigoBarras() != null)
				&& !(entradaApiTefC.getFormatoCodigoBarrasEnum().isValidacaoCodHabilitada())) {
			logger.debug("Barcode Bypass: Nao valida o codigo de barras quando iniciado com: "
					+ entradaApiTefC.getFormatoCodigoBarrasEnum().getId());
			if (codigoBarras.length() > 48) {
				logger.trace("numeroDocumento.length()>48");
				return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, controladorPerifericos);
			}
			logger.debug("ModoEntradaCodigoBarras: " + entradaApiTefC.getFormatoCodigoBarrasEnum().getId());

			// Pads the raw barcode, not numeroDocumento, with zeros on the left to 48 characters.
			// For example, a 44-digit code gets four leading zeros.
			final String numeroDocumentoBypass = StringUtil.completaString(entradaApiTefC.getCodigoBarras(), 48, '0', StringUtil.COMPLETAR_ESQUERDA);
			logger.debug("numeroDocumento bypass: " + numeroDocumentoBypass);

			entradaApiTefC.setCodigoBarras(numeroDocumentoBypass);
			
			return BARCODE_BYPASS;
		}

		// The document type is worked out only on the first block. Later blocks use the tipoConta
		// stored in Contexto, which is read back below.
		if (numeroBloco == 1) {

			tipoConta = obtemTipoConta(numeroDocumento);
			// 0 means the prefix is shorter than three characters or is not numeric.
			if (tipoConta == 0) {
				return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, controladorPerifericos);
			}
			// The operation is checked only when there is integration input. On a mismatch the
			// error is stored in Contexto and ERROR_AC is returned without showing the
			// invalid-code message.
			if (entradaIntegracao != null) {
				logger.debug("Operacao: {}", entradaIntegracao.getOperacao());
				if (!isOperacaoValidaParaDocumento(entradaIntegracao.getOperacao(), tipoConta)) {
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
							CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA,
							messages.getMessage(MessageEnum.VALCODBAR_OPERACAO_NAO_PERMITIDA)));
					return ERROR_AC;
				}
			}
			Contexto.getContexto().setTipoConta(tipoConta);
		}
		tipoConta = Contexto.getContexto().getTipoConta();
		logger.debug("Tipo Conta: " + tipoConta);
		logger.debug("ModoEntradaCodigoBarras: " + entradaApiTefC.getFormatoCodigoBarrasEnum().getId());

		// For a typed titulo, a fifth block of 10 characters or fewer is padded on the left to 14
		// before being appended. For example, "12345" becomes "00000000012345".
		if ((tipoConta == 1) && entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)
				&& (numeroBloco == 5) && (codigoBarras.length() <= 10)) {
			numeroDocumento = entradaApiTefC.getCodigoBarrasParcial()
					+ StringUtil.completaString(codigoBarras, 14, '0', StringUtil.COMPLETAR_ESQUERDA);
			logger.debug("codigo completo com zeros a esquerda: numeroDocumento: " + numeroDocumento);
		}

		// When the combined number is shorter than 44, a convenio at block 4 must be exactly 12
		// characters and pass the group check. A titulo at block 5 must be exactly 10 characters;
		// it is prefixed with "00" to reach 12 before the same check, so "1234567890" is checked
		// as "001234567890".
		if (numeroDocumento.length() < 44) {
			logger.trace("numeroDocumento.length()<44");
			if ((tipoConta == 2) && (numeroBloco == 4)) {
				logger.trace("CONVENIO:QUANTIDADE_BLOCOS_CONVENIO");
				if (numeroDocumento.length() != 12) {
					logger.trace("numeroDocumento.length()!=12");
					return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, controladorPerifericos);
				} else {
					logger.trace("numeroDocumento.length()==12");
					try {
						CodigoFebraban.validaDigitoGrupo(numeroDocumento);
					} catch (final ExcecaoDigitoInvalido e) {
						return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, controladorPerifericos);
					}
				}
			} else if ((tipoConta == 1) && (numeroBloco == 5)) {
				logger.trace("TITULO:QUANTIDADE_BLOCOS_TITULO");
				if (numeroDocumento.length() != 10) {
					logger.trace("numeroDocumento.length()!=10");
					return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, controladorPerifericos);
				} else {
					logger.trace("numeroDocumento.length()==10");
					try {
						CodigoFebraban.validaDigitoGrupo("00" + numeroDocumento);
					} catch (final ExcecaoDigitoInvalido e) {
						return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, controladorPerifericos);
					}
				}
			}
		}
		// Set once the check digits of a typed convenio have been removed. The digit-failure
		// handler uses it to decide whether to restart block capture.
		boolean retirado = false;

		try {
			final String numeroDocumentoRetirado;
			String numeroDocumentoComDigitos = null;

			// Typed convenio: the input is taken in four blocks, and each call validates and
			// stores one block.
			if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)
					&& (tipoConta == 2)) {
				logger.trace("CAPTURA_TECLADO:CONVENIO");
				// A full 48-digit entry on the first block has all four blocks validated at once.
				// numeroBloco is then set to 4, so the increment below makes it 5 and reading
				// ends.
				if ((numeroBloco == 1) && (numeroDocumento.length() == 48)) { // ENTROU EM FORMATO DE CODIGO DE BARRAS
					logger.debug("numeroBloco == 1 && numeroDocumento.ength() == 48 ");
					for (int i = 1; i < 5; i++) {
						CodigoBarrasUtil.validaBlocoParcialConvenio(numeroDocumento, i);
					}
					numeroBloco = 4; // apenas para que a condicao "if (numeroBloco > 4)" seja satisfeita
				} else {
					// The first typed block must be exactly 12 characters. On failure tipoConta is
					// reset to 0, so the next entry is classified again.
					if ((numeroBloco == 1) && (numeroDocumento.length() != 12)) {
						logger.debug("numeroBloco == 1 && numeroDocumento.length() != 12");
						Contexto.getContexto().setTipoConta(0);
						return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, controladorPerifericos);
					}
					logger.trace("validaBlocoParcialConvenio");
					// Validates only the block at position numeroBloco inside the combined number.
					CodigoBarrasUtil.validaBlocoParcialConvenio(numeroDocumento, numeroBloco);
				}
				// Starts an empty partial so the concatenation below does not prepend the text
				// "null".
				if (entradaApiTefC.getCodigoBarrasParcial() == null) {
					logger.trace("entradaApiTefC.getCodigoBarrasParcial() == null");
					entradaApiTefC.setCodigoBarrasParcial("");
				}

				logger.debug("CodigoBarrasParcial: " + entradaApiTefC.getCodigoBarrasParcial() + codigoBarras);

				// Appends the raw input (codigoBarras), not the combined numeroDocumento, so the
				// partial grows by one block per call.
				entradaApiTefC.setCodigoBarrasParcial(entradaApiTefC.getCodigoBarrasParcial() + codigoBarras);
				numeroBloco++;
				logger.debug("numeroBloco: " + numeroBloco);
				Contexto.getContexto().setNumeroBloco(numeroBloco);
				
				// Reads the stored counter back; up to 4 means more blocks are needed and the
				// caller must call execute again.
				if (Contexto.getContexto().getNumeroBloco() <= 4) {
					return CONTINUE_READING;
				}

				// Once all blocks are in, the check digits are removed for validation and the
				// model. The version with digits is kept for the value stored at the end.
				numeroDocumentoRetirado = AbstractCodigoPagamento.retiraDigitos(numeroDocumento);
				numeroDocumentoComDigitos = numeroDocumento;
				numeroDocumento = numeroDocumentoRetirado;
				retirado = true;
			}

			// A convenio gets the general digit check. A scanned titulo gets a modulo 11 check
			// with the arguments shown. A typed titulo goes through block capture like the
			// convenio, but with five blocks.
			if (tipoConta == 2) {
				CodigoFebraban.validaDigitoGeral(numeroDocumento);
			} else if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_LIDO)) {
				logger.trace("CAPTURA_SCANNER : CAPTURA_SCANNER_OU_LEITOR_DOCUMENTOS");
				logger.trace("CalculadorDigito.validaDigitoModulo11");
				CalculadorDigito.validaDigitoModulo11(numeroDocumento, 5, 1);
			} else if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)) {
				logger.trace("CAPTURA_TECLADO");
				// Input of 33 characters or more on the first block is taken as a whole line. It
				// is formatted, all five blocks are validated, and numeroBloco is set to 5 so the
				// increment makes it 6 and reading ends.
				if ((numeroBloco == 1) && (numeroDocumento.length() >= 33)) { // ENTROU EM FORMATO DE CODIGO DE BARRAS
					logger.trace("numeroBloco == 1 && numeroDocumento.length() >= 33");
					numeroDocumento = CodigoBarrasUtil.formataLinhaDigitavelTitulo(numeroDocumento);
					for (int i = 1; i < 6; i++) {
						CodigoBarrasUtil.validaBlocoParcialTituloDigitavel(numeroDocumento, i);
					}
					numeroBloco = 5; // apenas para que a condicao "if (numeroBloco > 5)" seja satisfeita
				} else {
					logger.trace("Captura Bloco: " + numeroBloco);
					// A typed first block must be exactly 10 characters; on failure the type is
					// cleared for reclassification.
					if ((numeroBloco == 1) && (numeroDocumento.length() != 10)) {
						Contexto.getContexto().setTipoConta(0);
						return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, controladorPerifericos);
					}
					CodigoBarrasUtil.validaBlocoParcialTituloDigitavel(numeroDocumento, numeroBloco);
				}
				if (entradaApiTefC.getCodigoBarrasParcial() == null) {
					entradaApiTefC.setCodigoBarrasParcial("");
				}
				entradaApiTefC.setCodigoBarrasParcial(entradaApiTefC.getCodigoBarrasParcial() + codigoBarras);

				numeroBloco++;
				Contexto.getContexto().setNumeroBloco(numeroBloco);
				if (numeroBloco <= 5) {
					/*
					 * Se o numero de blocos for maior que 5 significa que ja leu todos os blocos
					 * necessarios
					 */
					return CONTINUE_READING;
				}
			}

			// A scanned titulo becomes a CodigoBarrasTitulo and a typed titulo a
			// LinhaDigitavelTitulo. A convenio becomes a CodigoBarrasConvenio. Any other type
			// leaves the model null.
			final AbstractCodigoPagamento codigoPagamento;

			if (tipoConta == 1) {
				if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_LIDO)) {
					codigoPagamento = new CodigoBarrasTitulo(numeroDocumento);
				} else {
					codigoPagamento = new LinhaDigitavelTitulo(numeroDocumento);
				}
			} else if (tipoConta == 2) {
				codigoPagamento = new CodigoBarrasConvenio(numeroDocumento);
			} else {
				codigoPagamento = null;
			}

			logger.debug("codigoPagamento: {}", codigoPagamento);

			// BigDecimal.equals also compares scale, so only a value that is exactly 0.00 with
			// scale 2 counts as no value here. A value found in the code is marked captured and to
			// be confirmed.
			if ((codigoPagamento != null) && (codigoPagamento.getValor() != null)
					&& !(codigoPagamento.getValor().equals(new BigDecimal("0.00")))) {
				entradaApiTefC.setValorDocumento(codigoPagamento.getValor());
				Contexto.getContexto().setConfirmaValorDocumento(true);
				Contexto.getContexto().setValorDocumentoCapturado(true);
			} else {
				Contexto.getContexto().setValorDocumentoCapturado(false);
			}

			if (tipoConta == 1) {

				ConfCTFClient confAtual = ControladorConfCTFClient.getInstance().getConfig();

				// The terminal comes from the integration input when it is multi-terminal or the
				// configuration is multiEC, and from the configured establishment, store and
				// terminal otherwise.
				boolean multiTerminal = (entradaIntegracao != null) && entradaIntegracao.isMultiTerminal();
				boolean multiEC = confAtual.isMultiEC();

				final IdentTerminal identTerminal = (((entradaIntegracao != null)) && (multiTerminal || (multiEC)))
						? Contexto.getContexto().getEntradaIntegracao().getIdentTerminal()
						: new IdentTerminal(confAtual.getEstabelecimento(), confAtual.getLoja(), confAtual.getTerminal());
				DadosInicioDia dadosInicioDia = ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal);
				logger.debug("IgnorarAusenciaDadosCodigoBarras: {}", dadosInicioDia.isIgnorarAusenciaDadosCodigoBarras());

				// When missing barcode data may be ignored, a due date missing from both the input
				// and the code defaults to the current date, with no confirmation. A value not
				// captured becomes 0.00, marked captured but not to be confirmed.
				if (dadosInicioDia.isIgnorarAusenciaDadosCodigoBarras()) {
					
					if ((entradaApiTefC.getDataVencimentoCorBan() == null)
							&& (((CodigoPagamentoTitulo) codigoPagamento).getDataVencimento() == null)) {
						entradaApiTefC.setDataVencimentoCorBan(new Date());
						Contexto.getContexto().setVencimentoCorBanCapturado(true);
						Contexto.getContexto().setConfirmaVencimentoCorBan(false);
					}
					logger.debug("isValorDocumentoCapturado: {}", Contexto.getContexto().isValorDocumentoCapturado());
					if (!Contexto.getContexto().isValorDocumentoCapturado()) {
						entradaApiTefC.setValorDocumento(new BigDecimal("0.00"));
						Contexto.getContexto().setConfirmaValorDocumento(false);
						Contexto.getContexto().setValorDocumentoCapturado(true);
					}
				}
				logger.debug("DataVencimentoCorBan: {}", entradaApiTefC.getDataVencimentoCorBan());

				// Otherwise the due date comes from the code. It counts as captured only when the
				// code has one, and it is marked to be confirmed.
				if (entradaApiTefC.getDataVencimentoCorBan() == null) {
					entradaApiTefC.setDataVencimentoCorBan(((CodigoPagamentoTitulo) codigoPagamento).getDataVencimento());
					Contexto.getContexto().setVencimentoCorBanCapturado((entradaApiTefC.getDataVencimentoCorBan() != null));
					Contexto.getContexto().setConfirmaVencimentoCorBan(true);
				}
			} else if (tipoConta == 2) {
				entradaApiTefC.setDataVencimentoCorBan(new Date());
				Contexto.getContexto().setVencimentoCorBanCapturado(true);
				Contexto.getContexto().setConfirmaVencimentoCorBan(false);
			}

			// For a typed convenio numeroDocumentoComDigitos already holds the number with check
			// digits. Every other path stores numeroDocumento, which for a typed titulo may have
			// been reformatted above.
			if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)
					&& (tipoConta == 2)) {
				logger.debug("numeroDocumentoComDigitos: {}", numeroDocumentoComDigitos);
			} else {
				numeroDocumentoComDigitos = numeroDocumento;
			}

			logger.debug("CapturaApenasLinhaDigitavel: {}", confCTFClient.isCapturaApenasLinhaDigitavel());

			// With capture-only-typed-line on, typed input is converted to a barcode and the
			// format switches to CNAB_LIDO. Scanned input keeps the barcode it arrived with.
			if (confCTFClient.isCapturaApenasLinhaDigitavel()) {
				if (entradaApiTefC.getFormatoCodigoBarrasEnum().equals(FormatoCodigoBarrasEnum.CNAB_DIGITADO)) {
					String linhaConvertida;

					if (tipoConta == 1) {
						linhaConvertida = CodigoBarrasUtil.converteLinhaDigitavelTitulo(numeroDocumentoComDigitos);
					} else {
						linhaConvertida = CodigoBarrasUtil.converteLinhaDigitavelConvenio(numeroDocumentoComDigitos);
					}
					entradaApiTefC.setCodigoBarras(linhaConvertida);
					entradaApiTefC.setFormatoCodigoBarrasEnum(FormatoCodigoBarrasEnum.CNAB_LIDO);

					logger.debug("CodigoBarras: {}", linhaConvertida);
					logger.debug("ModoEntradaCodigoBarras: {}", FormatoCodigoBarrasEnum.CNAB_LIDO.getId());
				}
			} else {
				entradaApiTefC.setCodigoBarras(numeroDocumentoComDigitos);
			}
			return SUCESS;
		} catch (final ExcecaoDigitoInvalido e) {
			logger.debug("ExcecaoDigitoInvalido: ", e);
			if (numeroBloco > 4) {
				if (retirado) {
					Contexto.getContexto().setNumeroBloco(1);
					entradaApiTefC.setCodigoBarrasParcial(null);
				}
			}
			return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, controladorPerifericos);
		} catch (final ExcecaoCodigoInvalido e) {
			// numeroBloco here is the local value, which may have been raised above before the
			// exception. A titulo at block 5 loses all capture state, while a failure on block 1
			// only clears the type.
			logger.debug("ExcecaoCodigoInvalido: ", e);

			if ((tipoConta == 1) && (numeroBloco == 5)) {
				Contexto.getContexto().setNumeroBloco(1);
				entradaApiTefC.setCodigoBarras(null);
				entradaApiTefC.setCodigoBarrasParcial(null);
				Contexto.getContexto().setTipoConta(0);
			} else if (numeroBloco == 1) {
				Contexto.getContexto().setTipoConta(0);
			}
			return limpaCodBarrasRetornaSaidaMic(entradaApiTefC, entradaIntegracao, controladorPerifericos);
		}
	}
	
	/**
	 * Returns 0 when the number is shorter than three characters or its prefix does not parse, 2
	 * when the prefix is 810 or more, and 1 otherwise. For example, "816..." gives 2 and "341..."
	 * gives 1.
	 */
	private int obtemTipoConta(String numeroDocumento) {
		int tipoConta;
		if (numeroDocumento.length() < 3) {
			return 0;
		}
		try {
			int primeirosDigitos = Integer.parseInt(numeroDocumento.substring(0, 3));
			tipoConta = primeirosDigitos >= INICIO_PRIMEIROS_DIGITOS_DOC_CONVENIO ? 2 : 1;
			logger.debug("primeirosDigitos: {}", primeirosDigitos);
			return tipoConta;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Lists the integration operations allowed for each document type. Any type other than 1 or 2
	 * allows none.
	 */
	private boolean isOperacaoValidaParaDocumento(int operacao, int tipoConta) {
		if (tipoConta == 2) {
			return (operacao == OperationEnum.OP_PAGUE_CONTAS_CONCECIONARIA.getKey().intValue()
					|| operacao == OperationEnum.OP_CONSULTA_CONVENIO.getKey().intValue()
					|| operacao == OperationEnum.OP_PGTO_CONVENIO.getKey().intValue()
					|| operacao == OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getKey().intValue());
		} else if (tipoConta == 1) {
			return (operacao == OperationEnum.OP_PAGUE_CONTAS_FICHA_COMPENSACAO.getKey().intValue()
					|| operacao == OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getKey().intValue()
					|| operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getKey().intValue()
					|| operacao == OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getKey().intValue()
					|| operacao == OperationEnum.OP_CONSULTA_FATURA_CARTAO.getKey().intValue()
					|| operacao == OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getKey().intValue()
					|| operacao == OperationEnum.OP_CONSULTA_FATURA_CARTAO_DETALHADA.getKey().intValue());
		} else {
			return false;
		}
	}

	/**
	 * Sends the message to the peripherals controller as a display layout through confirmaDado.
	 */
	private void exibeMensagemErro(ControladorPerifericos perifericos, String mensagem) throws ExcecaoNaoLocal {
		logger.debug("exibeMensagemErro: " + mensagem);
		perifericos.confirmaDado(new LayoutDisplay(mensagem));
	}
	
	/**
	 * Shows the invalid-code message and clears the barcode, but not the partial or the block
	 * counter. StringUtils.isEmpty is true for null or "", so INVALID_CODE is returned only when
	 * integration input exists with no barcode.
	 */
	private String limpaCodBarrasRetornaSaidaMic(EntradaApiTefC entradaApiTefC, EntradaCTFClientCtrl entradaIntegracao,
			ControladorPerifericos perifericos) throws ExcecaoNaoLocal {
		logger.trace("limpaCodBarrasRetornaSaidaMic");
		final InternacionalizacaoUtil messages = InternacionalizacaoUtil.getInstance();
		exibeMensagemErro(perifericos, messages.getMessage(MessageEnum.VALCODBAR_ERRO_COD_INVALIDO));
		entradaApiTefC.setCodigoBarras(null);
		if (Objects.nonNull(entradaIntegracao) && StringUtils.isEmpty(entradaIntegracao.getCodigoBarras())) {
			logger.debug("limpaCodBarrasRetornaSaidaMic:CodigoBarras: " + entradaIntegracao.getCodigoBarras());
			return INVALID_CODE;
		} else {
			return ERROR_AC;
		}
	}
}
