/*
 * Lists the SAT operations as enum constants, each tied to a fixed integer code from 0 to 14 in
 * declaration order and exposed through getCod from the shared code interface.
 */
package br.com.peltemex.satid.enums;

public enum EnumMessages implements IEnumCodes {
    ACTIVATE_SAT(0),
    ICP_CERTIFICATE(1),
    SEND_SALES_DATA(2),
    CANCEL_LAST_SALE(3),
    CONSULT_SAT(4),
    TEST_END_OF_END(5),
    CONSULT_OPERATIONAL_STATUS(6),
    CONSULT_SESSION_ID(7),
    CONFIG_NETWORK_INTERFACE(8),
    ASSOCIATE_SIGNATURE(9),
    UPDATE_SOFTWARE(10),
    LOGS(11),
    BLOCK_SAT(12),
    UNLOCK_SAT(13),
    CHANGE_ACTIVATE_CODE(14);

    private int cod;

    EnumMessages(int cod) {
        this.cod = cod;
    }

    @Override
    public int getCod() {
        return cod;
    }
}
