package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.fusion.ControladorFusion;

/**
 * Decides, per operation, whether fuel is processed through the pump concentrator or in
 * contingency; every path ending in SUCCESS_POS_AUTORIZADO also sets the fuel agreement as
 * post-authorized in the context.
 */
public class MicTestaComunicacaoFusion {

	public static String SUCCESS_POS_AUTORIZADO = "SUCCESS_POS_AUTORIZADO";
	public static String SUCCESS_PRE_AUTORIZADO = "SUCCESS_PRE_AUTORIZADO";
	public static String USER_CANCEL = "USER_CANCEL";
	
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Creates a new <code>MicTestaComunicacaoFusion</code> instance.
	 *
	 */
	public MicTestaComunicacaoFusion() {
	
	}

	/**
	 * Returns USER_CANCEL on VOLTA, or on declining contingency when the echo fails; any answer
	 * other than "1" or "2" throws IllegalArgumentException.
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		ControladorPerifericos controlador = process.getPerifericos();
		//Informa no display que esta verificando a comunicação com o Fusion
		{
			LayoutDisplay layout = new LayoutDisplay();
			layout.addLinha(new Linha("VERIFICANDO STATUS CONEXAO"));
			layout.addLinha(new Linha("CONCENTRADOR DE BOMBAS..."));
			controlador.imprimeDisplay(layout);
		}
		ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
		// A null IP or a port of 0 means no concentrator is configured, so the operation always
		// runs post-authorized and no echo is attempted.
		if ((confCTFClient.getIpFusion() != null) && (confCTFClient.getPortaFusion() != 0)) {
			//Configura o IP e Porta do Fusion
			ControladorFusion.setParametrosInicializacao(confCTFClient.getIpFusion(), confCTFClient.getPortaFusion());	
			//Testa comunicação com o Fusion através de um echo
			if(ControladorFusion.getInstancia().eco()) {
				//Comunicação com o Fusion Normal
				logger.info("Comunicação com o Fusion OK");
				//Verificando se o aplicativo já estava em modo de contigência com o Fusion
				if(ControladorFusion.isModoContingencia()){
					//Aplicativo estava em modo de contigência mas comunicação com Fusion esta normal
					logger.info("Comunicação com o Fusion restabelecida");
					//Exibe informação para o usuário perguntando se ele deseja sair do modo de contigência se ele deseja sair ou está funcionando normalmente a comunicação com o Fusion.
					LayoutDisplay layoutDisplay = new LayoutDisplay();
					layoutDisplay.addLinha(new Linha("COMUNICACAO RESTABELECIDA COM"));
					layoutDisplay.addLinha(new Linha("CONCETRADOR DE BOMBAS"));
					layoutDisplay.addLinha(new Linha(""));
					layoutDisplay.addLinha(new Linha("SAIR DO MODO CONTINGENCIA?"));
					layoutDisplay.addLinha(new Linha("[1] - SIM"));
					layoutDisplay.addLinha(new Linha("[2] - NAO"));
					// Asked only when the echo succeeds while contingency is still set, so leaving
					// contingency is the operator's choice.
					EventoTeclado evento5 = (EventoTeclado) controlador.capturaDado(layoutDisplay, true, ConstantesApiAc.CAP_QUESTIONAMENTO_CONTINGENCIA_FUSION);
					String teclaFinalizadora5 = evento5.getTeclaFinalizadora();
					//Verifica se foi pressionado o botão VOLTA
					if (teclaFinalizadora5.equals("VOLTA")) {
						logger.info("Tecla VOLTA pressionada");
						// Cancelling leaves the contingency flag unchanged.
						return USER_CANCEL;
					}else{
						String opcao = evento5.getStringLida();
						if (opcao.equals("1")) {
							logger.info("Selecionada a opção para sair do modo de contingência e voltar a comunicar normalmente com o Fusion");
							//Iformar ao ControladorFusion
							ControladorFusion.setModoContingencia(false);
							//Informar ao usuário que o aplicativo voltou a funcionar normalmente saindo do modo de contingência com o Fusion
							LayoutDisplay layoutDisplay2 = new LayoutDisplay();
							layoutDisplay2.addLinha(new Linha("COMUNICACAO RESTABELECIDA COM"));
							layoutDisplay2.addLinha(new Linha("CONCENTRADOR DE BOMBAS"));
							layoutDisplay2.addLinha(new Linha(""));
							layoutDisplay2.addLinha(new Linha("APLICATIVO SAIU DA CONTINGENCIA"));
							// Keeps the confirmation on screen for 1500 ms before the flow
							// continues.
							layoutDisplay2.setDelay(1500);
							controlador.imprimeDisplay(layoutDisplay2);
							//Redireciona a abertura atual de forma normal comunicando com o Fusion
							return SUCCESS_PRE_AUTORIZADO;
						}else if(opcao.equals("2")){
							logger.info("Opção NÃO selecionada para sair do modo de contingência, mesmo com o Fusion funcional");
							//Redireciona a abertura atual em modo de contingência sem comunicar com o Fusion
							Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);
							return SUCCESS_POS_AUTORIZADO;
						}
						// Reached for any answer other than "1" or "2".
						throw new IllegalArgumentException("opção inválida");
					}
				}else{
					//Aplicativo fora do modo de contingência comunicando normalmente com o Fusion
					return SUCCESS_PRE_AUTORIZADO;
				}
			}else{
				//Falha na comunicação com o Fusion
				logger.info("Falha na comunicação com o Fusion");
				//Aplicativo esta em modo de contingência e permanecera assim até a conectividade com o Fusion ser restabelecida
				if(ControladorFusion.isModoContingencia()){
					//Redireciona a abertura atual em modo de contingência sem comunicar com o Fusion. Este modo de contigencia só vai sair após o Fusion voltar a responder corretamente.
					Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);
					// Once in contingency, a failed echo never prompts again; the mode stays until
					// an echo succeeds and the operator chooses to leave.
					return SUCCESS_POS_AUTORIZADO;
				}else{
					//Não foi detectado modo de contingência caso não exista ele entrar nesse novo modo de contingência deve ser definido
					//Informando ao usuário que o aplicativo vai entrar em modo de contingência de comunição com o Fusion, caso ele não queira entrar nesse modo de contingência e esperar a comunicação do Fusion voltar a normalidade antes de enviar a aplicação para o modo de contingência ele pode cancelar a operação agora tentar outra operação mais tarde e realizar esse mesmo fluxo
					LayoutDisplay layoutDisplay3 = new LayoutDisplay();
					layoutDisplay3.addLinha(new Linha("FALHA NA COMUNICACAO COM"));
					layoutDisplay3.addLinha(new Linha("CONCENTRADOR DE BOMBAS"));
					layoutDisplay3.addLinha(new Linha(""));
					layoutDisplay3.addLinha(new Linha("ENTRAR NO MODO CONTINGENCIA?"));
					layoutDisplay3.addLinha(new Linha("[1] - SIM"));
					layoutDisplay3.addLinha(new Linha("[2] - NAO"));
					// Entering contingency needs explicit confirmation; declining cancels this
					// operation so it can be retried later through the same flow.
					EventoTeclado evento4 = (EventoTeclado) controlador.capturaDado(layoutDisplay3, true, ConstantesApiAc.CAP_QUESTIONAMENTO_CONTINGENCIA_FUSION);
					String teclaFinalizadora4 = evento4.getTeclaFinalizadora();
					//Verifica se foi pressionado o botão VOLTA
					if (teclaFinalizadora4.equals("VOLTA")) {
						logger.info("Tecla VOLTA pressionada");
						return USER_CANCEL;
					}else{
						String opcao = evento4.getStringLida();
						if (opcao.equals("1")) {
							logger.info("Opção SIM selecionada para entrar no modo de contingência");
							//Iformar ao ControladorFusion
							ControladorFusion.setModoContingencia(true);
							//Informar ao usuário que o aplicativo entrou no modo de contigência
							LayoutDisplay layoutDisplay5 = new LayoutDisplay();
							layoutDisplay5.addLinha(new Linha("SEM COMUNICACAO COM"));
							layoutDisplay5.addLinha(new Linha("CONCENTRADOR DE BOMBAS"));
							layoutDisplay5.addLinha(new Linha(""));
							layoutDisplay5.addLinha(new Linha("APLICATIVO ENTROU EM"));
							layoutDisplay5.addLinha(new Linha("MODO DE CONTINGENCIA"));
							layoutDisplay5.setDelay(1500);
							controlador.imprimeDisplay(layoutDisplay5);
							// Set after the flag and the message so this operation already runs
							// post-authorized.
							Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);
							return SUCCESS_POS_AUTORIZADO;
						}else if(opcao.equals("2")){
							logger.info("Opção NÃO selecionada para entrar no modo de contingência");
							return USER_CANCEL;
						}
						// Reached for any answer other than "1" or "2".
						throw new IllegalArgumentException("opção inválida");
					}
				}
			}
		}else {
			//Fusion não configurado para esse aplicativo funcionar exclusivamente no modo de contigência
			Contexto.getContexto().setConvenioCombustivelPosAutorizado(true);
			logger.info("Fusion não configurado");
			return SUCCESS_POS_AUTORIZADO;
		}
	}
}
