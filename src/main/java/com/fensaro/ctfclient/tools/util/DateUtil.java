/*
 * These date helpers use the default Calendar and time zone. equalsData compares dates after
 * truncating both with removerHora, parse formats a date, and somarAgoraComTimeout builds a
 * deadline from the current time.
 */
package com.fensaro.ctfclient.tools.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Operacoes com datas usadas pelas micro-operacoes e pelos perifericos.
 */
public final class DateUtil {

	private DateUtil() {
	}

	/**
	 * Compara apenas o dia (dia, mes e ano), ignorando a hora. Duas datas nulas sao iguais.
	 */
	public static boolean equalsData(Date data1, Date data2) {
		if (data1 == null || data2 == null) {
			// When only one date is null, this reference comparison gives false.
			return data1 == data2;
		}
		return removerHora(data1).equals(removerHora(data2));
	}

	/**
	 * Devolve a mesma data a meia-noite (hora, minuto, segundo e milissegundo zerados).
	 */
	public static Date removerHora(Date data) {
		// The default time zone decides where midnight falls, and so which day a date belongs to.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Data no formato dado, ou null se a data for nula.
	 */
	public static String parse(Date data, String formato) {
		// A new formatter is created on each call because SimpleDateFormat instances are not
		// thread-safe.
		return data == null ? null : new SimpleDateFormat(formato).format(data);
	}

	/**
	 * Instante atual somado ao timeout, em milissegundos.
	 */
	public static Date somarAgoraComTimeout(int timeout) {
		return new Date(System.currentTimeMillis() + timeout);
	}
}
