/*
 * Fills the payment type for a bill payment in the shared context. It takes the type from the
 * integration input when that input carries one, and from an operator menu otherwise. Codes 1 to 6
 * follow the menu messages: cash, cheque, bank cheque, debit, credit and own card. When a banking
 * correspondent is present, only the modes it enables are accepted or offered. Failures record a
 * CodigoErroIntegracao on the context before returning ERROR or ERROR_AC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

public class MicCapturaTipoPagamentoDinamico {
	
	/**
	 * The logger is obtained for CTFClientCore rather than for this class, so its entries appear
	 * under that name.
	 */
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public static final String FILLED   			   = "FILLED";
	public static final String SUCESS   			   = "SUCESS";
	public static final String ERROR                   = "ERROR";
	public static final String USER_CANCEL 			   = "USER_CANCEL";
	public static final String ERROR_AC                = "ERROR_AC";
	private static final String TIPO_PAGAMENTO_NAO_HABILITADO = "NENHUMA MODALIDADE DE PAGAMENTO HABILITADA";
	

	@SuppressWarnings("static-access")
	public String execute(Process processo) throws ExcecaoNaoLocal {
		
		// Any positive type set earlier, for example by MicCapturaTipoPagamento, takes precedence
		// over both the integration input and the menu.
		if (Contexto.getContexto().getTipoPagamento() > 0)
			return FILLED;
		
		EntradaCTFClientCtrl entradaCTFClientCtrl = Contexto.getContexto().getEntradaIntegracao();
		CorrespondenteBancario correspondenteBancario = Contexto.getContexto().getCorrespondenteBancario();
		
		// The integration input replaces the menu only when its control flag is set. From then on
		// the value is checked but never prompted for.
		if (entradaCTFClientCtrl != null && entradaCTFClientCtrl.isFormaPagamentoContasCtrl()) {
			int formaPagamento = entradaCTFClientCtrl.getFormaPagamentoContas();

			if (correspondenteBancario == null) {
				// Without a correspondent, any code from 1 to 6 is accepted. A code such as 0 or 7
				// records FORMA_PAGAMENTO_INVALIDA and returns ERROR_AC.
				if (formaPagamento >= 1 && formaPagamento <= 6) {
					Contexto.getContexto().setTipoPagamento(entradaCTFClientCtrl.getFormaPagamentoContas());
					return SUCESS;
				} else {
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.FORMA_PAGAMENTO_INVALIDA, "FORMA DE PAGAMENTO INVALIDA"));
					return ERROR_AC;
				}
			} else {
				// With a correspondent, the code must match a mode that it enables. For example,
				// code 4 passes only if isPagamentoDebito is true, and otherwise the same error is
				// recorded.
				if ((correspondenteBancario.isPagamentoDinheiro() 		&& formaPagamento == 1)
						|| (correspondenteBancario.isPagamentoCheque() 			&& formaPagamento == 2)
						|| (correspondenteBancario.isPagamentoChequeBanco()		&& formaPagamento == 3)
						|| (correspondenteBancario.isPagamentoDebito()          && formaPagamento == 4)
						|| (correspondenteBancario.isPagamentoCredito()			&& formaPagamento == 5)
						|| (correspondenteBancario.isPagamentoCartaoProprio() 	&& formaPagamento == 6)) {
					Contexto.getContexto().setTipoPagamento(entradaCTFClientCtrl.getFormaPagamentoContas());
					return SUCESS;
				} else {
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.FORMA_PAGAMENTO_INVALIDA, "FORMA DE PAGAMENTO INVALIDA"));
					return ERROR_AC;
				}
			}
		}

		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		List<TipoPagamento> lista = new ArrayList<>();
		// Each mode becomes an option when there is no correspondent or when the correspondent
		// enables it. Options are kept in code order, so a correspondent enabling only cheque and
		// credit yields the ids [2, 5].
		if (correspondenteBancario == null || (correspondenteBancario != null && correspondenteBancario.isPagamentoDinheiro()))
			lista.add(new TipoPagamento(1, inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_DINHEIRO)));
		if (correspondenteBancario == null || (correspondenteBancario != null && correspondenteBancario.isPagamentoCheque()))
			lista.add(new TipoPagamento(2, inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CHEQUE)));
		if (correspondenteBancario == null || (correspondenteBancario != null && correspondenteBancario.isPagamentoChequeBanco()))
			lista.add(new TipoPagamento(3, inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CHEQUE_BANCO)));
		if (correspondenteBancario == null || (correspondenteBancario != null && correspondenteBancario.isPagamentoDebito()))
			lista.add(new TipoPagamento(4, inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_DEBITO)));
		if (correspondenteBancario == null || (correspondenteBancario != null && correspondenteBancario.isPagamentoCredito()))
			lista.add(new TipoPagamento(5, inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CREDITO)));
		if (correspondenteBancario == null || (correspondenteBancario != null && correspondenteBancario.isPagamentoCartaoProprio()))
			lista.add(new TipoPagamento(6, inter.getMessage(MessageEnum.CAPTIPPAGDIN_PAGAMENTO_CARTAO_PROPRIO)));
		
		// The list can be empty only when a correspondent enables none of the six modes. In that
		// case no menu is shown.
		if (lista.isEmpty()) {
			logger.error("Nenhuma forma de pagamento foi habilitada no concentrador para o pagamento da conta.");
			
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TIPO_PAGAMENTO_NAO_HABILITADO, TIPO_PAGAMENTO_NAO_HABILITADO));
			return ERROR;
		}
		
		Object[] listaOpcoes =   lista.toArray();

			ControladorPerifericos controladorPerifericos = processo.getPerifericos();			
			LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPTIPPAG_TITLE),true);
				// Menu keys are list positions starting at 1, not payment codes. In the [2, 5]
				// example, key 1 shows cheque and key 2 shows credit.
				for(int i=0,j=1;i<listaOpcoes.length;i++,j++){
					layoutMenu.addItem(new ItemMenu(((TipoPagamento)listaOpcoes[i]).getDescricao(),String.valueOf(j)));
				}		
			
				int retorno = controladorPerifericos.imprimeMenu(layoutMenu);
				if(retorno == -1){
					return USER_CANCEL;
				}
				// The chosen key becomes a list index by subtracting 1, and the stored value is
				// that entry's id. For example, key 2 in the [2, 5] example stores payment type 5.
				Contexto.getContexto().setTipoPagamento(((TipoPagamento)listaOpcoes[retorno-1]).getId());

		return SUCESS;
	}
	/**
	 * Pairs a payment code with its localized menu label. There are no setters, so both values
	 * stay fixed after construction.
	 */
	private class TipoPagamento{
		private int id;
		private String descricao;
		public TipoPagamento(int id, String descricao) {
			super();
			this.id = id;
			this.descricao = descricao;
		}
		public String getDescricao() {
			return descricao;
		}
		public int getId() {
			return id;
		}
	}
}
