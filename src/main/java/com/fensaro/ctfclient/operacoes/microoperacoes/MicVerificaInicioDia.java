/*
 * Decides whether the terminal's day-start must be run before the current operation, returning
 * REQUIRED, NOT_REQUIRED or CONFIG_MANUAL. execute lets terminal configuration and pinpad capture
 * through first. It then picks which terminal's day-start data to read from the
 * ControladorInicioDia singleton. Wherever that data is used, it calls preencheTerminalSeguro to
 * set pinpad secure communication and load the terminal key. In stand-alone mode the stored date
 * is compared with the current date; otherwise stored data yields CONFIG_MANUAL, and a load
 * failure (ExcecaoApiAc) falls back to REQUIRED.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.TerminalSeguro;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;

import java.util.Date;

/**
 * Verifica se o inicio dia já foi efetuado ou não
 */
public class MicVerificaInicioDia extends MicAbstractBase {

	/**
	 * Outcome strings of execute; CONFIG_MANUAL is returned only when day-start data with a date
	 * exists and the client is not stand-alone.
	 */
	public static final String REQUIRED = "REQUIRED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String CONFIG_MANUAL = "CONFIG_MANUAL";


	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		IdentTerminal terminal = null;
		try {
			// Terminal configuration and pinpad data capture return before any day-start data is
			// read, so they work on a terminal with no day-start record.
			if( this.entradaIntegracao != null && ( entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey().intValue() 
					|| entradaIntegracao.getOperacao() == OperationEnum.OP_CAPTURA_DADO_PINPAD.getKey().intValue()) ) {
				return NOT_REQUIRED;
			}
			final ControladorInicioDia controlador = ControladorInicioDia.getInstance();
			// The integration's own terminal identity is used only for telephone-origin,
			// multi-terminal or multi-EC requests; every other case builds the terminal from the
			// configured estabelecimento, loja and terminal.
			boolean isTransacaoTelefone = contexto.getEntradaApiTefC().getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
			boolean isMultiTerminal = (entradaIntegracao != null && entradaIntegracao.isMultiTerminal());
			boolean isMultiEC = config.isMultiEC();
			if(entradaIntegracao != null && (isMultiTerminal || isTransacaoTelefone || isMultiEC)) {
				terminal = entradaIntegracao.getIdentTerminal();
			} else {
				terminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
			}
			final DadosInicioDia dadosInicioDia = controlador.getDadosInicioDia(terminal);
			// Outside web integration, follow-up calls (transaction number other than 1),
			// confirmations, undos and terminal configuration never require day-start but still
			// get the pinpad setup; e.g. transaction number 2 returns NOT_REQUIRED even when
			// dadosInicioDia is null, which preencheTerminalSeguro tolerates.
			if (entradaIntegracao != null && (entradaIntegracao.getNumeroTransacao() != 1
					|| entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIRMACAO.getKey().intValue()
					|| contexto.getEntradaIntegracao().getOperacao() == OperationEnum.OP_DESFAZIMENTO.getKey().intValue()
					|| entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey().intValue()) && !config.isIntegracaoWeb()) {
				preencheTerminalSeguro(dadosInicioDia);
				return NOT_REQUIRED;
			}
			// A missing record or missing date means no day-start is stored for this terminal, so
			// it is always REQUIRED; the banner is logged only outside stand-alone mode.
			if(dadosInicioDia == null || dadosInicioDia.getDataInicioDia() == null) {
				if(!config.isStandAlone()){
					logger.warn("##########################################################");
					logger.warn("#  CTFClient configurado para Inicio dia Manual. \t\t  #");
					logger.warn("#  Não foi possível carregar o arquivo de inicialização. #");
					logger.warn("##########################################################");
				}
				return REQUIRED;
			} else {
				// Web integration never has the pinpad flag or terminal key set by this class.
				if(!config.isIntegracaoWeb()) {
					preencheTerminalSeguro(dadosInicioDia);
				}
				if (config.isStandAlone()) {
					// Stand-alone mode asks for day-start again whenever dadosInicioDia.equalsData
					// does not match the current moment.
					Date now = new Date();
					if (!dadosInicioDia.equalsData(now)) {
						return REQUIRED;
					} else {
						return NOT_REQUIRED;
					}
				} else {
					return CONFIG_MANUAL;
				}
			}

		} catch (ExcecaoApiAc ex) {
			// On a load failure only terminal configuration proceeds; every other operation gets
			// REQUIRED, with the manual-mode banner outside stand-alone.
			logger.warn("não foi possível carregar o arquivo de controle inicio dia para o terminal {}: {}", terminal , ex.getCodigo());
			if(entradaIntegracao!= null && entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey().intValue()) {
				return NOT_REQUIRED;
			}
			if(config != null && !config.isStandAlone()){
				logger.warn("##########################################################");
				logger.warn("#  CTFClient configurado para Inicio dia Manual.         #");
				logger.warn("#  Não foi possível carregar o arquivo de inicialização. #");
				logger.warn("##########################################################");
			}
			return REQUIRED;
		}
	}

	/**
	 * Sets pinpad secure communication from config, except for the six digital and mobile credit
	 * operations listed, which always turn it off; with no integration input the flag is left as
	 * it was. When the data carries a TerminalSeguro, KeyFactory is configured with its index,
	 * modulus and exponent, and the resulting key index is copied into EntradaApiTefC.
	 */
	private void preencheTerminalSeguro(DadosInicioDia dadosInicioDia) {
		if(entradaIntegracao!=null) {
			if (!(entradaIntegracao.getOperacao() == OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getKey().intValue() 
					|| entradaIntegracao.getOperacao() == OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getKey().intValue()
					|| entradaIntegracao.getOperacao() == OperationEnum.OP_CONSULTA_TELEFONE_CREDITO_DIGITAL.getKey().intValue()
					|| entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey().intValue()
					|| entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey().intValue()
					|| entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey().intValue())) {
				GenericPinpadController.setSecureCommunication(config.isComunicacaoSeguraPinpad());
			} else {
				GenericPinpadController.setSecureCommunication(false);
			}
		}
		if (dadosInicioDia != null && dadosInicioDia.getTerminalSeguro() != null) {
			logger.debug("Habilitando Terminal seguro");
			TerminalSeguro terminalSeguro = dadosInicioDia.getTerminalSeguro();
			KeyFactory.configureKey(terminalSeguro.getIndiceChave(),
					terminalSeguro.getModuloChave(), terminalSeguro.getExponenteChave());
			contexto.getEntradaApiTefC().setIndiceChaveTerminal(KeyFactory.getIndiceChave());
		}
	}

}
