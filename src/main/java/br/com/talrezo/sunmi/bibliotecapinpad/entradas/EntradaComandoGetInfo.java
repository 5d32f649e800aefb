/*
 * Single callback through which a finished GetInfo command hands back its SaidaComandoGetInfo.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import br.com.talrezo.sunmi.bibliotecapinpad.saidas.SaidaComandoGetInfo;

/**
 * Entrada do comando GetInfo: recebe as informações gerais do Pinpad quando o comando termina.
 */
public interface EntradaComandoGetInfo
{
	void comandoGetInfoEncerrado(SaidaComandoGetInfo saidaComandoGetInfo);
}
