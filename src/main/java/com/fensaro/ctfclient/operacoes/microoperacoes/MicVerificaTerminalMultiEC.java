/*
 * Resolves which establishment terminal a transaction runs under when the client is configured for
 * Multi-EC. It returns NOT_REQUIRED when Multi-EC is off or the integration operation is terminal
 * configuration or pinpad data capture. Next it checks the establishment cache held by the
 * ControladorMultiEC singleton: a missing, empty or other-group cache asks for
 * CONSULTAR_ESTABELECIMENTOS, and a consultation operation is answered straight from the cache.
 * Only after the cache passes these checks does it keep the terminal the automation sent, or map
 * the automation's Multi-EC identifier to a terminal and copy it into the integration input and
 * the context's IdentApiTefC. Failures record an integration error and return ERROR_AC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CodigoRespostaCTF;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.DadosEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.IdentificadorMultiECNaoEncontradoException;
import com.fensaro.ctfclient.servicos.IdentTerminal;

/**
 * <p>
 * Title: MicVerificaTerminalMultiEC
 * </p>
 * 
 * <p>
 * Description: Verifica se o terminal está preparado para a gestão de terminais
 * Multi-EC, através do uso desta solução a lógica de consulta e determinação do
 * terminal é verificada e tratada pela microoperação.
 * </p>
 */
public class MicVerificaTerminalMultiEC extends MicAbstractBase {

	public static final String CONSULTAR_ESTABELECIMENTOS = "CONSULTAR_ESTABELECIMENTOS";

	public static final String ERROR_AC = "ERROR_AC";

	public static final String NOT_REQUIRED = "NOT_REQUIRED";

	public static final String SUCCESS_CONSULTA_MULTIEC = "SUCCESS_CONSULTA_MULTIEC";

	public static final String TERMINAL_ALREADY_DETERMINED = "TERMINAL_ALREADY_DETERMINED";

	public static final String TERMINAL_DETERMINED = "TERMINAL_DETERMINED";

	@Override
	public String execute(final Process process) throws ExcecaoNaoLocal {
		if (!config.isMultiEC()) {
			return NOT_REQUIRED;
		}
		// These two operations bypass Multi-EC handling entirely. With no integration input the
		// checks continue.
		if (entradaIntegracao != null
				&& (entradaIntegracao.getOperacao() == OperationEnum.OP_CONFIGURACAO_TERMINAL
						.getKey().intValue() || entradaIntegracao.getOperacao() == OperationEnum.OP_CAPTURA_DADO_PINPAD
						.getKey().intValue())) {
			return NOT_REQUIRED;
		}
		ControladorMultiEC controlador = ControladorMultiEC.getInstance();
		DadosEstabelecimentosMultiEC dadosEstabelecimentosMultiEC = controlador
				.getDadosEstabelecimentosMultiEC();

		// The null checks come before the isEmpty test below, so that test never runs on a missing
		// list.
		if (dadosEstabelecimentosMultiEC == null
				|| dadosEstabelecimentosMultiEC.getCodigoGrupo() == null
				|| dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs() == null) {
			logger.info("Os estabelecimentos Multi-EC ainda não foram consultados, a consulta será efetuada");
			return CONSULTAR_ESTABELECIMENTOS;

		} else if (dadosEstabelecimentosMultiEC.getListEstabelecimentoMultiECs()
				.isEmpty()) {
			logger.info("O Multi-EC não possui nenhum terminal, a consulta será efetuada");
			return CONSULTAR_ESTABELECIMENTOS;

		} else if (!dadosEstabelecimentosMultiEC.getCodigoGrupo().equals(
				config.getCodigoGrupoMultiEC())) {
			logger.info("O grupo persistido ("
					+ dadosEstabelecimentosMultiEC.getCodigoGrupo()
					+ ") difere do grupo configurado (" + ")");
			return CONSULTAR_ESTABELECIMENTOS;

		} else if (OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC
				.getDescription().equals(contexto.getTipoOperacao())) {
			SaidaApiTefC saida = new SaidaApiTefC();
			saida.setListEstabelecimentosMultiEC(dadosEstabelecimentosMultiEC
					.getListEstabelecimentoMultiECs());
			saida.setCodigoRespostaCTF(CodigoRespostaCTF.APROVADO);
			saida.setRetorno(0);
			contexto.setSaidaApiTefC(saida);
			return SUCCESS_CONSULTA_MULTIEC;

		}
		// A terminal other than the common Multi-EC one means the automation already chose a
		// specific terminal, so it is kept as is.
		if (entradaIntegracao != null
				&& !ControladorMultiEC
						.isTerminalComumMultiEC(entradaIntegracao
								.getIdentTerminal())) {
			return TERMINAL_ALREADY_DETERMINED;

			/**
			 * Se a automação pediu pra gente determinar o terminal, devemos
			 * determinar pois o comportamento padrão é outro.
			 */
		} else if (entradaIntegracao != null
				&& entradaIntegracao.isIdentificadorMultiECCtrl()
				&& entradaIntegracao.getIdentificadorMultiEC() != null
				&& !entradaIntegracao.getIdentificadorMultiEC().isEmpty()) {
			IdentTerminal terminal;
			try {
				terminal = controlador.determinarTerminal(entradaIntegracao
						.getIdentificadorMultiEC());
			} catch (IdentificadorMultiECNaoEncontradoException e) {
				contexto.setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENCONTRADO,
						"IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENCONTRADO, EC ENVIADO PELA AUTOMACAO: "
								+ entradaIntegracao.getIdentificadorMultiEC()));
				return ERROR_AC;
			}

			// The resolved terminal replaces the one in the integration input, and its
			// establishment, store and terminal numbers go into the context identification, so
			// later steps address it.
			entradaIntegracao.setIdentTerminal(terminal);
			IdentApiTefC identApiTefC = contexto.getIdentApiTefC();
			identApiTefC.setNumeroEstabelecimento(terminal
					.getEstabelecimento());
			identApiTefC.setNumeroLoja(terminal.getLoja());
			identApiTefC.setNumeroPdv(terminal.getTerminal());
			return TERMINAL_DETERMINED;

		} else {
			// Also reached when there is no integration input at all, since both branches above
			// require one.
			logger.error("Identificador do terminal Multi-EC não enviado, enviar o campo 102");
			contexto.setErroIntegracao(new CodigoErroIntegracao(
					CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENVIADO,
					"IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENVIADO PELA AUTOMACAO"));
			return ERROR_AC;
		}

	}

}
