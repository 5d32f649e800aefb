/*
 * Builds a fixed list of six search entries. Each entry pairs a numeric index with two text
 * phrases. The entries are exposed by list position, with a size getter for iteration. The list is
 * filled once in the constructor and never changed.
 */
package com.altania.e1.Impressora.Config;

import java.util.ArrayList;

public class dsSAT {
    /**
     * The index field is separate from the list position: position 0 carries index 24, and
     * position 5 carries 29.
     */
    public static class ChaveDePesquisa {
        public final int index;
        public final String[] chave;

        private ChaveDePesquisa(int index, String[] chave) {
            this.index = index;
            this.chave = chave;
        }
    }

    private final ArrayList<ChaveDePesquisa> chaves;

    public dsSAT() {
        ArrayList<ChaveDePesquisa> chavesDePesquisas;
        ChaveDePesquisa IDChave0, IDChave1, IDChave2, IDChave3, IDChave4, IDChave5;

        // Each chave array holds exactly two phrases, a shorter form followed by a longer label.
        IDChave0 = new ChaveDePesquisa(24, new String[]{"relogio", "Sincronismo de relogio"});
        IDChave1 = new ChaveDePesquisa(25, new String[]{"assinatura associada ao SAT", "SAT Vinculado a AC:"});
        IDChave2 = new ChaveDePesquisa(26, new String[]{"CF-e-SATs de movimento na memoria interna", "Quantidade de CFes armazenadas"});
        IDChave3 = new ChaveDePesquisa(27, new String[]{"CF-e-SATs na memoria de transicao", "Quantidade de CFes nao transmitidas"});
        IDChave4 = new ChaveDePesquisa(28, new String[]{"CNPJ associado ao SAT", "CNPJ Software House"});
        IDChave5 = new ChaveDePesquisa(29, new String[]{"estado de operacao", "Estado Software Basico"});

        chavesDePesquisas = new ArrayList<>();
        chavesDePesquisas.add(IDChave0);
        chavesDePesquisas.add(IDChave1);
        chavesDePesquisas.add(IDChave2);
        chavesDePesquisas.add(IDChave3);
        chavesDePesquisas.add(IDChave4);
        chavesDePesquisas.add(IDChave5);
        chaves = chavesDePesquisas;
    }//dsSAT

    public ChaveDePesquisa getChaves(int posicao) {
        // Valid positions are 0..5. Any other value makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return chaves.get(posicao);
    }//getChaves

    public int getChavesSize() {
        return chaves.size();
    }//getChavesSize
}//dsSAT
