/*
 * Shows the coupon of the chosen credit-plan simulation product on the display and asks the user
 * to confirm it. The result is LEGACY when the context output has no simulation data, ERROR when
 * no product is selected, USER_CANCEL when the user leaves with the VOLTA key, and CONFIRMED
 * otherwise.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.ProdutoSimulacaoCrediario;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;

public class MicDetalhamentoSimulacaoCrediario extends MicAbstractBase
{
	public static final String CONFIRMED = "CONFIRMED";

	public static final String LEGACY = "LEGACY";

	public static final String USER_CANCEL = "USER_CANCEL";

	public static final String ERROR = "ERROR";

	public MicDetalhamentoSimulacaoCrediario()
	{}

	private void mostraCupomDisplay(LayoutDisplay l, ProdutoSimulacaoCrediario p)
	{
		// The coupon is requested at width 32, and each '#' in it starts a new display line.
		String cupom = p.getCupom(32);
		String[] linhas = cupom.split("#");

		for (String linha : linhas)
		{
			l.addLinha(new Linha(linha));
		}
	}

	private boolean confirmaCupom(LayoutDisplay l, com.fensaro.ctfclient.operacoes.Process p) throws ExcecaoNaoLocal
	{
		EventoTeclado evento = (EventoTeclado) p.getPerifericos().confirmaDado(l);
		String tecla = evento.getTeclaFinalizadora();

		// Only VOLTA counts as a refusal; any other finishing key confirms the coupon.
		if ("VOLTA".equals(tecla))
		{
			return false;
		}

		return true;
	}

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process p) throws ExcecaoNaoLocal
	{
		// The context output must already be set, because it is dereferenced without a null check.
		SaidaApiTefC saida = this.contexto.getSaidaApiTefC();

		if (saida.getDadosSimulacaoCrediario() == null)
		{
			return LEGACY;
		}

		ProdutoSimulacaoCrediario produtoSelecionado = contexto.getProdutoSimulacaoCrediarioSelecionado();

		if (produtoSelecionado == null)
		{
			return ERROR;
		}

		LayoutDisplay l = new LayoutDisplay();
		mostraCupomDisplay(l, produtoSelecionado);

		if (!confirmaCupom(l, p))
		{
			return USER_CANCEL;
		}

		return CONFIRMED;
	}

}
