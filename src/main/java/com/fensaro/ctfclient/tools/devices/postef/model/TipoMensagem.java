/*
 * Tags whether a wrapped message is a payment request or a payment result.
 */
package com.fensaro.ctfclient.tools.devices.postef.model;

public enum TipoMensagem {
    pagamento_postef,
    resposta_pagamento_postef
}
