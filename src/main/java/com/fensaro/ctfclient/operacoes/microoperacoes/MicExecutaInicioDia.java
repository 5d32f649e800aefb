/*
 * Runs the start-of-day transaction and then prepares the terminal for later operations.
 * Multi-terminal, start-of-day and telephone requests always pass the integration input to the
 * transaction; otherwise the input is passed only when it exists and multi-EC is on. The output is
 * stored in the context and the cryptography table is read from it. On a zero return, keys, the
 * key index and the terminal identity are set up, and a table load is requested when no AID map
 * exists. ERROR_AC is returned only after an integration error code is recorded; ERRO carries
 * none.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.cache1f.Cache1FUtil;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.ControladorTransacaoInicioDia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.IdentificadorMultiECNaoEncontradoException;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class MicExecutaInicioDia extends MicAbstractBase {
	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String ERRO_AC = "ERROR_AC";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		try {
			ControladorTransacaoInicioDia controladorInicioDia = new ControladorTransacaoInicioDia();
			// With no integration input all three flags are false, so the display path below is
			// taken.
			boolean isMultiTerminal = this.entradaIntegracao != null && this.entradaIntegracao.isMultiTerminal();
			boolean isInicioDia = this.entradaIntegracao != null
					&& this.entradaIntegracao.getOperacao() == OperationEnum.OP_INICIO_DIA.getKey().intValue();
			boolean isTelefone = this.entradaIntegracao != null
					&& this.entradaIntegracao.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
			boolean isMultiEC = this.config.isMultiEC();

			// A peripheral failure anywhere in this block ends in the pinpad integration error and
			// ERROR_AC.
			setPinpadData(process, ModoEntrada.NAO_ESPECIFICADO);

			// Se for operacao Inicio dia por integracao( exemplo: exclusao multiEC), nao exibe
			if (!isInicioDia && !isMultiTerminal && !isTelefone) {
				process.getPerifericos()
						.imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.EXEINIDIA_INICIO_DIA)));

				if (this.entradaIntegracao == null || !isMultiEC)
					controladorInicioDia.executaInicioDia();
				else
					controladorInicioDia.executaInicioDia(this.entradaIntegracao);
			} else
				controladorInicioDia.executaInicioDia(this.entradaIntegracao);

			SaidaApiTefC saida = controladorInicioDia.getSaida();
			contexto.setSaidaApiTefC(saida);

			// The input is refreshed only for a positive return; the cryptography table is read
			// from the output even when the return is nonzero, before ERRO is returned.
			if (saida.getRetorno() > 0) {
				contexto.atualizaEntradaApiTefC(controladorInicioDia.getEntrada());
			}

			ControladorCriptografia.getTabelaCriptografia(saida);

			if (saida.getRetorno() != 0)
				return ERRO;

			// Keys are generated only outside multi-terminal mode, with secure communication and a
			// local key; the key index below is set in every case.
			if (!isMultiTerminal) {
				if (ProtocoloBibliotecaCompartilhada.isSecureCommunication() && KeyFactory.isChaveLocal()) {
					KeyFactory.generateKeys();
				}
			}

			contexto.getEntradaApiTefC().setIndiceChaveTerminal(KeyFactory.getIndiceChave());

			if (!isMultiTerminal) {
				IdentTerminal identTerminal;
				if (isMultiEC) {
					ControladorMultiEC controladorMultiEC = ControladorMultiEC.getInstance();
					try {
						// A non-blank identifier from the integration input selects the terminal;
						// otherwise getIdentTerminal() is used.
						identTerminal =
								Objects.nonNull(entradaIntegracao) && StringUtils.isNotBlank(entradaIntegracao.getIdentificadorMultiEC())
								? controladorMultiEC.determinarTerminal(entradaIntegracao.getIdentificadorMultiEC())
								: getIdentTerminal();
					} catch (IdentificadorMultiECNaoEncontradoException ex) {
						logger.error("Erro ao identificar terminal Multi EC: " + ex.getMessage());
						super.setIntegrationError(CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENCONTRADO,
								"IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENCONTRADO, EC ENVIADO PELA AUTOMACAO: " + entradaIntegracao.getIdentificadorMultiEC());
						return ERRO_AC;
					} catch (Exception ex) {
						logger.error("Erro ao identificar terminal Multi EC: " + ex.getMessage());
						return ERRO;
					}
				} else {
					identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(),
							config.getTerminal());
				}
				// Without an AID map a table load is requested; a failure there is only logged,
				// and start of day still returns SUCESS.
				if (ControladorAIDsGetCard.getInstance(identTerminal).getMapAid() == null) {
					try {
						logger.info("NECESSITA REALIZAR CARGA DE TABELA - Terminal n\u00e3o possui mapa de AIDs");
						CMOSPinPad.getInstance().solicitarCargaTabelas(0);
					} catch (Exception ex) {
						logger.warn("Nao foi possivel solicitar a carga de tabelas: " + ex.getMessage());
					}
				}
			}
		} catch (ExcecaoPerifericos ex) {
			logger.error("Erro ao recuperar os dados do PINPAD: " + ex.getMessage());
			super.setIntegrationError(CodigoErroIntegracaoEnum.CONECTE_PIN_PAD, "999 - ERRO CONECTE PINPAD");
			return ERRO_AC;
		} catch (ExcecaoApiAc e) {
			logger.error("não foi possível realizar a transação de inicio dia. " + e.getMessage());
			return ERRO;
		}

		// Reached only by the success path; the error returns above skip the cache flag and the
		// context clearing.
		Cache1FUtil.habilitaCache1F(contexto.getSaidaApiTefC().isHabilitaCache1F(), this.config);
		// Run inside another operation, the approved answer is not left in the context: the steps
		// that skip on an earlier answer with return 0 (a "1F", the PIX request) would take it for theirs.
		if (!OperationEnum.OP_INICIO_DIA.getDescription().equals(contexto.getTipoOperacao()))
			contexto.setSaidaApiTefC(null);
		return SUCESS;
	}

}
