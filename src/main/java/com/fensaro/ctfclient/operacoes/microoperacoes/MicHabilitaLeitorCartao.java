/*
 * Decides whether a card read is needed and, if it is, sets up the pinpad card reader and starts
 * it. execute first rules out reads that are not needed. It then gets the reader handler, shows a
 * wait screen and, under DLL integration, swaps in a fresh abort listener. It loads the reader
 * with the operation's transaction type, network/table ids, AIDs, application type, amount in
 * cents and start time. Next it decides whether contactless is on, enables the tracks and starts
 * the reader, retrying when the configured number of connection attempts is zero. Each kind of
 * failure becomes an error code in the context, and the returned string tells the caller which
 * path was taken.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.LeituraCartaoEnum;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.model.constants.TipoAplicacao;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoInteiroInvalido;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;
import com.fensaro.ctfclient.tools.devices.AbortPinPadListener;
import com.fensaro.ctfclient.tools.devices.ExcecaoBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.devices.ExcecaoComunicacaoSegura;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;

import java.math.BigDecimal;

/**
 * Microoperacao que habilita o leitor de cartoes.
 * 
 */
public class MicHabilitaLeitorCartao extends MicAbstractBase {

    /**
     * Constante do retorno quando e unecessario ler o cartao
     */
    public static final String UNECESSARY = "UNECESSARY";

    /**
     * Constante de retorno de sucesso na funcao.
     */
    public static final String SUCESS = "SUCESS";

    /**
     * Constante de retorno de erro na funcao.
     */
    public static final String ERRO = "ERRO";

    /**
     * Passed with ERRO to trataErroComunicacaoPinPad when the reader handler cannot be obtained or
     * the reader fails with a generic peripheral error.
     */
    public static final String CONFIGURA_PINPAD = "CONFIGURA_PINPAD";
    
    /**
     * Mensagem de erro para a possibilidade de erro na comunicacao segura.
     */
    public static final  String MSG_ERRO_COMUNICACAO_SEGURA = "ERRO CHAVE";

    /**
     * Executa a microoperacao que habilita o leitor de cartoes para a leitura
     * do cartao.
     * 
     * @param pro
     *            A implementacao de {@link Process} que contem o controleador
     *            de perifericos.
     * @return O retorno da funcao.
     * @throws ExcecaoNaoLocal
     *             Qualquer execessao que nao seja de leitura do cartao.
     */
    public String execute(Process pro) throws ExcecaoNaoLocal {
        // Returns UNECESSARY when no read is needed, SUCESS once the reader has been started, and
        // ERRO or the result of trataErroComunicacaoPinPad on failure.
        ControladorPerifericos perifericos = pro.getPerifericos();
        EntradaApiTefC entrada = contexto.getEntradaApiTefC();
        CMOSPinPad cmospinpad = CMOSPinPad.getInstance();
        boolean isPedidoTelefone;
        // Phone and internet orders have no physical card, so they skip the reader entirely.
        if (entrada.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE
                || entrada.getOrigemTransacao() == OrigemTransacaoEnum.INTERNET) {
            isPedidoTelefone = true;
        } else {
            isPedidoTelefone = false;
        }

        boolean isRegraTipada = TransactionOperationRules.isTypedOperation();

        // The reader is started only when the order is not by phone or internet, the rule is not a
        // typed operation and the pinpad is configured. On top of that, no card may be stored yet,
        // or the context must ask for a new read. Any other case returns UNECESSARY without
        // touching the pinpad.
        if (!isPedidoTelefone && !isRegraTipada && !isPinpadNotConfigured(pro)
                && (contexto.getCartao() == null || contexto.isNovaLeituraCartao())) {
            ILeitorCartaoHandler leitorCartao = tryGetCardReader(pro);

            // A null handler means the reader could not be obtained, so the method takes the same
            // error path as a generic peripheral failure.
            if(leitorCartao == null) {
                logger.error("Erro ao habilitar o leitor cartao");
                
                return trataErroComunicacaoPinPad(ERRO,
                        CONFIGURA_PINPAD);
                
            }
            
            LayoutDisplay layout = new LayoutDisplay("AGUARDE...");
            layout.setImagem(LayoutDisplay.imagens.aguarde_pinpad);
            perifericos.imprimeDisplay(layout);

            // Any listener already registered is removed and cleared before a new one is added, so
            // the handler never carries two abort listeners across repeated executions.
            if (config.isIntegracaoDll()) {
                if (perifericos.getEventoNaoEsperadoListener() != null) {
                	leitorCartao.removeListener(perifericos
                            .getEventoNaoEsperadoListener());
                    perifericos.setEventoNaoEsperadoListener(null);
                    perifericos.setEventoNaoEsperado(null);
                }
                perifericos
                        .setEventoNaoEsperadoListener(AbortPinPadListener
                                .getInstance(perifericos));
                leitorCartao.addListener(
                        perifericos.getEventoNaoEsperadoListener(), true);
            }

            LeitorCartao leitor = leitorCartao.getLeitorCartao();
            // The operation description in the context must match an OperationEnum, because its
            // transaction type is read straight away.
            OperationEnum operacaoEnum = OperationEnum.getEnumByDescription(contexto
                    .getTipoOperacao());
            leitor.setTipoTransacaoEfetuada(operacaoEnum.getTipoTransacaoEfetuada());
            configuraLeitorParaLeituraReleitura(leitor, operacaoEnum);
            // The amount is optional; when it is null the reader keeps whatever initial value it
            // already had.
            if (entrada.getValorTransacao() != null)
                leitor.setValorInicialTransacao(infValorTransacao(entrada
                        .getValorTransacao()));
            leitor.setDataTransacao(pro.getStartProcess());
            
            /*
             * Leitura de qualidade do cartao: o contactless fica desativado
             * nesta leitura e na proxima.
             */
     		if (TransactionOperationRules.isCartaoQualidade()) {
     			// The flag is stored in the context so that the next read also sees it, in the
     			// contactless decision below.
     			contexto.setDesabilitaContactlessProximaLeitura(true);
     			leitor.setActionLeituraCartao(LeituraCartaoEnum.QUALIDADE);
     			leitor.setActiveContactless(false);
     		}
	
            try {

                // Uses the integration's terminal identity only when integration input exists and
                // either it is multi-terminal or the configuration is multi-EC. Otherwise it
                // builds the identity from the configured establishment, store and terminal. The
                // start-of-day data for that identity decides the EC's contactless setting.
                boolean isMultiTerminal = entradaIntegracao != null
                        && entradaIntegracao.isMultiTerminal();
                boolean isMultiEC = config.isMultiEC();
				IdentTerminal identTerminal = entradaIntegracao != null
						&& (isMultiTerminal || isMultiEC )?
						contexto.getEntradaIntegracao().getIdentTerminal()
						:  new IdentTerminal(config.getEstabelecimento(), config.getLoja(),
								config.getTerminal());
				
        		DadosInicioDia dadosInicioDia = ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal);

        		/*
				 * Ativo o contactless somente se o pinpad for compatível, o cartão for compatível, o EC suportar, e o
				 * flag na tabela seja true
				 */
				if (!TransactionOperationRules.isCartaoQualidade()) {
					boolean isSuportaContactlessPinpad = perifericos.getPinpad().getInfo().isSuportaContactless();
					// Contactless starts as allowed, and the first matching rule turns it off. The
					// rules are, in order: a fallback flag from an earlier read, a pinpad without
					// contactless, an EC with contactless disabled, and a table load that has ids
					// but no AID valid for contactless.
					boolean isSuportaContactless = true;
					String msgDebug = "Para essa transação, o contactless está ";
	
					if (contexto.isDesabilitaContactlessProximaLeitura()) {
						isSuportaContactless = false;
						logger.info("Cartão contactless desabilitado para esta leitura (FALLBACK)");
					} else if (!isSuportaContactlessPinpad) {
						isSuportaContactless = false;
						logger.info("Pinpad não suporta contactless");
	
					} else if (!dadosInicioDia.isHabilitaContactless()) {
						isSuportaContactless = false;
	
						logger.info("Contactless desabilitado para este EC");
					} else if (leitor.hasIdsRedIndTab()
							&& !leitor.hasAidValidForContacless(config.isIntegracaoTapOnPhone())) {
						isSuportaContactless = false;
						logger.info("Contactless desabilitado na carga de tabelas ");
					}
	
					msgDebug += isSuportaContactless ? "LIGADO" : "DESLIGADO"; 
					logger.info(msgDebug);
					msgDebug = "O PinPad, quanto ao suporte contactless está ";
					msgDebug += !isSuportaContactlessPinpad ? "NÃO PRESENTE" : "PRESENTE"; 
					logger.info(msgDebug);
	
					leitor.setHabilitaContactless(isSuportaContactless);
					// The pinpad's own capability is recorded in the input even when contactless
					// is turned off for this read.
					entrada.setCapacidadeContactlessPinpad(isSuportaContactlessPinpad);
					PerifericoEventHandler.setActive(true);
	
					leitor.habilitaTrilha(1);
					leitor.habilitaTrilha(2);
					leitor.habilitaTrilha(3);
				}

                // With zero configured attempts the reader is tried up to ten times. After each
                // failure the display shows the attempt number and the thread waits 1500 ms. If
                // the tenth try fails, the last exception is rethrown and reaches the catches
                // below. For example, failures on tries 1 and 2 followed by success on try 3 show
                // "Erro no PINPAD (1).." and "(2)..", then the loop exits.
                if( config.getTentativasConexaoPinpad() == 0 )
                {
                	ExcecaoPerifericos erro;
                	int iAux = 0;
                	do
                	{
                		iAux++;
                		try
                		{
                			leitor.habilita();
                			erro = null;
                		} catch( ExcecaoPerifericos e1 ) {
                			erro = e1;
                			layout = new LayoutDisplay("Erro no PINPAD (" + iAux + ").." );
                			perifericos.imprimeDisplay(layout);
                			try {
                				// The wait also runs after the tenth failure, before the exception
                				// is rethrown.
                				Thread.sleep( 1500 );
                			} catch (Exception ie) {
                				/*Do Nothing, apenas para aguardar*/
                			}
                		}
                	}while( erro != null && iAux < 10);
                	if( erro != null )
                		throw erro;
                }
                else
                {
                	leitor.habilita();
                }
                // The stored connection-attempt count is reset only after the reader started
                // without error.
                cmospinpad.limpaTentativaConexoes();
                return SUCESS;
            } catch (ExcecaoInteiroInvalido e) {
                logger
                        .error("Erro de inteiro invalido ao habilitar o leitor cartão: "
                                + e.getMessage());

                // An invalid integer is reported to the integration as a request to connect the
                // pinpad.
                contexto.setErroIntegracao( new CodigoErroIntegracao(CodigoErroIntegracaoEnum.CONECTE_PIN_PAD,
                        MSG_SEM_PINPAD));
                
                return ERRO;
             
                
                
            } catch(ExcecaoBibliotecaCompartilhada e) {
                logger.error("Erro da biblioteca compartilhada ao habilitar o leitor cartao: "
                        +e.getMessage());
                
                contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.PINPAD_SEM_API_COMPARTILHADA, 
                        "PINPAD SEM API COMPARTILHADA"));
                
                return ERRO;
            }  catch(ExcecaoComunicacaoSegura e) {
                logger.error("Erro de comunicacao segura ao habilitar a comunicação segura com o pinpad: "
                        +e.getMessage());
                contexto.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.MSG_ERRO_COMUNICACAO_SEGURA, 
                        MSG_ERRO_COMUNICACAO_SEGURA));
                return ERRO;
            } catch (ExcecaoPerifericos e) {
                logger.error("Erro de perifericos ao habilitar o leitor cartao: "
                        + e.getMessage());
                
                // A generic peripheral failure is handed to trataErroComunicacaoPinPad in the same
                // way as a missing reader handler.
                return trataErroComunicacaoPinPad(ERRO,
                        CONFIGURA_PINPAD);
                
            }
        } else {
            return UNECESSARY;
        }
    }

    /**
     * Configura o objeto de LeitorCartao de acordo com o tipo de operacao.
     * 
     * @param leitor
     *            O objeto de LeitorCartao a ser configurado.
     * @param operacao
     *            A operacao associada a esta configuracao.
     * @throws ExcecaoNaoLocal
     *             Qualquer excecao que aconteca durante a configuracao.
     */
    private void configuraLeitorParaLeituraReleitura(LeitorCartao leitor,
            OperationEnum operacao) throws ExcecaoNaoLocal {
        logger
                .trace("Atualizando a lista de idRede/IndiceTabela e da lista de AIDS da Leitor cartão");
        // The network/table ids and the AID map are refreshed from the context on every call, so a
        // re-read uses the current tables.
        leitor.setIdsRedeIndTab(contexto.getListIdRedeIndTab());
        leitor.buildMapIdRedeIndiceAid(contexto.getListAID());
        leitor.setTipoAplicacao(infTipoAplicacao(operacao));
        leitor.setTimeStamp(CMOSPinPad
                .getInstance().getTimeStamp(0));
    }

    /**
     * Pega o valor da transacao do context e converte para centavos como o
     * {@link long}. 200.20 virara 20020
     * 
     * @return Valor da transacao.
     */
    private long infValorTransacao(BigDecimal valorTransacao) {
        // movePointRight(2) shifts to cents and longValue drops any further decimals; 12.5 becomes
        // 1250 and 1.999 becomes 199.
        return valorTransacao.movePointRight(2).longValue();
    }

    /**
     * Retorna o codigo do tipo de aplicacao a partir da operacao a ser
     * executada.
     * 
     * @param operacao
     *            A operacao a ser executada.
     * @return Codigo do tipo de aplicacao.
     */
    private int infTipoAplicacao(OperationEnum operacao) {
        // Maps credit-type operations to the CREDITO id and debit-type ones to DEBITO. Operations
        // not listed here get QUALQUER.
        switch (operacao) {
        case OP_CREDITO:
        case OP_CREDITO_GENERICO:
        case OP_AUT_IATA:
        case OP_CRED_IATA:
        case OP_SIMULACAO_CREDIARIO_DE_CREDITO:
        case OP_CREDIARIO_DE_CREDITO:
        case OP_CONFIRMACAO_PRE_AUT:
        case OP_PRE_AUT_CRED:
        case OP_PAGAMENTO_FATURA_CARTAO:
        case OP_CONSULTA_FATURA_CARTAO_DETALHADA:
        case OP_CONSULTA_FATURA_CARTAO:
        case OP_CRED_PRIVATE_LABEL:
        case OP_PAGAMENTO_CONTA_BANCARIA:
        case OP_PAGAMENTO_FATURA_CARTAO_CREDITO:
        case OP_PAGAMENTO_CONTA_CONCESSIONARIA:
            return TipoAplicacao.CREDITO.getId();
        case OP_DEBITO:
        case OP_CREDIARIO_DE_DEBITO:
        case OP_DEBITO_GENERICO:
            return TipoAplicacao.DEBITO.getId();
        // A generic cancellation uses the transaction code of the earlier query. With no query, no
        // code, or a code other than "12" or "10", it breaks out of the switch and returns
        // QUALQUER.
        case OP_CANCELAMENTO_GENERICO:
            {
                if (contexto.getSaidaConsulta() == null)
                    break;
                if (contexto.getSaidaConsulta().getCodigoTransacao() == null)
                    break;
                String codigoTransaco = contexto.getSaidaConsulta()
                .getCodigoTransacao();
                if (codigoTransaco.equals("12"))
                    return TipoAplicacao.CREDITO.getId();
                if (codigoTransaco.equals("10"))
                    return TipoAplicacao.DEBITO.getId();
            }
            break;
        case OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA:
        case OP_PGTO_FICHA_COMPENSACAO:
        case OP_PGTO_CONVENIO_COM_CONSULTA:
        case OP_PGTO_CONVENIO:
            // When the payment type is neither 5 nor 4, this case falls through into default and
            // returns QUALQUER.
            if (contexto.getTipoPagamento() == 5)
                return TipoAplicacao.CREDITO.getId();
            else if (contexto.getTipoPagamento() == 4)
                return TipoAplicacao.DEBITO.getId();
        default:
            return TipoAplicacao.QUALQUER.getId();
        }
        
        // Reached only by the breaks in the generic cancellation case.
        return TipoAplicacao.QUALQUER.getId();
    }

    /**
     * Verifica se o pinpad esta configurado ou nao.
     * 
     * @param process
     *            O processo que chamou a micro.
     * @return true se o pinpad nao estiver configudo, false caso contrario.
     */
    private boolean isPinpadNotConfigured(Process process) {
        // Returns true only when getLeitorCartao returns null without throwing. An exception is
        // logged and counted as configured (false), so the caller still tries tryGetCardReader and
        // handles the failure there.
        boolean result = true;
        ILeitorCartaoHandler leitor = null;
        boolean recebeuExcecao = false;
        try {
            leitor = process.getPerifericos().getLeitorCartao();
            result = leitor == null;
        } catch (ExcecaoPerifericos e) {
            logger
                    .warn("Nao foi possivel carregar o leitor de cartoes na verificacao de configuracao: "
                            + e.getMessage());
            recebeuExcecao = true;
        }

        if (leitor != null)
            return false;
        if (recebeuExcecao)
            return false;
        return result;
    }

}
