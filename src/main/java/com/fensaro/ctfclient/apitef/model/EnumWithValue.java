package com.fensaro.ctfclient.apitef.model;

/**
 * Implementar desta forma uma classe enum que tenha campo valor.
 * <p>
 * <ul>
 * <li>Deve ser utilizado o método {@link #getValue()} para retornar o valor
 * carregado no enum;</li>
 * <li>Deve ser utilizado o método {@link #hasValueDefault()} para determinar
 * se o enum possui um valor padrão antes de pedir o seu valor;</li>
 * </ul>
 * </p>
 */
public interface EnumWithValue<T> {
	/**
	 * Value carried by the constant; check hasValueDefault before calling.
	 */
	T getValue();

	boolean hasValueDefault();
}
