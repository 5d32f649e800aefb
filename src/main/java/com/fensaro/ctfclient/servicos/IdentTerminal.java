/*
 * Identifies a terminal by three strings: estabelecimento, loja and terminal. An instance is built
 * from configuration or parsed from a fixed-width string split 5/4/3 characters.
 * parseCodigoMultitransacao joins the three parts back without a separator, while toString adds a
 * dot before the terminal. equals and hashCode use all three fields, nulls included, so an
 * instance used as a map key must not be changed through the setters while stored.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;

public class IdentTerminal {
	private String estabelecimento;
	private String loja;
	private String terminal;

	public IdentTerminal() {
	}

	public IdentTerminal(String estabelecimento, String loja, String terminal) {
		this.estabelecimento = estabelecimento;
		this.loja = loja;
		this.terminal = terminal;
	}
    
    public static IdentTerminal getFromConfig(ConfCTFClient confData) {
	if (confData.isMultiEC()) {
	    // In multi-EC mode the identifier comes from ControladorMultiEC for the group code, and
	    // the single-terminal estabelecimento, loja and terminal settings are not read.
	    return ControladorMultiEC.criarTerminalComumMultiEC(confData.getCodigoGrupoMultiEC());
	} else {
	    return new IdentTerminal(confData.getEstabelecimento(), confData.getLoja(), confData.getTerminal());
	}
    }
    
    public static IdentTerminal parseIdentTerminal(String identTerminalString) {
	
	// Null input, or input with fewer than 12 characters once trimmed, is rejected. The substrings
	// below are cut from the string as given, and anything after the twelfth character is ignored.
	if( identTerminalString == null || identTerminalString.trim().length() < 12)
	    throw new IllegalArgumentException("Terminal inválido");
	
	// For "123450001002" the parts are "12345", "0001" and "002".
	String est = identTerminalString.substring(0, 5);
	String loja = identTerminalString.substring(5, 9);
	String terminal = identTerminalString.substring(9, 12);
	return new IdentTerminal(est, loja, terminal);
    }
    
    public static String parseCodigoMultitransacao(IdentTerminal identTerminal) {
	// A null field concatenates here as the text "null", unlike toString, which maps it to an
	// empty string.
	return identTerminal.getEstabelecimento() + identTerminal.getLoja() + identTerminal.getTerminal();
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((estabelecimento == null) ? 0 : estabelecimento.hashCode());
		result = prime * result + ((loja == null) ? 0 : loja.hashCode());
		result = prime * result + ((terminal == null) ? 0 : terminal.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IdentTerminal other = (IdentTerminal) obj;
		if (estabelecimento == null) {
			if (other.estabelecimento != null)
				return false;
		} else if (!estabelecimento.equals(other.estabelecimento))
			return false;
		if (loja == null) {
			if (other.loja != null)
				return false;
		} else if (!loja.equals(other.loja))
			return false;
		if (terminal == null) {
			if (other.terminal != null)
				return false;
		} else if (!terminal.equals(other.terminal))
			return false;
		return true;
	}

	@Override
	public Object clone() {
		// Builds the copy with the constructor instead of super.clone. The copy is equal to the
		// original but shares the same String references.
		return new IdentTerminal(this.getEstabelecimento(), this.getLoja(), this.getTerminal());
	}

	@Override
	public String toString() {
		String est = ((estabelecimento == null) ? "" : estabelecimento);
		String lj = ((loja == null) ? "" : loja);
		String ter = ((terminal == null) ? "" : terminal);
		// For the parts 12345, 0001 and 002 this gives "123450001.002".
		return est + lj + "." + ter;
	}

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public String getLoja() {
		return loja;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public void setLoja(String loja) {
		this.loja = loja;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
}
