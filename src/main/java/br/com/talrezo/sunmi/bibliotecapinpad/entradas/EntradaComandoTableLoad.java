/*
 * Bundles the inputs of a TableLoad command: a credentialing network identifier, an EMV table
 * version string, and lists of AID, CAPK and revoked-certificate tables. All five values are fixed
 * in the constructor and read back through getters, and no setters exist. TableLoadCallback
 * reports completion with a CodigosRetorno.
 */
package br.com.talrezo.sunmi.bibliotecapinpad.entradas;

import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TabelaAID;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TabelaCAPK;
import br.com.talrezo.sunmi.bibliotecapinpad.definicoes.TabelaCertificadosRevogados;

import java.util.List;

public class EntradaComandoTableLoad
{
	private int								 identificadorRedeCredenciadora;
	private String							 versaoTabelasEMV;
	private List<TabelaAID>					 tabelasAID;
	private List<TabelaCAPK>				 tabelasCAPK;
	private List<TabelaCertificadosRevogados> tabelasCertificadosRevogados;

	/**
	 * The lists are kept as the references passed in, not copied, so a caller who changes a list
	 * afterwards changes what the getters return. No argument is checked, so null is stored as
	 * given.
	 */
	public EntradaComandoTableLoad(int identificadorRedeCredenciadora, String versaoTabelasEMV, List<TabelaAID> tabelasAID, List<TabelaCAPK>
						   tabelasCAPK, List<TabelaCertificadosRevogados> tabelasCertificadosRevogados)
	{
		this.identificadorRedeCredenciadora = identificadorRedeCredenciadora;
		this.versaoTabelasEMV = versaoTabelasEMV;
		this.tabelasAID = tabelasAID;
		this.tabelasCAPK = tabelasCAPK;
		this.tabelasCertificadosRevogados = tabelasCertificadosRevogados;
	}

	public int obtemIdentificadorRedeCredenciadora()
	{
		return identificadorRedeCredenciadora;
	}

	public List<TabelaAID> obtemTabelasAID()
	{
		return tabelasAID;
	}

	public List<TabelaCAPK> obtemTabelasCAPK()
	{
		return tabelasCAPK;
	}

	public List<TabelaCertificadosRevogados> obtemTabelasCertificadosRevogados()
	{
		return tabelasCertificadosRevogados;
	}

	public String obtemVersaoTabelasEMV()
	{
		return versaoTabelasEMV;
	}

	public interface TableLoadCallback
	{
		void comandoTableLoadEncerrado(CodigosRetorno codigoRetorno);
	}
}
