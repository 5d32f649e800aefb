package com.fensaro.ctfclient.operacoes.model;

/**
 * Base das contas a registrar (convenio e titulo).
 */
public abstract class Conta {
}
