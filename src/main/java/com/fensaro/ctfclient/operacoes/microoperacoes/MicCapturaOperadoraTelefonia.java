/*
 * Sets the phone operator's authorizer code on the API input, and also its check-digit flag when
 * the chosen entry is a telephony operator. FILLED is returned when an authorizer code is already
 * present. The persisted operator list is read for the terminal given by the integration input, if
 * that input exists and multi-terminal or multi-EC mode is on, and otherwise for the terminal in
 * the configuration. One operator is taken directly; several are offered in a numbered menu.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.Operadora;
import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Iterator;
import java.util.List;

public class MicCapturaOperadoraTelefonia extends MicAbstractBase {

    public static final String FILLED = "FILLED";

    public static final String SUCCESS = "SUCCESS";

    public static final String USER_CANCEL = "USER_CANCEL";

    @Override
    public String execute(Process processo) throws ExcecaoNaoLocal {

        EntradaApiTefC entrada = this.contexto.getEntradaApiTefC();

        if (entrada.getCodigoAutorizadora() != null) {
            return FILLED;
        }
        ControladorPersistencia controladorDadosPersistencia = ControladorPersistencia.getInstance();

        // Only counts when integration input exists and is multi-terminal. The multi-EC setting
        // from the configuration can also select the integration's terminal identity below, but
        // only when integration input is present.
        boolean capturarPorTerminal = (this.entradaIntegracao != null && this.entradaIntegracao.isMultiTerminal());
        boolean multiEc = this.config.isMultiEC();
        IdentTerminal ident = null;
        
        // With no integration input, the configured establishment, store and terminal are always
        // used, whatever the multi-EC setting.
        if(this.entradaIntegracao != null && (capturarPorTerminal || multiEc)){
        	ident = this.entradaIntegracao.getIdentTerminal();
        }else{
            ident = new IdentTerminal(this.config.getEstabelecimento(), this.config.getLoja(), this.config.getTerminal());
        }

        DadosPersistencia dadosPersistencia = controladorDadosPersistencia.getDadosPersistencia(ident);

        List<Operadora> listaOperadora = (List) dadosPersistencia.getListOperadorasTelefonia().getDado();

        // A null or empty list ends the operation with an IllegalArgumentException rather than a
        // result string, so the caller has to handle the exception.
        if (listaOperadora == null || listaOperadora.isEmpty()) {
            String msgErro = "Erro ao capturar as operadoras telefonia pois a lista das operadoras não contém nenhuma operadora.";
            logger.error(msgErro);
            throw new IllegalArgumentException("Lista de operadoras nula");
        }

        if (listaOperadora.size() == 1) {
            entrada.setCodigoAutorizadora(listaOperadora.get(0).getAutorizadora());
            
            // A plain Operadora that is not an OperadoraTelefonia leaves the capture-digit flag as
            // it was.
            if (listaOperadora.get(0) instanceof OperadoraTelefonia){
            	entrada.setCapturaDigito(((OperadoraTelefonia)(listaOperadora.get(0))).isDigito());            	
            }
            return SUCCESS;
            
        } else {


            Iterator<Operadora> iterator = listaOperadora.iterator();
            int cont = 0;
            LayoutMenu layoutMenu = new LayoutMenu(inter.getMessage(MessageEnum.CAPOPETEL_TITLE), true);
            Operadora operadora[] = new Operadora[listaOperadora.size()];
            while (iterator.hasNext()) {
                operadora[cont] = iterator.next();

                // Labels run from 1 because cont is incremented after the slot is filled: item "2"
                // maps to operadora[1].
                layoutMenu.addItem(new ItemMenu(operadora[cont].getNome(), String.valueOf(++cont)));
            }
            int retornoMenu = processo.getPerifericos().imprimeMenu(layoutMenu);
            // -1 is treated as cancellation and leaves the authorizer code null.
            if (retornoMenu == -1) {
                return USER_CANCEL;
            }

            entrada.setCodigoAutorizadora(operadora[retornoMenu - 1].getAutorizadora());

			// The same check-digit rule as the single-operator branch applies to the menu choice.
			Operadora operadoraTel = operadora[retornoMenu - 1];
            if (operadoraTel instanceof OperadoraTelefonia){
            	entrada.setCapturaDigito(((OperadoraTelefonia) operadoraTel).isDigito());            	
            }

            return SUCCESS;
        }

    }
}
