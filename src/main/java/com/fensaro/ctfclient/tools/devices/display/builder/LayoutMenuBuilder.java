/*
 * Fluent builder for LayoutMenu. menu() splits a flat string array into title lines and numbered
 * items, and build() copies the collected state with the finalizer flag always on.
 */
package com.fensaro.ctfclient.tools.devices.display.builder;

import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LayoutMenuBuilder {

    private final List<ItemMenu> itens = new ArrayList<ItemMenu>();

    private Integer opcaoPadrao;

    private Long timeout;

    private String[] titulo;

    public LayoutMenu build() {
        LayoutMenu retorno = new LayoutMenu();

        retorno.setHabilitaItemFinalizador(true);

        if (titulo != null) {
            retorno.setTitulo(titulo);
        }

        itens.forEach(retorno::addItem);

        if (timeout != null) {
            retorno.setTimeout(timeout);
        }

        // Converted to text here, so opcaoPadrao(3) yields "3".
        if (opcaoPadrao != null) {
            retorno.setOpcaoPadrao(String.valueOf(opcaoPadrao));
        }

        return retorno;
    }

    public LayoutMenuBuilder item(String texto, String teclaFinalizadora) {
        itens.add(new ItemMenu(texto, teclaFinalizadora, 2));
        return this;
    }

    public LayoutMenuBuilder item(String texto) {
        itens.add(new ItemMenu(texto));
        return this;
    }

    public LayoutMenuBuilder timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public LayoutMenuBuilder opcaoPadrao(int opcaoPadrao) {
        this.opcaoPadrao = opcaoPadrao;
        return this;
    }

    /**
     * The last quantItens entries become items and the rest become the title. Items are appended
     * to any added before, while the title is replaced. A quantItens larger than opcoes.length
     * makes subList throw.
     */
    public LayoutMenuBuilder menu(String[] opcoes, int quantItens) {
        titulo(new ArrayList<String>(Arrays.asList(opcoes).subList(0, opcoes.length - quantItens)).toArray(new String[0]));

        // Matches digits, then ':' or '-', then the text. find() searches anywhere in the entry,
        // so 'Op 3-x' gives key '3' and text 'x'.
        Pattern patternItem = Pattern.compile("([0-9]+)\\s*[:-]\\s*(.+)");
        int col = opcoes.length - quantItens;
        int vez = 0;

        while (vez < quantItens) {
            Matcher matcherItem = patternItem.matcher(opcoes[col]);

            if (matcherItem.find()) {
                item(matcherItem.group(2), matcherItem.group(1));
            } else {
                // Entries without a number get their position as the key: for {"Title", "1 -
                // Credit", "Debit"} with quantItens 2, the keys are '1' and '2'.
                item(opcoes[col], String.valueOf(vez + 1));
            }

            vez += 1;
            col += 1;
        }

        return this;
    }

    public LayoutMenuBuilder titulo(String[] titulo) {
        this.titulo = titulo;
        return this;
    }
}
