/*
 * StateWaiter compares these steps by declaration order, so reordering them changes every wait.
 */
package br.com.talrezo.gpos720.emv;

/**
 * Steps of a kernel run, in the order they are reached.
 */
public enum EmvState {
    EMV_STATE_APP_INITIAL,
    EMV_STATE_APP_INIT_PROCESS,
    EMV_STATE_KNL_ONLINE_PROCESS,
    EMV_STATE_APP_COMPLETE,
    EMV_STATE_KNL_END_PROCESS
}
