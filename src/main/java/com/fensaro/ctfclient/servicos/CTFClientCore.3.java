package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CodigoRetornoAutomacao;
import br.com.minonia.model.constants.OperationEnum;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoEntradaCTFClient;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.operacoes.model.controller.IdentificadorMultiECNaoEncontradoException;
import com.fensaro.ctfclient.tools.util.StringUtil;
import java.util.Objects;

public class CTFClientCore
{

	private static CTFClientCore instance;
	private static MinoniaLogger logger;

	private IdentTerminal configuraTerminalMultiEC(ConfCTFClient conf)
	{
		return ControladorMultiEC.criarTerminalComumMultiEC(conf.getCodigoGrupoMultiEC());
	}

	/**
	 * Determina o terminal Multi-EC a partir do identificador enviado pela automacao.
	 * Em caso de falha registra o erro de integracao no contexto e retorna null.
	 */
	@Deprecated
	private IdentTerminal determinarTerminalMultiECConfirmacao(EntradaCTFClientCtrl ect)
	{
		// The identifier must be controlled, non-null and non-empty before lookup; any of these
		// missing falls through to the "not sent" error below.
		if (ect != null && ect.isIdentificadorMultiECCtrl() && ect.getIdentificadorMultiEC() != null
				&& !ect.getIdentificadorMultiEC().isEmpty())
		{
			ControladorMultiEC controladorMultiEC = ControladorMultiEC.getInstance();
			try
			{
				return controladorMultiEC.determinarTerminal(ect.getIdentificadorMultiEC());
			}
			catch (IdentificadorMultiECNaoEncontradoException e)
			{
				// An unknown identifier is recorded on the context instead of thrown, so callers
				// must check for null and read the integration error from the context.
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENCONTRADO,
						"IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENCONTRADO, EC ENVIADO PELA AUTOMACAO: "+ect.getIdentificadorMultiEC()));
				return null;
			}
		}

		logger.error("Identificador do terminal Multi-EC não enviado, enviar o campo 102");
		Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.IDENTIFICADOR_TERMINAL_MULTI_EC_NAO_ENVIADO,
				"IDENTIFICADOR DO TERMINAL MULTI-EC NAO ENVIADO PELA AUTOMACAO"));
		return null;
	}

	/**
	 * Valida a instancia do Terminal fornecida pela AC para identificar se a origem da requisicao esta de acordo com a configuracao.
	 * @param it Instancia contendo os dados do ponto de venda.
	 * @see IdentTerminal
	 * @return true: dados da configuracao do CTFClient correspondem ao enviado no identTerminal.
	 */
	private boolean validaIdentTerminal(IdentTerminal it)
	{
		try
		{
			ControladorConfCTFClient controladorConfCTFClient = Objects.requireNonNull(ControladorConfCTFClient.getInstance());
			ConfCTFClient confCtfClient = controladorConfCTFClient.getConfig();

			// Identificacao CNPJ Estabelecimento configurado
			if (!StringUtil.isEmpty(confCtfClient.getEstabelecimento()))
			{
				// A null establishment from the terminal throws here and is turned into false by
				// the catch below.
				if (!it.getEstabelecimento().equals(confCtfClient.getEstabelecimento()))
				{
					logger.warn("Estabelecimento difere da configuração. CTFClient -> "+confCtfClient.getEstabelecimento()+" / PDV -> "+it.getEstabelecimento());
					return false;
				}
			}

			// Identificacao Loja configurado
			if (!StringUtil.isEmpty(confCtfClient.getLoja()))
			{
				// Store and terminal are checked through the configuration's own validators rather
				// than plain equality, unlike the establishment above.
				if (!confCtfClient.validaLoja(it.getLoja()))
				{
					logger.warn("Loja difere da configuração. CTFClient -> "+confCtfClient.getLoja()+" / PDV -> "+it.getLoja());
					return false;
				}
			}

			// Identificacao Terminal configurado
			if (!StringUtil.isEmpty(confCtfClient.getTerminal()))
			{
				if (!confCtfClient.validaTerminal(it.getTerminal()))
				{
					logger.warn("Terminal (PDV) difere da configuração. CTFClient -> "+confCtfClient.getTerminal()+" / PDV -> "+it.getTerminal());
					return false;
				}
			}

		}
		catch (Exception e)
		{
			logger.warn("Falha ao validar o terminal: "+e.getMessage());
			return false;
		}
		return true;
	}

	private boolean validaVersaoAc(String versaoAc)
	{
		try
		{
			ControladorConfCTFClient controladorConfCTFClient = ControladorConfCTFClient.getInstance();
			ConfCTFClient confCtfClient = controladorConfCTFClient.getConfig();

			// Versao AC não foi informada pelo Pdv
			if (versaoAc==null)
			{
				logger.warn("Versão difere da configuração. Versão não informada pela AC");
				return false;
			}

			// Versao AC igual ao configurado
			if (versaoAc.equals(confCtfClient.getVersaoAC()))
			{
				return true;
			}
			else
			{
				logger.warn("Versão difere da configuração. CTFClient -> "+confCtfClient.getVersaoAC()+" / PDV -> "+versaoAc);
				return false;
			}
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private void validaEntrada(EntradaCTFClientCtrl ect, ConfCTFClient conf) throws ExcecaoEntradaCTFClient
	{
		int codigoOperacao = ect.getOperacao();

		// Every operation except undoing all transactions must carry the transaction number; only
		// OP_DESFAZIMENTO_TODAS_TRANS may omit it.
		if(!ect.isNumeroTransacaoCtrl() && codigoOperacao != OperationEnum.OP_DESFAZIMENTO_TODAS_TRANS.getKey().intValue())
		{
			throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5323", new String[]{"NUMERO TRANS INVALIDO"});
		}

		// The opening date is required for every operation, with no exception.
		if(!ect.isDataAberturaCtrl())
			throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5324", new String[]{"DATA AC INVALIDA"});

		if(conf.isIntegracaoStandAlone())
		{
			// In stand-alone integration the AC version is required for all operations except
			// terminal configuration.
			if(codigoOperacao != OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey().intValue())
			{
				if(!ect.isVersaoAcCtrl())
					throw new ExcecaoEntradaCTFClient(CodigoRetornoAutomacao.ERRO_INTERNO.getCode(), "5325", new String[]{"VERSAO AC INVALIDA"});
			}
		}
	}
}
