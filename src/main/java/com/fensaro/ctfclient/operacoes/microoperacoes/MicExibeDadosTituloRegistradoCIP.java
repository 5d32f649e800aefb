/*
 * Shows the parties of a CIP-registered title on the operator display and asks for confirmation,
 * but only when SaidaApiTefC requests it. The institution, beneficiary, drawer and payer values
 * are each taken from EntradaApiTefC first and from SaidaApiTefC otherwise. Blank lines separate
 * the groups. The method returns UNECESSARY when no display is requested, SUCCESS immediately in
 * multi-terminal mode, and otherwise SUCCESS or ABORT according to the finishing key. All state is
 * read from Contexto.getContexto() on each call.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;

/**
 * 
 * Classe de micro operacao para exibir dados de CIP casos.
 * 
 */
public class MicExibeDadosTituloRegistradoCIP {

	public static final String SUCCESS = "SUCCESS";

	public static final String ABORT = "ABORT";

	public static final String UNECESSARY = "UNECESSARY";

	public String execute(Process process) throws ExcecaoNaoLocal {

		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		boolean isMultiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal() ? Boolean.TRUE
				: Boolean.FALSE;

		// A null SaidaApiTefC or a cleared flag returns UNECESSARY without touching the display.
		if ((saidaApiTefC != null && saidaApiTefC.isExibeDadosTituloRegistradoCIP())) {

			// confirmacao via multiterminal
			if (isMultiTerminal) {
				return SUCCESS;
			}

			// exibicao no display texto
			ControladorPerifericos perifericos = process.getPerifericos();

			LayoutDisplay layoutDisplay = new LayoutDisplay(2);
			
			String valorSomado;
			
			valorSomado = retornaUmDosCampos(entradaApiTefC.getInstituicaoEmissora(), saidaApiTefC.getInstituicaoEmissora());
			if (valorSomado != null) {
				// The institution line is always followed by a blank separator line.
				layoutDisplay.addLinha(new Linha("INST: " + valorSomado));
				layoutDisplay.addLinha(new Linha(""));
			}
			
			String beneficiarioNomeFantasia = retornaUmDosCampos(entradaApiTefC.getBeneficiarioNomeFantasia(), saidaApiTefC.getBeneficiarioNomeFantasia());
			if (beneficiarioNomeFantasia != null) {
				layoutDisplay.addLinha(new Linha("BENEF/NOME: " + beneficiarioNomeFantasia));
			}
			
			String beneficiarioRazaoSocial = retornaUmDosCampos(entradaApiTefC.getBeneficiarioRazaoSocial(), saidaApiTefC.getBeneficiarioRazaoSocial());
			if (beneficiarioRazaoSocial != null) {
				layoutDisplay.addLinha(new Linha("RAZAO: " + beneficiarioRazaoSocial));
			}
			
			String beneficiarioCpfCnpj = retornaUmDosCampos(entradaApiTefC.getBeneficiarioCpfCnpj(), saidaApiTefC.getBeneficiarioCpfCnpj());
			if (beneficiarioCpfCnpj != null) {
				layoutDisplay.addLinha(new Linha("BEN CNPJ/CPF: " + beneficiarioCpfCnpj));
			}
			
			// The blank line after the beneficiary group is added only when at least one of its
			// three fields was shown.
			if (beneficiarioNomeFantasia != null || beneficiarioRazaoSocial != null || beneficiarioCpfCnpj != null) {
				layoutDisplay.addLinha(new Linha(""));
			}
			
			String sacadorRazaoSocial = retornaUmDosCampos(entradaApiTefC.getSacadorRazaoSocial(), saidaApiTefC.getSacadorRazaoSocial());
			if (sacadorRazaoSocial != null) {
				layoutDisplay.addLinha(new Linha("SACADOR: " + sacadorRazaoSocial));
			}
			
			String sacadorCpfCnpj = retornaUmDosCampos(entradaApiTefC.getSacadorCpfCnpj(), saidaApiTefC.getSacadorCpfCnpj());
			if (sacadorCpfCnpj != null) {
				layoutDisplay.addLinha(new Linha("SAC CNPJ/CPF: " + sacadorCpfCnpj));
			}
			
			// The drawer group gets the same separator rule as the beneficiary group.
			if (sacadorRazaoSocial != null || sacadorCpfCnpj != null) {
				layoutDisplay.addLinha(new Linha(""));
			}
			
			String pagadorRazaoSocial = retornaUmDosCampos(entradaApiTefC.getPagadorRazaoSocial(), saidaApiTefC.getPagadorRazaoSocial());
			if (pagadorRazaoSocial != null) {
				layoutDisplay.addLinha(new Linha("PAGADOR: " + pagadorRazaoSocial));
			}
			
			String pagadorCpfCnpj = retornaUmDosCampos(entradaApiTefC.getPagadorCpfCnpj(), saidaApiTefC.getPagadorCpfCnpj());
			// Here the trailing blank line depends only on the payer CPF/CNPJ, not on the payer
			// name.
			if (pagadorCpfCnpj != null) {
				layoutDisplay.addLinha(new Linha("PAG CNPJ/CPF: " + pagadorCpfCnpj));
				layoutDisplay.addLinha(new Linha(""));
			}

			layoutDisplay.addLinha(new Linha("CONFIRMA?"));

			EventoTeclado eventoTeclado = (EventoTeclado) perifericos.confirmaDado(layoutDisplay);

			// Only ENTRA confirms; VOLTA and every other key return ABORT.
			if (eventoTeclado.getTeclaFinalizadora().equals("ENTRA")) {
				return SUCCESS;
			} else if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
				return ABORT;
			}
			return ABORT;
		}

		return UNECESSARY;
	}

	/**
	 * The entrada value wins even when it is an empty string, and the saida value is used only
	 * when the entrada value is null; entrada "" with saida "ABC" shows "".
	 */
	private String retornaUmDosCampos(String dadoEntrada, String dadoSaida) {
		if (dadoEntrada != null) {
			return dadoEntrada;
		}

		if (dadoSaida != null) {
			return dadoSaida;
		}

		return null;
	}
}
