/*
 * State constants with two-digit integer codes returned by getCod; the codes are not contiguous
 * (17 jumps to 21, 33 to 35), so ordinal() differs from the code, e.g. SAO_PAULO has ordinal 19
 * but code 35.
 */
package br.com.peltemex.satid.enums;

public enum EnumStateCode implements IEnumCodes {
    RONDONIA(11),
    ACRE(12),
    AMAZONAS(13),
    RORAIMA(14),
    PARA(15),
    AMAPA(16),
    TOCANTINS(17),
    MARANHAO(21),
    PIAUI(22),
    CEARA(23),
    RIO_GRANDE_DO_NORTE(24),
    PARAIBA(25),
    PERNAMBUCO(26),
    ALAGOAS(27),
    SERGIPE(28),
    BAHIA(29),
    MINAS_GERAIS(31),
    ESPIRITO_SANTO(32),
    RIO_DE_JANEIRO(33),
    SAO_PAULO(35);

    private int cod;

    EnumStateCode(int cod) {
        this.cod = cod;
    }

    @Override
    public int getCod() {
        return cod;
    }
}
