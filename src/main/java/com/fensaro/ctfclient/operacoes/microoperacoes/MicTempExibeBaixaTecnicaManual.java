/*
 * Displays the DadosBaixaTecnicaManual record held in the context as nine labelled lines. It
 * returns SUCESS whether the display works or fails, since any exception is only logged.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;

public class MicTempExibeBaixaTecnicaManual extends MicAbstractBase
{
	public static final String SUCESS = "SUCESS";

	@SuppressWarnings("static-access")
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal 
	{
		ControladorPerifericos cp = process.getPerifericos();
		
		// SE EXISTE UMA BX. TÉCNICA GUARDADA NO CONTEXTO, EXIBIR A TELA
		DadosBaixaTecnicaManual bxt = this.contexto.getBaixaTecnicaManual();
		// Any exception is only logged as a warning, so the screen is skipped and SUCESS is still
		// returned. That includes the NullPointerException raised when the context holds no record
		// and bxt is null.
		try
		{
			LayoutDisplay layout = new LayoutDisplay();
			layout.setTipo(2);
			layout.setDelay(9000L);
			// Each getter's value is joined to its label with string concatenation, so a null
			// field shows as "null" rather than failing.
			layout.addLinha(new Linha("Numero da OS: " + bxt.getNumeroOS()));
			layout.addLinha(new Linha("Id. Tecnico: " + bxt.getIdentificacaoTecnico()));
			layout.addLinha(new Linha("Nome Estab.: " + bxt.getNomeEstabelecimento()));
			layout.addLinha(new Linha("End. Estab.: " + bxt.getEnderecoEstabelecimento()));
			layout.addLinha(new Linha("Tel. Estab.: " + bxt.getTelefoneEstabelecimento()));
			layout.addLinha(new Linha("Data Baixa: " + bxt.getDataBaixaTecnica()));
			layout.addLinha(new Linha("Codigo Carga: " + bxt.getCodigoCarga()));
			layout.addLinha(new Linha("Codigo Ocorrencia: " + bxt.getCodigoOcorrencia()));
			layout.addLinha(new Linha("EPS: " + bxt.getEPSCredenciada()));
			
			cp.imprimeDisplay(layout);
		}
		catch(Exception e)
		{
		  logger.warn("Erro exibir baixa tecnica: " + e.getMessage());
		}
		
		return SUCESS;
		
	}
}
