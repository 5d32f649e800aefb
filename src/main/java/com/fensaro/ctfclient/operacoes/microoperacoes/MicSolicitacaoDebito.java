/*
 * Prepares the debit purchase request in the context's input, then hands it to the inherited
 * execute, which sends it. The steps are the product type, the transaction code chosen by payment
 * plan, the encryption data, and, for installment or post-dated plans, a schedule written into the
 * additional data field. The display and pinpad waiting messages are skipped when the current
 * response is flagged as a resend after a host refusal. A plan or operation type that has no
 * transaction code throws IllegalStateException before the encryption data is refreshed.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Classe para enviar o solicitacao para API para efetuar compra de debito
 */
public class MicSolicitacaoDebito extends MicAbstractTrataRetornoReenvioNegadaHost {

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		ControladorPerifericos perifericos = process.getPerifericos();
	    EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		
		if (entradaIntegracao != null && entradaIntegracao.getTipoProduto() != null) {
			entradaApiTefC.setTipoProduto(entradaIntegracao.getTipoProduto());
		}

	    // The code is set before the encryption refresh and the schedule, so an unsupported plan
	    // stops here with only the product type changed.
	    entradaApiTefC.setOperacao(getCodigoTransacao(process));

	    CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

	    if (contexto.getPlano() == Plano.PARCELADO) {
	    	
	    	int qdeParcelas = entradaApiTefC.getNumeroParcelas();
	    	BigDecimal valorPrimeiraParcela, valorDemaisParcelas;
	    	BigDecimal valorTransac = entradaApiTefC.getValorTransacao();

	    	// The other installments are the amount divided by the count, rounded half-even to
	    	// cents, and the first installment takes the remainder. For example, 100.00 in 3 gives
	    	// 33.33 for the others and 100.00 minus 99.99 plus 33.33, which is 33.34, for the
	    	// first. 200.00 in 3 gives 66.67 and a first installment of 66.66. A count of zero
	    	// makes divide throw ArithmeticException.
	    	valorDemaisParcelas = valorTransac.divide(new BigDecimal(qdeParcelas), 2, BigDecimal.ROUND_HALF_EVEN);
	    	valorPrimeiraParcela = valorDemaisParcelas.add(valorTransac.subtract((valorDemaisParcelas.multiply(new BigDecimal(qdeParcelas)))));
	    	
	    	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	    	StringBuilder parcelamento = new StringBuilder(); 
	    	
	    	// Without a due date, no schedule is built and the additional data keeps its previous
	    	// value.
	    	if (entradaApiTefC.getDataVencimento() != null) {
	    		
	    		Calendar dataParcela = GregorianCalendar.getInstance();
	    		dataParcela.setTime(entradaApiTefC.getDataVencimento());
	    		
	    		String dataParcelaFormatada = format.format(dataParcela.getTime());
	    		// Each entry is the value in cents followed by the yyyyMMdd date, left-padded with
	    		// '0' to 20 characters; for example 33.34 becomes 3334, and with the 8-digit date
	    		// that is 12 characters plus eight leading zeros.
	    		parcelamento.append(StringUtil.completaString((valorPrimeiraParcela.movePointRight(2).toString() + dataParcelaFormatada), 20, '0', StringUtil.COMPLETAR_ESQUERDA));
	    		for (int i = 0; i < qdeParcelas-1; i++) {
	    			// Each later installment falls 30 days after the previous one, counted from
	    			// the first due date rather than by calendar month.
	    			dataParcela.add(Calendar.DATE, 30);
	    			dataParcelaFormatada = format.format(dataParcela.getTime());
	    			parcelamento.append(StringUtil.completaString((valorDemaisParcelas.movePointRight(2).toString()) + dataParcelaFormatada, 20, '0', StringUtil.COMPLETAR_ESQUERDA));
				}
	    		
	    		entradaApiTefC.setAdicionais(parcelamento.toString()); 
	    		
	    	}
	    	
	    } else if (contexto.getPlano() == Plano.PREDATADO) {
	    	
			if (entradaApiTefC.getDataVencimentoDebito() != null) {
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				String dataVenc = format.format(entradaApiTefC.getDataVencimentoDebito());
				// A post-dated plan writes one 20-character entry with the full amount in cents
				// and the debit due date; without that date the additional data is left unchanged.
				entradaApiTefC.setAdicionais(StringUtil.completaString((entradaApiTefC.getValorTransacao().movePointRight(2).toString()) + dataVenc, 20, '0', StringUtil.COMPLETAR_ESQUERDA));
			}
	    } else if (contexto.getPlano() == Plano.AVISTA) {
	    	// A plan paid in full forces one installment; a CDC plan changes neither the
	    	// installments nor the additional data here.
	    	entradaApiTefC.setNumeroParcelas(1);
	    }
	    
	    // Flag para indicar se o AC suporta o novo fluxo de aprovacao parcial da plataformo promocional:
	    entradaApiTefC.setAcSuportaPlataformaPromocional(config.isAcSuportaPlataformaPromocional());
	    
	    // Flag para indicar se o CTF Client suporta o novo fluxo de aprovacao parcial da plataformo promocional:
	    entradaApiTefC.setClientSuportaPlataformaPromocional(true);
	    
        // The saved response must already exist here; the display and the pinpad show the sending
        // messages only on a first send, not on a resend after a host refusal.
        if (! contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
            // Envia mensagem para o display
            LayoutDisplay displayS = new LayoutDisplay();
            displayS.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
            displayS.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
            displayS.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
            displayS.setImagem(LayoutDisplay.imagens.aguarde_autorizacao);
            perifericos.imprimeDisplay(displayS);
        }

        if (!(contexto.getSaidaApiTefC().isReenvioNegadaHost())) {
          // mostra mensagem no pinpad
          tryShowMessagePinpad(process, inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
        }

        TransactionOperationRules.validaAprovacaoParcial(entradaApiTefC, contexto.getSaidaApiTefC(), entradaIntegracao,
      		  config);

        // Sending the request and handling its return happen in the superclass.
        return super.execute(process);
	}

    @Override
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) throws IllegalStateException {
        EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

        // The codes are 10 for a plan paid in full and 20 for a post-dated plan. For CDC the code
        // is 5A when DateUtil.equalsData matches the due date to the process start and 5B
        // otherwise. For installments it is 28 on a match and 23 otherwise.
        if (OperationEnum.OP_DEBITO.getDescription().equals(contexto.getTipoOperacao())) {
            if (contexto.getPlano() == Plano.AVISTA)
                return "10";
            else if (contexto.getPlano() == Plano.CDC) {
                Date dataInicioProcesso = process.getStartProcess();
                if (DateUtil.equalsData(entradaApiTefC.getDataVencimento(), dataInicioProcesso))
                    return "5A";
                else
                    return "5B";
            } else if (contexto.getPlano() == Plano.PARCELADO) {
                Date dataInicioProcesso = process.getStartProcess();
                if (DateUtil.equalsData(entradaApiTefC.getDataVencimento(), dataInicioProcesso))
                    return "28";
                else
                    return "23";
            } else if (contexto.getPlano() == Plano.PREDATADO) {
                return "20";
            }
        }
        throw new IllegalStateException("Codigo da transação não encotrada");
    }
}
