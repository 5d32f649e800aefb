package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class CTFClientCore {

	/**
	 * Fills the given output in place and returns that same object; a null entrada or info leaves
	 * its fields unchanged, but saidaCTFClient itself must not be null.
	 */
	private SaidaCTFClient getSaidaCTFClient(IdentTerminal info, EntradaCTFClient entrada,SaidaCTFClient saidaCTFClient) {
		if (entrada != null) {
			saidaCTFClient.setOperacao(entrada.getOperacao());
			saidaCTFClient.setDocumento(entrada.getNumeroCupom());
		}
		if(info != null) {
			saidaCTFClient.setEstabelecimento(info.getEstabelecimento());
			saidaCTFClient.setLoja(info.getLoja());
			saidaCTFClient.setTerminal(info.getTerminal());
		}
		return saidaCTFClient;
	}
	
	/**
	 * Copies each field from entradaCtrl into the context's EntradaApiTefC only when its control
	 * flag is set and the field is still unset (null, or 0 for the NSU), so values already present
	 * are kept.
	 */
	private void trataByPass(EntradaCTFClientCtrl entradaCtrl) {
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

		//************ VALOR ************//
		if (entradaCtrl.isValorTransacaoCtrl())
			entrada.setValorTransacao(entrada.getValorTransacao());
		else
			entrada.setValorTransacao(null);

			//************ INFORMACOES ADICIONAIS ************//
		if (entrada.getInfo() == null && entradaCtrl.isInfoCtrl())
			entrada.setInfo(entradaCtrl.getInfo());

			//************ VALOR DESCONTO ************//
		if (entrada.getValorDesconto() == null && entradaCtrl.isValorDescontoCtrl())  {
			entrada.setValorDesconto(entradaCtrl.getValorDesconto());
			
			//************ VALOR ACRESCIMO ************//
		}if (entrada.getValorAcrescimo() == null && entradaCtrl.isValorAcrescimoCtrl())  {
			entrada.setValorAcrescimo(entradaCtrl.getValorAcrescimo());
		}
		//************ MODO ENTRADA CARTAO ************//
		if (Contexto.getContexto().getCartao() == null && entradaCtrl.isModoEntradaCartaoCtrl()) {
			entrada.setModoEntrada(entradaCtrl.getModoEntradaCartao());
		}

		//************ PLANO ************//
		if (Contexto.getContexto().getPlano() == null && entradaCtrl.isNumeroParcelasCtrl()) {
			// Installment count picks the plan: more than 1 gives CDC when a down payment is
			// flagged, else ADMINISTRADORA; exactly 1 gives AVISTA; 0 or negative sets 0
			// installments and leaves the plan null.
			int parcelas = entradaCtrl.getNumeroParcelas();

			if(parcelas>1) {
				if(entradaCtrl.isValorEntradaCtrl()){
					Contexto.getContexto().setPlano(Plano.CDC);
					entrada.setValorEntrada(entradaCtrl.getValorEntrada());
					entrada.setNumeroParcelas(parcelas);
				}else {
					Contexto.getContexto().setPlano(Plano.ADMINISTRADORA);
					entrada.setNumeroParcelas(parcelas);
				}
			} else if(parcelas==1){
				Contexto.getContexto().setPlano(Plano.AVISTA);
				// Cash back (saque) is only taken for single-installment sales.
				if (entradaCtrl.isValorSaqueCtrl())
					entrada.setValorCashBack(entradaCtrl.getValorSaque());

				entrada.setNumeroParcelas(1);
			} else {
				entrada.setNumeroParcelas(0);
			}
		}

		//************ NSU CTF ************//
		if (entrada.getNsuCtf() == 0 && entradaCtrl.isNsuCTFCtrl()) {
			entrada.setNsuCtf(entradaCtrl.getNsuCTF());
		}
		//************ TaxaEmbarque ************//
		if (entrada.getValorTaxaEmbarque() == null && entradaCtrl.isValorTaxaEmbarqueCtrl()) {
			entrada.setValorTaxaEmbarque(entradaCtrl.getValorTaxaEmbarque());
		}
		//************ Taxa Servico ************//
		if (entrada.getValorTaxaServico() == null && entradaCtrl.isValorTaxaServicoCtrl()) {
			entrada.setValorTaxaServico(entradaCtrl.getValorTaxaServico());
		}
	}

}
