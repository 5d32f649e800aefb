/*
 * Determines the phone operator for digital credit sales, filling the authorizer code and, on some
 * paths, the operator code and name. An existing authorizer code returns FILLED. When the
 * integration input says it carries the operator, the code is taken from it: it is copied directly
 * for multi-terminal input, and otherwise it is checked against the credit configuration or
 * accepted as is, depending on the start-of-day data. Without that flag, multi-terminal input is
 * an error, and other sales fall through to a menu. Failures store an integration error on the
 * context and return ERROR_AC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfCreditoDigital;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCreditoDigital;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

public class MicCapturaOperadoraTelefoniaCreditoDigital {

	public static final String FILLED = "FILLED";

	/**
	 * The value is "SUCESS", unlike "SUCCESS" in the sibling classes, so callers must compare
	 * against this constant.
	 */
	public static final String SUCESS = "SUCESS";

	public static final String USER_CANCEL = "USER_CANCEL";
	
	public static final String ERROR_AC = "ERROR_AC";


	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	
	public  String execute(Process process) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		
		
		if( entrada.getCodigoAutorizadora() != null ){
			return FILLED;
		}
		
		
		
		
		
		ConfCTFClient conf = ControladorConfCTFClient
		                .getInstance()
		                .getConfig();
		
		EntradaCTFClientCtrl entrCTFContrl =
		            Contexto.getContexto()
		                    .getEntradaIntegracao();

		// The terminal is chosen by the same rule as in the telephony operator capture:
		// integration identity when multi-terminal or multi-EC applies, otherwise the configured
		// terminal.
		boolean capturarPorTerminal =
		            (entrCTFContrl != null && entrCTFContrl.isMultiTerminal());

		boolean multiEc = conf.isMultiEC();

		IdentTerminal identTerminal = null;
		
        if (entrCTFContrl != null && (capturarPorTerminal || multiEc)) {
            
            identTerminal = entrCTFContrl.getIdentTerminal();
            
        } else {
            
        	identTerminal = new IdentTerminal(
                            conf.getEstabelecimento(),
                            conf.getLoja(),
                            conf.getTerminal());
        }
        
 		// Start-of-day data for this terminal decides below where operators come from. Persisted
 		// data is used when operators are queried there and integration is not web; otherwise the
 		// credit configuration is used.
 		DadosInicioDia dadosInicioDia = ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal);
		
		if(Contexto.getContexto().getEntradaIntegracao() != null){
			if(Contexto.getContexto().getEntradaIntegracao().isCodigoOperadoraTelefoniaCtrl()){
				
				// Multi-terminal input is trusted as is. Its authorizer code is copied even when
				// null, and its operator code only when non-null, with no check against any list.
				if( Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()){
					
					entrada.setCodigoAutorizadora(entrCTFContrl.getCodigoAutorizadora() );
					
					if (entrCTFContrl.getCodigoOperadoraTelefonia() != null){
						entrada.setOperadora(entrCTFContrl.getCodigoOperadoraTelefonia());
					}
				
					return SUCESS;
				}
				
				String codigoOperadoraTelefonia = Contexto.getContexto().getEntradaIntegracao().getCodigoOperadoraTelefonia();
				
				
				
				// Web integration, or start-of-day data that does not query operators, means the
				// code must match an operator in the credit configuration.
				if( conf.isIntegracaoWeb() || !dadosInicioDia.isConsultaOperadorasCD()){
				
					ConfCreditoDigital confCred= null;
					// A failure to read the credit configuration is only logged and treated as a
					// missing configuration. The code is then accepted unchecked if it is
					// non-null.
					try{
						confCred= ControladorConfCreditoDigital.getInstance().getConfig();
					}catch(Exception e){
						logger.warn("Não foi possível ler o configCreditoDigital.xml para a configuração das operadoras.");
					}
					
					if(confCred == null){
						if(codigoOperadoraTelefonia != null ){
							entrada.setCodigoAutorizadora(codigoOperadoraTelefonia);
							return SUCESS;
						}else{
							Contexto
							.getContexto()
							.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERADORA_DE_TELEFONIA_INVALIDA, "OPERADORA DE TELEFONIA INVALIDA"));
							return ERROR_AC;
						}
					}
					// The first operator whose authorizer equals the code wins, and its code, name
					// and authorizer are copied. A null code can match nothing, so the loop falls
					// through to the error.
					for (OperadoraTelefonia operadoraTelefonia : confCred.getOperadorasTelefonia()) {
						
						if(codigoOperadoraTelefonia != null ){
							
							if(operadoraTelefonia.getAutorizadora().equals(codigoOperadoraTelefonia)){
								entrada.setOperadora(operadoraTelefonia.getCodigo());
								entrada.setNomeOperadora(operadoraTelefonia.getNome());
								entrada.setCodigoAutorizadora(operadoraTelefonia.getAutorizadora());
								return SUCESS;
							}
							
						}
					
					}
					
					Contexto
					.getContexto()
					.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERADORA_DE_TELEFONIA_INVALIDA, "OPERADORA DE TELEFONIA INVALIDA"));
					return ERROR_AC;
					
				}else{
					
					// When start-of-day data supplies operators, any non-empty code is accepted
					// as is, without showing the menu below.
					if((codigoOperadoraTelefonia != null) && (codigoOperadoraTelefonia.length() > 0)){
					
						// Unlike the configuration path, only the authorizer code is set; operator
						// code and name stay unset.
						entrada.setCodigoAutorizadora(codigoOperadoraTelefonia);
						return SUCESS;
						
					}else{
						Contexto
						.getContexto()
						.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERADORA_DE_TELEFONIA_INVALIDA, "OPERADORA DE TELEFONIA INVALIDA"));
						return ERROR_AC;
					}
					
				}
				
	
			}else if( Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()){
				
				Contexto
				.getContexto()
				.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERADORA_DE_TELEFONIA_INVALIDA, "OPERADORA DE TELEFONIA INVALIDA"));
				return ERROR_AC;
				
			}
		}
		
		List<Operadora> listaOperadora;
		
		// This is the inverse of the condition that chose validation above. Persisted recharge
		// operators are used when start-of-day data queries them on non-web integration; otherwise
		// the configured operators are copied into a new list.
		if(!conf.isIntegracaoWeb() && dadosInicioDia.isConsultaOperadorasCD()){
			DadosPersistencia dadosPersistencia = ControladorPersistencia.getInstance().getDadosPersistencia(identTerminal);
			listaOperadora = (List) dadosPersistencia.getListaOperadorasRecarga().getDado();
		}else{
			ConfCreditoDigital confCred = ControladorConfCreditoDigital.getInstance().getConfig();
			listaOperadora = new ArrayList<Operadora>(confCred.getOperadorasTelefonia());
		}


		int cont = 0;
		LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPOPETELCREDIG_TITLE), true);
		OperadoraTelefonia operadoraTelefonia[] = new OperadoraTelefonia[listaOperadora.size()];
		
		for (Operadora operadora : listaOperadora ) {
			// Every entry is cast to OperadoraTelefonia, so any other subtype in either source
			// throws ClassCastException here.
			operadoraTelefonia[cont] = (OperadoraTelefonia)operadora;
			// Names longer than 26 characters are cut to their first 26, and a null name is shown
			// as an empty label. For example, a 30-character name displays only characters 0 to
			// 25.
			String nomeMenu = operadoraTelefonia[cont].getNome() != null ? operadoraTelefonia[cont].getNome().length() > 26 ? operadoraTelefonia[cont].getNome().substring(0, 26) : operadoraTelefonia[cont].getNome() : "";
	        layoutMenu.addItem(new ItemMenu(nomeMenu, String.valueOf(++cont)));
		}
		
		// -1 is treated as cancellation. Otherwise the 1-based choice minus one indexes the array,
		// so item 1 is operadoraTelefonia[0].
		int retornoMenu = process.getPerifericos().imprimeMenu(layoutMenu);
		if (retornoMenu == -1) {
			return USER_CANCEL;
		}
		entrada.setOperadora(operadoraTelefonia[retornoMenu - 1].getCodigo());
		entrada.setNomeOperadora(operadoraTelefonia[retornoMenu - 1].getNome());
		entrada.setCodigoAutorizadora(operadoraTelefonia[retornoMenu - 1].getAutorizadora());

		
		return SUCESS;
		
	}

}
