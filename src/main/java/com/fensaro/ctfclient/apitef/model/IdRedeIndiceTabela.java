/*
 * Builds a four-character key from a network id and an index and keeps the raw parts beside it.
 * The key alone drives equality, hashing and toString.
 */
package com.fensaro.ctfclient.apitef.model;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class IdRedeIndiceTabela implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idRedIndTab;
	
	private String idRede;
	
	private String indice;

	private IdRedeIndiceTabela(){}
	
	public static IdRedeIndiceTabela getInstance(String idRede, String indice){
		IdRedeIndiceTabela idIndTabela = new IdRedeIndiceTabela();
		
		// Each part is right-aligned to width 2 by %2s and its spaces become zeros, while null
		// becomes "00", so ("5","3") gives "0503". Longer parts are not cut, and the key then
		// grows past four characters.
		idIndTabela.idRedIndTab = new StringBuffer("")
			.append(idRede != null ? String.format("%2s", idRede).replace(" ", "0") : "00")
			.append(indice != null ? String.format("%2s", indice).replace(" ", "0") : "00")
			.toString();
		
		idIndTabela.idRede = idRede;
		
		idIndTabela.indice = indice;
	
		return idIndTabela;
	}
	

	public static IdRedeIndiceTabela getInstance(int idRede, String indice){
		// %02d turns 7 into "07" before delegating.
		return IdRedeIndiceTabela.getInstance(String.format("%02d", idRede), indice );
	}

	public static IdRedeIndiceTabela getInstance(String idRedIndTab){
		// Needs a non-null string of at least four characters and reads only the first four.
		return IdRedeIndiceTabela.getInstance(idRedIndTab.substring(0, 2), idRedIndTab.substring(2, 4));
	}

	/**
	 * @return the idRedIndTab
	 */
	public String getIdRedIndTab() {
		return idRedIndTab;
	}

	/**
	 * @return the idRede
	 */
	public String getIdRede() {
		return idRede;
	}

	/**
	 * @return the indice
	 */
	public String getIndice() {
		return indice;
	}
	
	@Override
	public boolean equals(Object o){
		if(this == o) return true;
		if(o == null || getClass() != o.getClass()) return false;
		IdRedeIndiceTabela _this = (IdRedeIndiceTabela) o;
        // Only the key is compared, so ("5","3") equals ("05","03") even though their getIdRede
        // values differ.
        return StringUtils.equals(this.idRedIndTab, _this.idRedIndTab);		
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(idRedIndTab);
	}
	
	@Override
	public String toString() {
		return this.idRedIndTab;
	}
}
