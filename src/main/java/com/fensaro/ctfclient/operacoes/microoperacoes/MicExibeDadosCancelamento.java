/*
 * Shows the data of a cancellation on the operator display and turns the key that closes the
 * screen into a flow result. execute reads the API input and output held by the inherited context.
 * It skips the screen in multi-terminal integration, or when configuration does not ask for
 * cancellation confirmation. Otherwise it builds the card, date, sale value, amount to cancel and
 * document lines and hands them to the peripheral controller's confirmaDado. Only the VOLTA key
 * yields ABORT; every other outcome continues with SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.emv.VanUtil;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.util.MascaraCartaoUtil;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MicExibeDadosCancelamento extends MicAbstractBase {

	/**
	 * Returned both when the screen is skipped and when the operator accepts it, so the flow
	 * cannot tell those two cases apart.
	 */
	public static final String SUCESS = "SUCESS";
	public static final String ABORT  = "ABORT";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		String retorno = null;
		EntradaApiTefC entrada = this.contexto.getEntradaApiTefC();
		
		if (entradaIntegracao != null && entradaIntegracao.isMultiTerminal()) {
			return SUCESS;
		}
		
		if (!this.config.isConfirmaCancelamento()) {
			return SUCESS;
		}
		
		SaidaApiTefC saida = this.contexto.getSaidaApiTefC();
		// The original NSU is turned into text with + "" and then asked from completaString as six
		// characters filled with '0' on the left, so 123 would show as 000123.
		String nsu = StringUtil.completaString(entrada.getNsuCtfTransacaoOriginal() + "", 6, '0', StringUtil.COMPLETAR_ESQUERDA);
		
		Date data = entrada.getDataTransacao();
	
		ControladorPerifericos controlador = process.getPerifericos();
		
		NumberFormat    nf   = new DecimalFormat("#,##0.00");
		String      valor    = null; 
		BigDecimal  valorCanc  = null;
		// For a QR code consultation, both the sale value and the amount to cancel come from the
		// input's transaction value. Otherwise the sale value comes from the output and the amount
		// to cancel from the input's cancellation value.
		if(ConstantesApiCtf.CONSULTA_QR_CODE.getValue().equals(entrada.getOperacao())) { 
			valor     = nf.format(entrada.getValorTransacao().doubleValue());
			valorCanc = entrada.getValorTransacao();
		}else {
			valor     = nf.format(saida.getValorTransacao().doubleValue());
			valorCanc = entrada.getValorCancelamento();
		}		 	
		
		// valorCanc must be non-null here because doubleValue is called without a check. The
		// pattern #,##0.00 uses the default locale's separators and always two decimals, so 1234.5
		// becomes 1,234.50 under US symbols.
		String valorCancFormatado = nf.format(valorCanc.doubleValue());		
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
		int tipoMascara = 2;		
		
		LayoutDisplay layout = new LayoutDisplay(2);
		layout.addLinha(new Linha(inter.getMessage(MessageEnum.EXIDADCAN_DADOS_OPERACAO)));
		
		// The mask type starts at 2 and becomes 1 whenever VanUtil does not recognise the output's
		// van codes; it is only passed on to MascaraCartaoUtil.
		if (!VanUtil.isVanRedecardEMV(saida.getCodigoVan(), saida.getCodigoVanAlfa())) {
			tipoMascara = 1;
		}
		
		// With a local key and no tap-on-phone integration, the card number comes from the input
		// PAN when a card is in the context, else from the output card number. In every other case
		// it comes from the output's already masked PAN, which is masked again.
		if (KeyFactory.isChaveLocal() && !this.config.isIntegracaoTapOnPhone()){
			if ( this.contexto.getCartao() != null ){
				if (entrada.getPAN() != null) {
					layout.addLinha(new Linha(
							"CARTAO: " + MascaraCartaoUtil.getNumeroMascara(entrada.getPAN(), tipoMascara),0,1));
				}
				
				// Checked separately from the PAN test, so a card line and a QUALIDADE line can
				// both be shown.
				if( TransactionOperationRules.isCartaoQualidade() ) {
					layout.addLinha(new Linha(
							"CARTAO: "+ "QUALIDADE"));
				}
			}
			else if ( saida.getNumeroCartao() != null && !saida.getNumeroCartao().isEmpty() ){
				String maskPan = MascaraCartaoUtil.getNumeroMascara(saida.getNumeroCartao(), tipoMascara);
				layout.addLinha(new Linha(
						"CARTAO: " + maskPan,0,1));
			}
		}else {
			if ( saida.getPanMascarado() != null ) {
				layout.addLinha(new Linha(
						"CARTAO: "+MascaraCartaoUtil.getNumeroMascara(saida.getPanMascarado(), tipoMascara),0,1));
			}
		}

		// The transaction date must be set, since SimpleDateFormat.format cannot format a null
		// Date.
		layout.addLinha(new Linha("DATA: " +sdf.format(data)));
		layout.addLinha(new Linha("VALOR VENDA: "+valor));
		layout.addLinha(new Linha("VALOR A CANC: "+valorCancFormatado));
		layout.addLinha(new Linha("DOC: "+nsu));
		
		EventoTeclado eventoTeclado = (EventoTeclado) controlador.confirmaDado(layout);

		// The comparisons assume the finishing key is never null.
		if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
			retorno = SUCESS;
		} else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
			retorno = ABORT;
		} else {
			retorno = SUCESS;
		}
		
		return retorno;
	}

}
