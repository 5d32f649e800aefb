/*
 * Holds what the UI thread needs to build a capture screen: the layout, field type and edit mode,
 * fixed when the object is built, plus a captured value that can change.
 */
package br.com.minonia.libctfclient.perifericos;

import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;

/** classe que armazena os dados para montar a tela de captura na tread UI(thread de interface grafica) */
public class Captura {

    private ConstantesApiAc.TipoCampo tipoCampo;
    private int modoEdicao;
    private LayoutDisplay layoutDisplay;
    /**
     * Starts as an empty string, so getValor returns "" rather than null until setValor is called.
     */
    private String valor="";

    public Captura(LayoutDisplay p_display, ConstantesApiAc.TipoCampo p_TipoCampo, int p_modoEdicao){
        this.layoutDisplay = p_display;
        this.tipoCampo = p_TipoCampo;
        this.modoEdicao = p_modoEdicao;
    }

    public LayoutDisplay getLayoutDisplay() {
        return layoutDisplay;
    }

    public int getModoEdicao() {
        return modoEdicao;
    }

    public ConstantesApiAc.TipoCampo getTipoCampo() {
        return tipoCampo;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String p_valor) {
        this.valor = p_valor;
    }
}
