/*
 * Queries the pump controller for the preset tied to the current card and decides how a
 * fuel-agreement operation proceeds. In post-authorized mode the controller is not queried:
 * pre-validation is refused and any other operation gets NOT_REQUIRED. Otherwise the card PAN is
 * hashed with SHA-256 and used as the key for the status query and for any preset cancellation.
 * The result code and preset status decide the outcome. A finished fill copies its figures into
 * the TEF input. A pending preset may be cancelled, reported as DESFAZER_PRE_VALIDACAO. Other
 * states show error lines for the user to acknowledge, record OPERACAO_NAO_PERMITIDA and return
 * ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoConvenioCombustivel;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;
import com.fensaro.ctfclient.tools.devices.fusion.StatusFusion;
import com.fensaro.ctfclient.tools.devices.fusion.StatusPresetFusion;
import com.fensaro.ctfclient.tools.util.CriptografiaUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * This class does not extend MicAbstractBase, so it reads everything through the
 * Contexto.getContexto() singleton and keeps its own static logger.
 */
public class MicDetectaOperacaoAbastecimento
{
	public static final String DESFAZER_PRE_VALIDACAO = "DESFAZER_PRE_VALIDACAO";

	public static final String ERROR = "ERROR";

	private static final String MSG_OPERATION_NOT_ALLOWED = "OPERACAO NAO PERMITIDA";

	public static final String NOT_REQUIRED = "NOT_REQUIRED";

	public static final String SUCCESS = "SUCCESS";

	public static final String USER_CANCEL = "USER_CANCEL";

	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";

	/**
	 * The logger is obtained for CTFClientCore.class, so entries from this class appear under that
	 * logger's name.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public MicDetectaOperacaoAbastecimento()
	{}

	public String execute(com.fensaro.ctfclient.operacoes.Process p) throws ExcecaoNaoLocal
	{
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos perifericos = p.getPerifericos();

		// In this mode a pre-validation request is rejected only after the user acknowledges the
		// two offline message lines.
		if (Contexto.getContexto().isConvenioCombustivelPosAutorizado())
		{
			if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription()))
			{
				logger.error("Pré-validação selecionada, porém está em modo contingência");
				LayoutDisplay l = new LayoutDisplay();
				l.addLinha(new Linha(inter.getMessage(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE1)));
				l.addLinha(new Linha(inter.getMessage(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_FUSION_OFFLINE2)));

				perifericos.confirmaDado(l);

				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED));
				return ERROR;
			}
			else
			{
				return NOT_REQUIRED;
			}
		}

		perifericos.imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE)));

		ControladorFusion fusion = ControladorFusion.getInstancia();
		// The same hash keys statusPreset and both cancelarPreset calls, and it is stored in the
		// context only on the status-4 success path.
		String hashCartao = CriptografiaUtil.gerarHash(Contexto.getContexto().getEntradaApiTefC().getPAN(), "SHA-256");
		StatusPresetFusion statusPreset;
		try
		{
			// Any exception from the query is reported as a controller connection error rather
			// than propagated.
			statusPreset = fusion.statusPreset(hashCartao);
		}
		catch (Exception e)
		{
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION, "ERRO CONEXAO FUSION"));
			return ERROR;
		}

		// A result of 0 enters the status switch, 2 goes to the pre-validation check below, and
		// any other value is treated as a connection error.
		if (statusPreset.getResultado() == 0)
		{
			// The switch cases collect lines here for the common error screen after the switch;
			// cases that return directly never reach that screen.
			List<String> lstErros = new ArrayList<String>();
			switch (statusPreset.getStatusPreset())
			{
				case 1:
				{
					// Status 1 (and status 5 below) is an error during an authorization, but
					// during other operations the user may redo the release.
					if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription()))
					{
						logger.error("Abastecimento ainda não realizado");
						lstErros.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_AUTORIZADO));
					}
					else
					{
						/**
						 * Dar a opção de desfazer para que outra pré-validação seja efetuada
						 */
						String bomba = "";
						// A pump id above zero puts the pump number in the menu title: id 3 gives
						// "BOMBA 3 LIBERADA, REFAZER LIBER?"; otherwise the localized title is
						// used.
						if(statusPreset.getBomba() != null && statusPreset.getBomba().getId() > 0) {
							bomba = "BOMBA " + statusPreset.getBomba().getId() + " LIBERADA, REFAZER LIBER?";
						}
						else {
							bomba = inter.getMessage(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_TITLE);
						}
						LayoutMenu menu = new LayoutMenu(bomba, true);
						menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_SIM), "1"));
						menu.addItem(new ItemMenu(inter.getMessage(MessageEnum.DETOPEABA_DESFAZER_ABASTECIMENTO_AUTORIZADO_NAO), "2"));

						// A menu result of -1 is treated as the user cancelling.
						int op = perifericos.imprimeMenu(menu);

						if (op == -1)
						{
							return USER_CANCEL;
						}

						StatusFusion cancelarPreset = null;

						switch (op)
						{
							case 1: //Caso usuario queira desfazer a pre-validação
								try
								{
									// Cancellation failures, whether thrown, null or with a
									// nonzero result, are only logged, and DESFAZER_PRE_VALIDACAO
									// is returned in every case.
									cancelarPreset = fusion.cancelarPreset(hashCartao);
								}
								catch (Exception e)
								{
									logger.warn("Erro ao cancelar o preset: " + e.getMessage());
								}

								if (cancelarPreset == null)
								{
									logger.warn("Erro ao cancelar o preset, sem retorno");
								}
								else if (cancelarPreset.getResultado() != 0)
								{
									logger.warn("Erro ao cancelar o preset, resultado: " + cancelarPreset.getResultado() + ", status: " + cancelarPreset.getStatusFusion());
								}

								return DESFAZER_PRE_VALIDACAO;
							case 2: //Caso usuario queira manter a pre-validação e cancelar a operacao
								logger.error("Abastecimento ainda não realizado");
								lstErros.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_AUTORIZADO));
								// Keeping the preset ends the operation with USER_CANCEL_INTERNAL,
								// without showing the error screen.
								return USER_CANCEL_INTERNAL;
							default:
								// Nunca irá ocorrer entrar aqui
								throw new IllegalArgumentException("Opção de menu inexistente");
						}
					}
					break;
				}
				// Statuses 2 and 3 always end at the common error screen with their single
				// message.
				case 2: //EM ABASTECIMENTO
				{
					logger.error("Autorização em abastecimento");
					lstErros.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_ABASTECENDO));
					break;
				}
				case 3: //BLOQUEADA
				{
					logger.error("Bomba bloqueada");
					lstErros.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_BLOQUEADO));
					break;
				}
				case 4:
				{
					// A finished fill cannot be followed by a new pre-validation, so this request
					// gets a two-line error.
					if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getDescription()))
					{
						logger.error("Abastecimento pronto, porém foi selecionado fazer outra pré-validação");
						lstErros.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO1));
						lstErros.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_AUTORIZADO_SELECIONADO_PRE_VALIDACAO2));
					}
					else
					{
						// The product the pump delivered is the input's product list.
						ProdutoConvenioCombustivel produto = new ProdutoConvenioCombustivel();
						produto.setCodigo(statusPreset.getCodigoProduto());

						ArrayList<ProdutoConvenioCombustivel> lista = new ArrayList<ProdutoConvenioCombustivel>();
						lista.add(produto);
						// The input's litres, transaction value, unit price and authorization code
						// are overwritten with the controller's final figures, so the amount
						// charged is the amount delivered.
						EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
						entrada.setListProdutoConvenioCombustivel(lista);
						entrada.setLitros(statusPreset.getVolumeFinal());
						entrada.setValorTransacao(statusPreset.getPrecoFinal());
						entrada.setPrecoUnitarioLitroCombustivel(statusPreset.getPrecoUnitario());
						entrada.setCodigoAutorizacaoFusion(statusPreset.getCodigoAutorizacaoFusion());

						Contexto.getContexto().setHashCartao(hashCartao);
						return SUCCESS;
					}
					break;
				}
				case 5:
				{
					if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription()))
					{
						logger.error("Abastecimento ainda não realizado");
						lstErros.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_AUTORIZADO));
					}
					else
					{
						// Unlike status 1, the preset is cancelled here without asking; the user
						// only sees this notice, shown with a delay of 1500.
						LayoutDisplay l = new LayoutDisplay();
						l.addLinha(new Linha("REFAZENDO AUTORIZACAO DA BOMBA..."));
						l.setDelay(1500L);
						perifericos.imprimeDisplay(l);

						StatusFusion cancelarPreset = null;

						try
						{
							cancelarPreset = fusion.cancelarPreset(hashCartao);
						}
						catch (Exception e)
						{
							logger.warn("Erro ao cancelar o preset: " + e.getMessage());
						}

						if (cancelarPreset == null)
						{
							logger.warn("Erro ao cancelar o preset, sem retorno");
						}
						else if (cancelarPreset.getResultado() != 0)
						{
							logger.warn("Erro ao cancelar o preset, resultado: " + cancelarPreset.getResultado() + ", status: " + cancelarPreset.getStatusFusion());
						}

						return DESFAZER_PRE_VALIDACAO;
					}
					break;
				}
				default:
				{
					// An unexpected status adds no line, so the default error message below is
					// shown.
					logger.error("Retorno do status do preset não esperado: [" + statusPreset.getStatusPreset() + "]");
				}
			}

			//Algo deu errado caso entre aqui
			if (lstErros.size() == 0)
			{
				// This guarantees the error screen always has at least one line.
				lstErros.add(inter.getMessage(MessageEnum.RECINFABA_ERROR_DEFAULT));
			}

			LayoutDisplay lCancel = new LayoutDisplay();
			for (String erro : lstErros)
			{
				lCancel.addLinha(new Linha(erro));
			}
			// The user must acknowledge the error lines before ERROR is returned.
			perifericos.confirmaDado(lCancel);

			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED));
			return ERROR;
		}
		else if (statusPreset.getResultado() == 2)
		{
			// Result 2 is refused only during an authorization; other operations return SUCCESS
			// without changing the input or storing the card hash.
			if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getDescription()))
			{
				logger.error("Autorização selecionada, porém foi realizada uma pré-validação");
				perifericos.confirmaDado(new LayoutDisplay(inter.getMessage(MessageEnum.RECINFABA_ERROR_PRE_VALIDACAO_SELECIONADO_AUTORIZACAO)));

				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWED));
				return ERROR;
			}
			else
			{
				return SUCCESS;
			}
		}
		else
		{
			logger.error("Erro ao tentar recuperar as informações do abastecimento, código: " + statusPreset.getResultado());
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_CONEXAO_FUSION, "ERRO CONEXAO FUSION"));
			return ERROR;
		}
	}

}
