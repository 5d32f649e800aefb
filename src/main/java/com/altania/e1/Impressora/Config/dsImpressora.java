/*
 * Builds a fixed in-memory table of printer hardware entries and a list of supported version
 * strings. Both are filled once in the constructor and only read afterwards, so their sizes stay
 * at 24 and 1. Neither list can be searched by model or by VID/PID. Callers loop from 0 up to the
 * matching size getter and fetch each entry through its indexed getter.
 */
package com.altania.e1.Impressora.Config;

import java.util.ArrayList;

public class dsImpressora {
    /**
     * Immutable description of one device. Every field is final and is set only through the
     * private constructor, so entries can be created only inside dsImpressora.
     */
    public static class infoHW {

        public final int id;
        public final String modelo;
        public final int VID, PID;
        public final int codPage;
        public final int alinhamentoQRCodeModoPaginaL;
        public final int alinhamentoQRCodeModoPaginaH;
        /**
         * L42, L42PRO and TT042-50 store -1 in both numColunaA and numColunaB. Code that reads
         * these two fields must handle a negative value and not assume a positive count.
         */
        public final int numColunaA;
        public final int numColunaB;

        private infoHW(int id, String modelo, int VID, int PID, int codPage, int alinhamentoQRCodeModoPaginaL, int alinhamentoQRCodeModoPaginaH, int numColunaA, int numColunaB) {
            this.id = id;
            this.modelo = modelo;
            this.VID = VID;
            this.PID = PID;
            this.codPage = codPage;
            this.alinhamentoQRCodeModoPaginaL = alinhamentoQRCodeModoPaginaL;
            this.alinhamentoQRCodeModoPaginaH = alinhamentoQRCodeModoPaginaH;
            this.numColunaA = numColunaA;
            this.numColunaB = numColunaB;
        }
    }

    private final ArrayList<infoHW> IDHardwareImpressora;
    private final ArrayList<String> versoesNFCSuportada;

    public dsImpressora() {
        infoHW IDDispositivo0, IDDispositivo1, IDDispositivo2, IDDispositivo3, IDDispositivo4, IDDispositivo5, IDDispositivo6,
                IDDispositivo7, IDDispositivo8, IDDispositivo9, IDDispositivo10, IDDispositivo11, IDDispositivo12, IDDispositivo13,
                IDDispositivo14, IDDispositivo15, IDDispositivo16, IDDispositivo17, IDDispositivo18, IDDispositivo19, IDDispositivo20,
                IDDispositivo21, IDDispositivo22, IDDispositivo23;
        // For each of the 24 entries the id argument equals the entry's list position, so
        // getIDHardwareImpressora(n).id returns n. New rows must be appended with the next id to
        // keep this true.
        IDDispositivo0 = new infoHW(0, "I9", 0x20D1, 0x7008, 0x10, 15, 0, 48, 64);
        IDDispositivo1 = new infoHW(1, "I7", 0x20D1, 0x7007, 0x10, 15, 0, 48, 64);
        IDDispositivo2 = new infoHW(2, "IX", 0x154F, 0x517, 0x10, 180, 1, 48, 64);
        // BK-T681 and L42 share the VID/PID pair 0x154F/0x1300, so that pair alone cannot tell
        // them apart. A scan that stops at the first match would return BK-T681, because it comes
        // first in list order.
        IDDispositivo3 = new infoHW(3, "BK-T681", 0x154F, 0x1300, 0x10, 150, 1, 42, 56);
        IDDispositivo4 = new infoHW(4, "FITPOS", 0x6778, 0x112, 0x10, 15, 0, 48, 64);
        IDDispositivo5 = new infoHW(5, "L42", 0x154F, 0x1300, 0x10, 15, 0, -1, -1);
        IDDispositivo6 = new infoHW(6, "L42PRO", 0x20D1, 0x700, 0x10, 15, 0, -1, -1);
        IDDispositivo7 = new infoHW(7, "MP-4200", 0x0B1B, 0x0003, 0x02, 15, 0, 42, 65);
        IDDispositivo8 = new infoHW(8, "MP-2800", 0x0B1B, 0x0007, 0x10, 15, 0, 48, 64);
        IDDispositivo9 = new infoHW(9, "DR800", 0x23B8, 0x0005, 0x10, 15, 0, 48, 64);
        IDDispositivo10 = new infoHW(10, "SMARTPOS", 0x05C6, 0x9025, 0x10, 15, 0, 32, 42);
        IDDispositivo11 = new infoHW(11, "TT042-50", 0x1203, 0x170, 0x10, 15, 0, -1, -1);
        IDDispositivo12 = new infoHW(12, "M8", 0x0, 0x0, 0x10, 15, 0, 32, 42);
        IDDispositivo13 = new infoHW(13, "I8", 0x1FC9, 0x2016, 0x10, 15, 0, 48, 64);
        IDDispositivo14 = new infoHW(14, "I7 PLUS", 0x483, 0x5743, 0x10, 0, 0, 48, 64);
        // Swift 1, I22T01, M2-Pro and D1 all use 0x18D1/0x4EE8, and D4-504 and D4-503 both use
        // 0x2207/0x0006. Only fields other than VID/PID distinguish these entries.
        IDDispositivo15 = new infoHW(15, "Swift 1", 0x18D1, 0x4EE8, 0x10, 15, 0, 32, 42);
        IDDispositivo16 = new infoHW(16, "I22T01", 0x18D1, 0x4EE8, 0x10, 15, 0, 48, 72);
        IDDispositivo17 = new infoHW(17, "M2-203", 0x0E8D, 0x201C, 0x10, 15, 0, 32, 42);
        IDDispositivo18 = new infoHW(18, "M2-Pro", 0x18D1, 0x4EE8, 0x10, 15, 0, 32, 42);
        IDDispositivo19 = new infoHW(19, "D4-504", 0x2207, 0x0006, 0x10, 15, 0, 48, 72);
        IDDispositivo20 = new infoHW(20, "MP-4200 HS", 0x0B1B, 0x0020, 0x10, 15, 0, 48, 64);
        // The model name "MP-4200 HS" appears twice, with different VID/PID pairs, so model names
        // are not unique keys either.
        IDDispositivo21 = new infoHW(21, "MP-4200 HS", 0x28E9, 0x028D, 0x10, 15, 0, 48, 64);
        IDDispositivo22 = new infoHW(22, "D4-503", 0x2207, 0x0006, 0x10, 15, 0, 48, 72);
        IDDispositivo23 = new infoHW(23, "D1", 0x18D1, 0x4EE8, 0x10, 15, 0, 32, 42);

        //Inserir ID que est?o na lista
        IDHardwareImpressora = new ArrayList<>();
        // The order of these add calls sets the positions that getIDHardwareImpressora reads.
        IDHardwareImpressora.add(IDDispositivo0);
        IDHardwareImpressora.add(IDDispositivo1);
        IDHardwareImpressora.add(IDDispositivo2);
        IDHardwareImpressora.add(IDDispositivo3);
        IDHardwareImpressora.add(IDDispositivo4);
        IDHardwareImpressora.add(IDDispositivo5);
        IDHardwareImpressora.add(IDDispositivo6);
        IDHardwareImpressora.add(IDDispositivo7);
        IDHardwareImpressora.add(IDDispositivo8);
        IDHardwareImpressora.add(IDDispositivo9);
        IDHardwareImpressora.add(IDDispositivo10);
        IDHardwareImpressora.add(IDDispositivo11);
        IDHardwareImpressora.add(IDDispositivo12);
        IDHardwareImpressora.add(IDDispositivo13);
        IDHardwareImpressora.add(IDDispositivo14);
        IDHardwareImpressora.add(IDDispositivo15);
        IDHardwareImpressora.add(IDDispositivo16);
        IDHardwareImpressora.add(IDDispositivo17);
        IDHardwareImpressora.add(IDDispositivo18);
        IDHardwareImpressora.add(IDDispositivo19);
        IDHardwareImpressora.add(IDDispositivo20);
        IDHardwareImpressora.add(IDDispositivo21);
        IDHardwareImpressora.add(IDDispositivo22);
        IDHardwareImpressora.add(IDDispositivo23);

        String versao1;
        versao1 = "4.00";
        versoesNFCSuportada = new ArrayList<>();
        // Only one version string is registered, so position 0 is the only valid index for
        // getVersoesNFCSuportada.
        versoesNFCSuportada.add(versao1);
    }//dsImpressora

    public infoHW getIDHardwareImpressora(int posicao) {
        // ArrayList.get throws IndexOutOfBoundsException when posicao is negative or not below
        // getIDHardwareImpressoraSize(), that is, outside 0..23.
        return IDHardwareImpressora.get(posicao);
    }//getIDHardwareImpressora

    public int getIDHardwareImpressoraSize() {
        return IDHardwareImpressora.size();
    }//getIDHardwareImpressoraSize

    public String getVersoesNFCSuportada(int posicao){
        // Accepts only 0 here; any other value throws IndexOutOfBoundsException.
        return versoesNFCSuportada.get(posicao);
    }
    public int getVersoesNFCSuportadaSize(){
        return versoesNFCSuportada.size();
    }
}//dsImpressora
