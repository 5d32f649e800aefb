/*
 * Decides whether a payment or a generic cancellation goes through QR code or card. It reads the
 * operation type from the shared context and checks it against a fixed set of QR-capable
 * operations. It then checks the terminal's start-of-day QR flag and asks the operator through a
 * two-item pinpad menu. The outcome is returned as a route string. When QR code is picked, it also
 * sets the context's transacaoSemCartao flag, which MicJoinCartao later reads to return
 * SUCCESS_NO_CARD.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;

import java.util.ArrayList;
import java.util.List;

public class MicHabilitaQrCode extends MicAbstractBase {
	
	public static final String REQUIRED_QRCODE = "QRCODE_REQUIRIDO";
	public static final String NOT_REQUIRED_QRCODE = "QRCODE_NAO_REQUIRIDO";
	public static final String UNNECESSARY = "UNNECESSARY";
	public static final String USER_CANCEL = "USER_CANCEL";;
	
		
	public static final String DESCRIPTION_TITLE_TRANSACTION = "SELECIONE A FORMA DE PAGAMENTO:";
	public static final String DESCRIPTION_TITLE_CANCEL = "SELECIONE A FORMA DE CANCELAMENTO:";
	public static final String DESCRIPTION_QR_CODE = "QR CODE";
	public static final String DESCRIPTION_CARD = "CARTAO";
	
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		
		String tipoOperacao = this.contexto.getTipoOperacao();
		
		
		// A null or empty type, or a type outside transacaoPermiteQrCode, skips the menu and falls
		// through to NOT_REQUIRED_QRCODE.
		if(tipoOperacao!=null && !tipoOperacao.isEmpty() && transacaoPermiteQrCode(tipoOperacao) ) {
														
			try {
				
				// If reading the start-of-day data throws, the failure is only logged and the menu
				// is still shown, so the QR flag only suppresses the menu when it is read
				// successfully as false.
				boolean iniciaPayNow = ControladorInicioDia.getInstance().getDadosInicioDia(this.getIdentTerminalIgnoreMultiEc()).isQrCode();
				
				if(!iniciaPayNow )
				
					return UNNECESSARY;
					
			} catch (Exception e) {
				
				logger.warn("Falha ao obter dados do dia: " + e.getMessage());
			}
			
			final ControladorPerifericos perifericos = process.getPerifericos();						
		
			//Chamar menu para selecionar a forma de pagamento
			List<String> lista = new ArrayList<>();
			// List order matters: the code below treats index 0 as QR code, so swapping these
			// entries would invert the choice.
			lista.add(DESCRIPTION_QR_CODE);
			lista.add(DESCRIPTION_CARD);
			int idx;
			
			if(tipoOperacao.equals(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription()))
				
				idx = perifericos.showSingleChoiceMenu(process, DESCRIPTION_TITLE_CANCEL, lista); 
			
			else
					 
				idx = perifericos.showSingleChoiceMenu(process, DESCRIPTION_TITLE_TRANSACTION, lista);
		
			logger.debug("Índice de produto selecionado = " + idx);
			
			// A menu return of -1 is taken as the operator cancelling.
			if (idx == -1) {
								
				logger.info("Seleção de produto cancelada pelo usuário");
				return USER_CANCEL;				
			}		
		
			// Any index other than 0 and -1, such as 1 for card, reaches the final
			// NOT_REQUIRED_QRCODE.
			if(idx == 0) {	
				
				contexto.setTransacaoSemCartao(true);
				return REQUIRED_QRCODE;			
			}
			
		}
		return NOT_REQUIRED_QRCODE;		
		
	}
	
	/**
	 * Does exact, case-sensitive matching against seven operation descriptions, and needs a
	 * non-null argument, which execute checks first.
	 */
	boolean transacaoPermiteQrCode(String tipoOperacao) {
				
		return tipoOperacao.equals(OperationEnum.OP_DEBITO.getDescription())||
			   tipoOperacao.equals(OperationEnum.OP_DEBITO_GENERICO.getDescription())||
			   tipoOperacao.equals(OperationEnum.OP_CREDITO.getDescription())||
			   tipoOperacao.equals(OperationEnum.OP_CRED_PARC_SEM_JUROS.getDescription())||
			   tipoOperacao.equals(OperationEnum.OP_CRED_PARC_COM_JUROS.getDescription())||
			   tipoOperacao.equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())||
			   tipoOperacao.equals(OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription());
	}
}
