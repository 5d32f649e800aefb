/*
 * Builds the library's request object from a caller's Android intent. Each recognised extra is
 * copied only when present, so absent extras leave the request's own defaults untouched. Only the
 * partial-payment permission comes from configuration instead of the intent.
 */
package br.com.minonia.libctfclient;

import android.content.Intent;

import br.com.minonia.libctfclient.config.ConfCTFClientAndroidHandler;
import br.com.minonia.mobile.libctfclient.sdk.SubMerchant;

import com.fensaro.ctfclient.servicos.EntradaCTFClient;

public class EntradaCTFClientConverter {

	/**
	 * Creates a fresh request on each call; neither argument may be null, since both are
	 * dereferenced without checks.
	 */
	public EntradaCTFClient converter(final Intent pIntent, final ConfCTFClientAndroidHandler pConfCTFClientAndroidHandler) {
		final EntradaCTFClient pEntradaCtfClient = new EntradaCTFClient();

		// hasExtra is true even for an extra stored as null, in which case getStringExtra passes
		// null to the setter.
		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.SC_SOFT_DESCRIPTOR")) {
			pEntradaCtfClient.setSoftDescriptor(pIntent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.SC_SOFT_DESCRIPTOR"));
		}
		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.SC_MCC")) {
			pEntradaCtfClient.setMcc(pIntent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.SC_MCC"));
		}

		// No other document type is read here, so only this branch sets the document fields.
		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CPF")) {
			// tipo de documento CPF
			pEntradaCtfClient.setTipoDocumento(2);
			pEntradaCtfClient.setDocumento(pIntent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.CPF"));
		}

		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.LISTA_PRODUTOS")) {
			pEntradaCtfClient.setListaProdutos(pIntent.getStringArrayExtra("br.com.minonia.mobile.ctfclient.intent.extra.LISTA_PRODUTOS"));
		}
		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE_MOVEL")) {
			pEntradaCtfClient.setTelefoneMovel(pIntent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE_MOVEL"));
		}

		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_PROMOCAO")) {
			pEntradaCtfClient.setCodigoPromocao(pIntent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_PROMOCAO"));
		}
		// getIntExtra falls back to 0 when the stored value is not an int, so a mistyped extra
		// reads as 0 rather than failing.
		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.OPT_IN_PROMOCAO")) {
			pEntradaCtfClient.setOptInPromocao(pIntent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.OPT_IN_PROMOCAO", 0));
		}

		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_RETIRADA")) {
			pEntradaCtfClient.setCodigoRetirada(pIntent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_RETIRADA"));
		}

		// Both PIX extras must be present; with only one, neither is copied. These short ctfclient
		// keys match the ones SaidaCTFClientConverter writes back.
		if (pIntent.hasExtra("ctfclient.PIX_RECEIVER_PSP") && pIntent.hasExtra("ctfclient.PIX_TRANSACTION_ID")) {
			pEntradaCtfClient.setPixReceiverPSP(pIntent.getStringExtra("ctfclient.PIX_RECEIVER_PSP"));
			pEntradaCtfClient.setPixTransactionId(pIntent.getStringExtra("ctfclient.PIX_TRANSACTION_ID"));
		}

		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_CICLOS")) {
			pEntradaCtfClient.setCiclosPular(pIntent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_CICLOS", 0));
		}

		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_ITEM")) {
			pEntradaCtfClient.setNumeroItem(pIntent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_ITEM"));
		}

		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_PLANO")) {
			pEntradaCtfClient.setNumeroPlano(pIntent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_PLANO"));
		}

		if (pIntent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.SUB_COMERCIO")) {
			// The cast throws ClassCastException if the extra holds a Serializable of another
			// type; a null value is skipped below.
			final SubMerchant subMerchant = (SubMerchant) pIntent.getSerializableExtra("br.com.minonia.mobile.ctfclient.intent.extra.SUB_COMERCIO");
			if (subMerchant != null) {
				// The sub-merchant travels onward as its toString text, so that method's format is
				// what the request carries.
				pEntradaCtfClient.setConfigSubComercio(subMerchant.toString());
			}
		}


		// Set on every call from configuration, whether or not the intent carried any extras.
		pEntradaCtfClient.setPermiteAprovacaoValorParcial(pConfCTFClientAndroidHandler.isPagamentoParcial());

		return pEntradaCtfClient;
	}

}
