/*
 * Stored as the ints 0, 1 and 3. BaseConfiguration.getPermissionType maps them back and treats any
 * other int as not_permited.
 */
package br.com.minonia.mobile.libctfclient.sdk;

public enum MinoniaPermissionType {
	/**
	 * Não permitir
	 */
	not_permited(0),
	/**
	 * Permitir com senha de administrativo que já tenham sido configuradas no SDK
	 */
	administrative_access(1),
	/**
	 * Permitir sem senha
	 */
	permited(3);

	private int value;

	private MinoniaPermissionType(final int aValue) {
		value = aValue;
	}

    public int value() {
		return value;
	}
}
