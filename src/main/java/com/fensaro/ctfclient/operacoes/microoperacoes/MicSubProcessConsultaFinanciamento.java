/*
 * Runs the credit financing inquiry as a subprocess when the API output in the context asks for it
 * and the plan is an installment plan, then shows the returned terms on the peripherals for
 * confirmation. The API output read at entry is held locally because the subprocess may replace
 * the one in the context. It is written back before returning on user cancel or success.
 * Completion of the subprocess counts as success only if the context then holds an output with
 * return code 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.model.TaxaJuroParcela;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * Micro executa painel de consulta de financiamento
 */
public class MicSubProcessConsultaFinanciamento extends MicAbstractBase {
	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String UNECESSARY = "UNECESSARY";	

	public String execute(Process process) throws ExcecaoNaoLocal {

		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

		if (saidaApiTefC == null || !saidaApiTefC.isConsultaFinanciamento())
			return UNECESSARY;

		if (!isPlanoValido()) {
			logger.warn("consulta disponivel apenas para plano a prazo");
			return UNECESSARY;
		}

		ProcessManager processManager = ProcessManager.getInstance();

		ProcessConsultaFinanciamentoCredito processConsultaFinanciamento = new ProcessConsultaFinanciamentoCredito(
				process.getProcessConstructorArguments());

		processManager.subProcess(process.getIdProcess(), processConsultaFinanciamento);

		// estados 0 e 2: concluido; 3: cancelado pelo usuario
		if (processConsultaFinanciamento.getState() == Process.STATE_SUCESS || processConsultaFinanciamento.getState() == Process.STATE_PROCESSING) {
			// This reads the output the subprocess left in the context, before the saved one is
			// restored.
			if (contexto.getSaidaApiTefC() == null || contexto.getSaidaApiTefC().getRetorno() != 0) {	
				
				return ERRO;
			} 			
		} else if (processConsultaFinanciamento.getState() == Process.STATE_USER_CANCEL) {
			// Puts back the output captured at entry, replacing whatever the subprocess stored.
			contexto.setSaidaApiTefC(saidaApiTefC);
			return USERCANCEL;
		} else {
			return ERRO;
		}
		List<TaxaJuroParcela> parcelas = contexto.getParcelas();
		// Only the first installment entry is shown. With a null or empty list the confirmation
		// screen is skipped and the result is still SUCESS.
		if(parcelas!=null && !parcelas.isEmpty()) {
	        // Grouped thousands and two decimals, with separators from the default locale; under
	        // an English locale 1234.5 prints as 1,234.50.
	        final NumberFormat format = new DecimalFormat("#,##0.00");
	        TaxaJuroParcela parcela = parcelas.iterator().next();
	        // Pads the installment number to width 2 with '0' on the left, so 3 is shown as 03.
	        String parcelasFormatado = StringUtil.completaString(""+parcela.getNumero(), 2, '0', StringUtil.COMPLETAR_ESQUERDA);
			LayoutDisplay layoutDisplay = new LayoutDisplay();
			layoutDisplay.addLinha(new Linha("CONFIRME OS DADOS DO FINANCIAMENTO"));
			layoutDisplay.addLinha(new Linha("QTDE PARCELAS: " + parcelasFormatado, 0, 1));
			layoutDisplay.addLinha(new Linha("VALOR PARCELA: " + format.format(parcela.getValor())));
			layoutDisplay.addLinha(new Linha("TAXA JUROS: " + format.format(parcela.getTaxaJuros())));
			layoutDisplay.addLinha(new Linha("VALOR TOTAL: " + format.format(parcela.getValorTotal())));
			process.getPerifericos().confirmaDado(layoutDisplay);
		}
		
		// Restores the entry output on the success path as well, after the screen is shown.
		contexto.setSaidaApiTefC(saidaApiTefC);
		
		return SUCESS;
	}

	public boolean isPlanoValido() {
		return Plano.isPlanoParcelado(contexto.getPlano());
	}
}
