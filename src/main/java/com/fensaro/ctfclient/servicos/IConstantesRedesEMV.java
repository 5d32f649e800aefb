/*
 * Assigns the int codes 1 to 4 to four network names as compile-time constants.
 */
package com.fensaro.ctfclient.servicos;

public interface IConstantesRedesEMV {

    int AMEX       = 1;
    int REDECARD   = 2;
    int CIELO      = 3;
    int OUTROS     = 4;
	
}
