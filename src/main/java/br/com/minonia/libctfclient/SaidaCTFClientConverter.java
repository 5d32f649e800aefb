/*
 * Copies selected fields of a transaction result into extras of an outgoing Android intent,
 * skipping null values except for the authoriser name.
 */
package br.com.minonia.libctfclient;

import android.content.Intent;

import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaidaCTFClientConverter {

	/**
	 * Unboxes before putting, so the extra is stored as an int and must be read with getIntExtra.
	 */
	private void putIntegerExtra(final Intent pIntent, final String pName, final Integer pValue) {
		if (pValue != null) {
			pIntent.putExtra(pName, pValue.intValue());
		}
	}

	private void putDateExtra(final Intent pIntent, final String pName, final Date pValue) {
		if (pValue != null) {
			// A new formatter on each call, using the default time zone; the result is six digits
			// with the time of day dropped.
			final DateFormat df = new SimpleDateFormat(Constantes.Config.PATTERN_DATA_REFERENCIA);
			pIntent.putExtra(pName, df.format(pValue));
		}
	}

	private void populatePIX(final SaidaCTFClient pSaidaCTFClient, final Intent pIntent) {
		final String transacaoId = pSaidaCTFClient.getPixTransactionId();
		if (transacaoId != null) {
			pIntent.putExtra("ctfclient.PIX_TRANSACTION_ID", transacaoId);
		}

		final String pspId = pSaidaCTFClient.getPixReceiverPSP();
		if (pspId != null) {
			pIntent.putExtra("ctfclient.PIX_RECEIVER_PSP", pspId);
		}
	}

	public void preencherExtrasSaida(final SaidaCTFClient pOutputCTFClient, final Intent pIntent) {
		putIntegerExtra(pIntent, "br.com.minonia.mobile.ctfclient.intent.extra.STATUS_PARTICIPANTE_PROMOCAO", pOutputCTFClient.getStatusParticipantePromocao());
		putDateExtra(pIntent, "ctfclient.DATA_PRIMEIRA_PARCELA", pOutputCTFClient.getData1aParcela());

		// Put even when null, so hasExtra reports this key on every result.
		pIntent.putExtra("ctfclient.NOME_AUTORIZADORA", pOutputCTFClient.getNomeAutorizadora());
		populatePIX(pOutputCTFClient, pIntent);
	}

}
