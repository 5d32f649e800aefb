/*
 * Turns a flat bypass request into one TEF API request and maps the reply back into a flat
 * response. intertefBypass wraps localIntertefBypass, which first picks the terminal identity:
 * request fields under web integration, the configuration otherwise. It runs start-of-day first
 * when isInicioDiaRequired says so, then fills EntradaApiTefC and IdentApiTefC and sends them
 * through a new Apitef from ControladorApitefC. The SaidaApiTefC reply is copied into
 * SaidaIntertefBypass. On a zero return for operations other than confirmation, undo and 1F, it
 * fetches the receipt and persists the request data keyed by transaction number for later
 * confirmation or undo.
 */
package com.fensaro.ctfclient.servicos;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.CodingCvvBuilder;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.Apitef;
import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.ControladorTransacaoInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosConfirmacaoDesfazimento;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorApitefC;
import com.fensaro.ctfclient.tools.util.NumberUtil;
import com.fensaro.ctfclient.tools.util.PersistService;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.Date;

public class IntertefBypass {

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	private static IntertefBypass intertefBypass;
	private IntertefBypass(){
		
	}
	
	/**
	 * Lazy singleton, synchronized so that concurrent first calls create only one instance. The
	 * instance has no fields, so calls share nothing but the static logger.
	 */
	public static synchronized IntertefBypass getInstancia(){
		if(intertefBypass == null){
			intertefBypass = new IntertefBypass();
		}
		return intertefBypass;
	}
	
	/**
	 * Any failure is logged together with the operation and transaction number and rethrown as ExcecaoApiAc. Other
	 * throwables are wrapped with code EX98 and their original message.
	 */
	public SaidaIntertefBypass intertefBypass(EntradaIntertefBypass args) throws ExcecaoApiAc {
		try {
			return localIntertefBypass(args);
        } catch (Throwable ex) {
	       	// A null args makes localIntertefBypass fail on its first log line with
	       	// NullPointerException, so these guards keep the error log from throwing again before
	       	// the wrap below.
	       	logger.error(String.format("entradaByPass operacao = %s, num_trans = %s",
	       			args != null ? args.operacao() : null, args != null ? args.num_trans() : null));
        	logger.error(ex);
	    	throw ex instanceof ExcecaoApiAc ? (ExcecaoApiAc) ex :new ExcecaoApiAc(ex,"EX98" ,ex.getMessage());
	    }
		
	}

	private SaidaIntertefBypass localIntertefBypass(EntradaIntertefBypass args) throws ExcecaoApiAc {
		logger.info("solicitação de transação bypass "+args.operacao());
		logger.info("solicitação de transação bypass com número de transação "+args.num_trans());
		ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
		SaidaIntertefBypass intertefBypassOutput;
		IdentTerminal identTerminal;
		IdentApiTefC identApiTefC;
		EntradaCTFClientCtrl entradaCTFClientCtrl;
		
		// Under web integration, the identity and opening date come from the request, and the
		// control input carries them to start-of-day. Otherwise the identity comes from
		// ConfCTFClient and start-of-day receives null.
		if(confCTFClient.isIntegracaoWeb()){
			identTerminal = new IdentTerminal(args.num_estab(), args.num_loja(), args.num_pdv());
			entradaCTFClientCtrl = new EntradaCTFClientCtrl();
			entradaCTFClientCtrl.setIdentTerminal(identTerminal);
			entradaCTFClientCtrl.setDataAbertura(args.data_cliente());
		}else{
			identTerminal = new IdentTerminal(confCTFClient.getEstabelecimento(),confCTFClient.getLoja(), confCTFClient.getTerminal());
			entradaCTFClientCtrl = null;
		}
		
		//Validação de inicio de Dia
		if(isInicioDiaRequired(identTerminal)){
			ControladorTransacaoInicioDia controladorTransacaoInicioDia = new ControladorTransacaoInicioDia();
			controladorTransacaoInicioDia.executaInicioDia(entradaCTFClientCtrl);
		
			SaidaApiTefC saidaApiTefC = controladorTransacaoInicioDia.getSaida();
			
			// A failed start-of-day ends the call here: only retorno and cod_resp are filled, and
			// no transaction request is sent.
			if(saidaApiTefC.getRetorno() != 0){
				intertefBypassOutput = new SaidaIntertefBypass();
				intertefBypassOutput.retorno(saidaApiTefC.getRetorno());
				// A three-character authorizer code keeps its last two characters, e.g. "051"
				// becomes "51"; any other length passes unchanged. The transaction reply below
				// gets the same rule.
				if (saidaApiTefC.getCodigoRespostaAutorizadora().length() == 3) {
					intertefBypassOutput.cod_resp(saidaApiTefC.getCodigoRespostaAutorizadora().substring(1, 3));
				} else {
					intertefBypassOutput.cod_resp(saidaApiTefC.getCodigoRespostaAutorizadora());
				}
				return intertefBypassOutput;
			} 
		}
		
		EntradaApiTefC entradaApiTefC = new EntradaApiTefC();
		
		if (args.operacao() != null) {
			entradaApiTefC.setOperacao(args.operacao());

			// For 1F and 1G, the first two characters of bit62 are also sent as the queried
			// operation, e.g. bit62 "20ABC" gives "20". A null or one-character bit62 leaves it
			// unset, and bit62 itself is still sent whole.
			if ((args.operacao().equalsIgnoreCase("1F") || args.operacao().equalsIgnoreCase("1G")) 
					&& args.bit62() != null && args.bit62().length() >= 2) {
				String codigoOperacao = args.bit62().substring(0, 2);
				entradaApiTefC.setOperacaoConsultada(codigoOperacao);
			}
		}
		
		entradaApiTefC.setAdicionais(args.bit62());
		
		// wFlags is sent as lowercase hex text padded on the left with '0' to four characters,
		// e.g. 255 gives "ff" and then "00ff".
		entradaApiTefC.setWFlags(StringUtil.completaString(Integer.toHexString(args.wFlags()), 4, '0', StringUtil.COMPLETAR_ESQUERDA));
		entradaApiTefC.setTimeoutCtf(30);
		
		if (args.data_cliente() != null) {
			entradaApiTefC.setDataCliente(args.data_cliente());
		}
		if (args.data_venc() != null) {
			entradaApiTefC.setDataVencimento(args.data_venc());
		}
		if (args.info() != null) {
			entradaApiTefC.setInfo(args.info().trim());
		}
		
		entradaApiTefC.setModoEntrada(args.modo_entrada());
		
		if (args.nome_cli() != null) {
			entradaApiTefC.setNomeCliente(args.nome_cli());
		}
		// A non-numeric NSU or coupon number is dropped without error, leaving that request field
		// unset.
		if (args.nsu_ctf() != null && NumberUtil.isNumeric(args.nsu_ctf())) {
			entradaApiTefC.setNsuCtfTransacaoOriginal(Integer.parseInt(args.nsu_ctf()));
		}
		if (args.num_cupom() != null && NumberUtil.isNumeric(args.num_cupom())) {
			entradaApiTefC.setNumeroCupom(args.num_cupom());
		}
		if (args.num_aplic() != null) {
			entradaApiTefC.setNumeroAplicacao(args.num_aplic());
		}
		entradaApiTefC.setNumeroTransacao(args.num_trans());
		entradaApiTefC.setNumeroParcelas(args.plano());
		entradaApiTefC.setTimeoutCtf(args.time_out());
		
		if (args.valor() != null) {
			entradaApiTefC.setValorTransacao(args.valor());
		}
		
		if (args.valor_cashback() != null) {
			entradaApiTefC.setValorCashBack(args.valor_cashback());
		}
		
		if (args.valor_entrada() != null) {
			entradaApiTefC.setValorEntrada(args.valor_entrada());
		}
		
		if (args.senha() != null) {
			entradaApiTefC.setSenha(args.senha());
		}
		
		if (args.indiceMasterKey() != null) {
			entradaApiTefC.setIndiceMasterKey(args.indiceMasterKey().charAt(0));
		}
		
		entradaApiTefC.setTipoGarantia(2);
	
		if (args.cvv2() != null) {
			entradaApiTefC.setCvv2(CodingCvvBuilder.buildPresent(args.cvv2()));
		}

		if (args.trilha1() != null) {
			entradaApiTefC.setTrilha1(args.trilha1());
		}
		
		if (args.tipo_pin() != null) {
			entradaApiTefC.setTipoPin(args.tipo_pin());
		}
		
		// This timestamp is later copied into the confirmation and undo record saved on success.
		entradaApiTefC.setTimestamp(new Date());

		if (args.valor_desconto() != null) {
			entradaApiTefC.setValorDesconto(args.valor_desconto());
		}
		if (args.valor_acrescimo() != null) {
			entradaApiTefC.setValorAcrescimo(args.valor_acrescimo());
		}
		if (args.valor_tx_embarque() != null) {
			entradaApiTefC.setValorTaxaEmbarque(args.valor_tx_embarque());
		}
		if (args.valor_tx_servico() != null) {
			entradaApiTefC.setValorTaxaServico(args.valor_tx_servico());
		}
		
		// The null checks test the request fields, but the values come from identTerminal. Outside
		// web integration, a present request field therefore sends the configured value, and an
		// absent one leaves that identity field unset.
		identApiTefC = new IdentApiTefC();
		if (args.num_estab() != null) {
			identApiTefC.setNumeroEstabelecimento(identTerminal.getEstabelecimento());
		}
		if (args.num_loja() != null) {
			identApiTefC.setNumeroLoja(identTerminal.getLoja());
		}
		if (args.num_pdv() != null) {
			identApiTefC.setNumeroPdv(identTerminal.getTerminal());
		}

		if (args.produto_fp() != null) {
			entradaApiTefC.setProdutosConvenioFarmacia(args.produto_fp());
		}
		if (args.dados_pagamento() != null) {
			entradaApiTefC.setDadosPagamento(args.dados_pagamento());
		}
		entradaApiTefC.setQuantidadeProdutos(args.qt_produtos());
		if (args.cod_autorizacao_estab() != null) {
			entradaApiTefC.setCodigoAutorizacaoEstabelecimento(args.cod_autorizacao_estab());
		}
		if (args.cod_autorizadora() != null) {
			entradaApiTefC.setCodigoAutorizadora(args.cod_autorizadora());
		}
		// A zero or negative currency code leaves the request's currency unset.
		if (args.moeda() > 0) {
			entradaApiTefC.setMoeda(args.moeda());
		}
		if (args.header_datasus() != null) {
			entradaApiTefC.setHeaderDatasus(args.header_datasus());
		}
		if (args.produto_datasus() != null) {
			entradaApiTefC.setProdutosConvenioDatasus(args.produto_datasus());
		}
		if (args.codigo_proxima_transacao() != null) {
			entradaApiTefC.setCodigoProximaTransacao(args.codigo_proxima_transacao());
		}

		identApiTefC.setNumeroSites(String.valueOf(confCTFClient.getNumeroSites()));
		identApiTefC.setQuantidadeVias(confCTFClient.getQuantidadeVias());

		// A new Apitef is created per call, and the same instance is used again for getCupom after
		// a successful reply.
		Apitef apitef = ControladorApitefC.newInstancia();
		

		logger.info("Enviando transação...");
		//Solicitação da transação
		SaidaApiTefC saidaApiTefC = apitef.solicitacao(identApiTefC, entradaApiTefC);
	
		logger.info("Resposta recebida, código de retorno: "+saidaApiTefC.getRetorno()+", código de resposta: "+saidaApiTefC.getCodigoRespostaAutorizadora());
		
		intertefBypassOutput = new SaidaIntertefBypass();
		intertefBypassOutput.retorno(saidaApiTefC.getRetorno());
		int codigoRetorno = saidaApiTefC.getRetorno();
		intertefBypassOutput.bit62(saidaApiTefC.getAdicionais());
		intertefBypassOutput.cod_aprov(saidaApiTefC.getCodigoAprovacao());
		intertefBypassOutput.cod_autorizadora(saidaApiTefC.getCodigoAutorizadora());
		// A missing error code becomes 1. A non-numeric one makes Integer.parseInt throw
		// NumberFormatException, which intertefBypass wraps with code EX98.
		intertefBypassOutput.cod_erro((saidaApiTefC.getCodigoErro() != null ? Integer.parseInt(saidaApiTefC.getCodigoErro()) : 1L));
		intertefBypassOutput.cod_if(String.valueOf(saidaApiTefC.getCodigoInstituicaoFinanceira()));
		intertefBypassOutput.cod_orig(saidaApiTefC.getCodigoEstabelecimento());
		if (saidaApiTefC.getCodigoRespostaAutorizadora().length() == 3) {
			intertefBypassOutput.cod_resp(saidaApiTefC.getCodigoRespostaAutorizadora().substring(1, 3));
		} else {
			intertefBypassOutput.cod_resp(saidaApiTefC.getCodigoRespostaAutorizadora());
		}
		// CDC_PRE_habilitado is filled only on a zero return, while max_parc_cj below copies the
		// same reply value in every case.
		if (codigoRetorno == 0) {
			intertefBypassOutput.CDC_PRE_habilitado(saidaApiTefC.getQtdMaximaParcelaComJuros());
		}
		// num_trans echoes the request's transaction number, not a value from the reply.
		intertefBypassOutput.num_trans(args.num_trans());
		intertefBypassOutput.tipo_aprov(saidaApiTefC.getTipoAprovacao());
		intertefBypassOutput.indiceMasterKey(saidaApiTefC.getIndiceMasterKey());
		intertefBypassOutput.wkey(saidaApiTefC.getWorkingkey());
		intertefBypassOutput.sol_senha(saidaApiTefC.isPedeSenha());
		intertefBypassOutput.cod_van(String.valueOf(saidaApiTefC.getCodigoVan()));
		Date dataAutorizadora = saidaApiTefC.getDataAutorizadora();
		// A missing authorizer date is replaced with the current time.
		intertefBypassOutput.data_autorizadora(dataAutorizadora == null ? new Date() : dataAutorizadora);
		intertefBypassOutput.msg_display(saidaApiTefC.getDisplayCTF());
		intertefBypassOutput.nome_autorizadora(saidaApiTefC.getNomeAutorizadora());
		intertefBypassOutput.nome_if(saidaApiTefC.getNomeInstituicaoFinanceira());
		intertefBypassOutput.nome_van(saidaApiTefC.getNomeVan());
		intertefBypassOutput.nsu_aut(String.valueOf(saidaApiTefC.getNsuAutorizacao()));
		intertefBypassOutput.nsu_ctf(String.valueOf(saidaApiTefC.getNsuCTF()));
		intertefBypassOutput.saldo_cli(saidaApiTefC.getSaldoCliente());
		intertefBypassOutput.tx_juros(saidaApiTefC.getTaxaJuros());
		intertefBypassOutput.val_trans(saidaApiTefC.getValorTransacao());
		intertefBypassOutput.valor_parcela(saidaApiTefC.getValorParcela());
		intertefBypassOutput.valor_total(saidaApiTefC.getValorTotal());
		intertefBypassOutput.valor_tx_embarque(saidaApiTefC.getTaxaEmbarque());
		intertefBypassOutput.valor_tx_servico(saidaApiTefC.getTaxaServico());
		intertefBypassOutput.min_parc_cj(saidaApiTefC.getQtdMinimaParcelaComJuros());
		intertefBypassOutput.min_parc_sj(saidaApiTefC.getQtdMinimaParcelaSemJuros());
		intertefBypassOutput.max_parc_cj(saidaApiTefC.getQtdMaximaParcelaComJuros());
		intertefBypassOutput.max_parc_sj(saidaApiTefC.getQtdMaximaParcelaSemJuros());
		intertefBypassOutput.valor_min_parcela(saidaApiTefC.getValorMinimoParcelaSemJuros());
		intertefBypassOutput.cod_erro_autorizadora(saidaApiTefC.getCodigoErroAutorizadora());
		intertefBypassOutput.produto_fp(saidaApiTefC.getProdutosConvenioFarmacia());
		intertefBypassOutput.captura4UltimosDigitos(saidaApiTefC.isPede4Digitos());
		intertefBypassOutput.capturaCodigoSeguranca(saidaApiTefC.isPedeCVV2());
		intertefBypassOutput.capturaCodigoSegurancaObrigatorio(saidaApiTefC.isObrigatorioCVV2());
		intertefBypassOutput.header_datasus(saidaApiTefC.getHeaderDatasus());
		intertefBypassOutput.qt_produtos(saidaApiTefC.getQuantidadeProdutos());
		intertefBypassOutput.produto_datasus(saidaApiTefC.getProdutosConvenioDatasus());
		intertefBypassOutput.lista_lotes(saidaApiTefC.getListaLotes());
		
		// Only zero returns are persisted, and confirmation, undo and 1F requests are excluded, so
		// they never add a record of their own.
		if(saidaApiTefC.getRetorno() == 0){
			if(!(String.valueOf(OperationEnum.OP_CONFIRMACAO.getKey()).equals(args.operacao())
					|| String.valueOf(OperationEnum.OP_DESFAZIMENTO.getKey()).equals(args.operacao()) 
					|| "1F".equalsIgnoreCase(args.operacao()))){
				apitef.getCupom();

				//salva a operação para posterior confirmação ou desfazimento
				DadosConfirmacaoDesfazimento dadosConfirmacaoDesfazimento = new DadosConfirmacaoDesfazimento(entradaApiTefC.getDadosFinaisChip(),
						new Date(), entradaApiTefC.getIssuerScriptResult(), entradaApiTefC.getNumeroSeriePin(), entradaApiTefC.getNumeroTransacao(),
						entradaApiTefC.getOperacao(), entradaApiTefC.getTimeoutCtf(), 
						entradaApiTefC.getTimestamp(), entradaApiTefC.getTipoResposta());
				// The record is saved under the transaction number as text together with the
				// terminal identity.
				String numeroTransacao = String.valueOf(dadosConfirmacaoDesfazimento.getNumeroTransacao());
				
				PersistService.getInstance().save(numeroTransacao, dadosConfirmacaoDesfazimento, identTerminal);
			}
		}
		
		return intertefBypassOutput;
	}
	
	/**
	 * Start-of-day is needed when the stored data fails to load with ExcecaoApiAc, is null, has no
	 * date, or its date does not match today per equalsData. Any other exception from the lookup
	 * propagates to the caller.
	 */
	private boolean isInicioDiaRequired(IdentTerminal identTerminal){
		DadosInicioDia dadosInicioDia;
		try {
			dadosInicioDia = ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal);
		} catch (ExcecaoApiAc ex) {
			return true;
		}
		
		if( dadosInicioDia == null || 
			dadosInicioDia.getDataInicioDia() == null || 
			!dadosInicioDia.equalsData(new Date())){
			return true;
		}
		
		return false;
	}
	
}
