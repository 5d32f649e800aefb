/*
 * Three ways of choosing AIDs: all, priority only, or non-priority only.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public enum AidListType {

	ALL_AIDS,
	PRIORITY_AIDS,
	NOT_PRIORITY_AIDS;
	
}
