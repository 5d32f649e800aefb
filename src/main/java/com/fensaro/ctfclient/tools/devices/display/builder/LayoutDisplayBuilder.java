/*
 * Fluent builder that gathers a title and text lines; build() turns them into a LayoutDisplay
 * whose first line is the title, followed by the other lines in order.
 */
package com.fensaro.ctfclient.tools.devices.display.builder;

import br.com.minonia.pattern.Holder;

import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;

import java.util.ArrayList;
import java.util.List;

public class LayoutDisplayBuilder {

    public static final String SEPARADOR_LINHA_OPERADOR = "#"; 

    private Holder<Integer> delay;

    private List<Linha> linhas;

    private Holder<String> titulo;

    public LayoutDisplay build() {
        LayoutDisplay retorno = new LayoutDisplay();

        // A title set to null still adds a line with null text, because only the holder is
        // checked.
        if (titulo != null) {
            retorno.addLinha(new Linha(titulo.value));
        }

        if (linhas != null) {
            for (Linha linha : linhas) {
                retorno.addLinha(linha);
            }
        }

        if (delay != null) {
            retorno.setDelay(delay.value);
        }

        return retorno;
    }

    /**
     * Each call replaces the earlier lines, and a null array clears them.
     */
    public LayoutDisplayBuilder linhas(String... linhas) {
        if (linhas == null) {
            this.linhas = null;
        } else {
            this.linhas = new ArrayList<Linha>();
            
            int vezes = linhas.length;
            for (int idx = 0; idx < vezes; idx += 1) {
                // Splits on '#', so 'A#B' gives lines 'A' and 'B'; a trailing '#' adds no empty
                // line because split drops trailing empty strings.
                String[] buffer = linhas[idx].split(SEPARADOR_LINHA_OPERADOR);
                
                for (String linha : buffer) {
                    this.linhas.add(new Linha(linha));
                }
            }
        }

        return this;
    }

    public LayoutDisplayBuilder titulo(String titulo) {
        this.titulo = new Holder<String>(titulo);
        return this;
    }
}
