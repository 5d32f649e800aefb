/*
 * Holds one range from binInicial to binFinal with its card application type, VAN and brand codes
 * and a Buffer1F, as a mutable serializable value. Equality and hashing use only the two bounds
 * and the application, so ranges that differ only in id, codes or buffer count as the same key in
 * hash-based collections.
 */
package com.fensaro.ctfclient.cache1f;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CardApplicationTypeEnum;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.Serializable;
import java.util.Objects;

public class Range1F implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so it is not written when an instance is serialized; it is taken from the
	 * CTFClientCore logger factory when the class is initialised.
	 */
	protected static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Range1F.class);

	private int id;
	private int binInicial;
	private int binFinal;
	private CardApplicationTypeEnum application;
	private String codigoVan;
	private String codigoBandeira;
	private Buffer1F buffer1F;

	public Range1F(int id, int binInicial, int binFinal, CardApplicationTypeEnum application,
				   String codigoVan, String codigoBandeira,
				   Buffer1F buffer1F) {
		this.id = id;
		this.binInicial = binInicial;
		this.binFinal = binFinal;
		this.application = application;
		this.codigoVan = codigoVan;
		this.codigoBandeira = codigoBandeira;
		this.buffer1F = buffer1F;
	}

	/**
	 * Compares only binInicial, binFinal and application; id, codigoVan, codigoBandeira and
	 * buffer1F are ignored, and Objects.equals lets two null applications match.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (!(o instanceof Range1F)) {
			return false;
		}
		Range1F other = (Range1F) o;
		return
			this.getBinInicial() == other.getBinInicial() &&
			this.getBinFinal() == other.getBinFinal() &&
			Objects.equals(this.getApplication(), other.getApplication());
	}

	/**
	 * Hashes the same three fields that equals compares, so equal ranges share a hash; changing a
	 * bound or the application through the setters after the object is put in a hash collection
	 * changes this value.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.getBinInicial(), this.getBinFinal(), this.getApplication());
	}

	/**
	 * The application is printed under the label codigoProduto, and id is left out.
	 */
	@Override
	public String toString() {
		return "Range1F{" +
				"binInicial=" + binInicial +
				", binFinal=" + binFinal +
				", codigoProduto='" + application + '\'' +
				", codigoVan='" + codigoVan + '\'' +
				", codigoBandeira='" + codigoBandeira + '\'' +
				", buffer1F=" + buffer1F +
				'}';
	}

	public CardApplicationTypeEnum getApplication() {
		return application;
	}

	public int getBinFinal() {
		return binFinal;
	}

	public int getBinInicial() {
		return binInicial;
	}

	public Buffer1F getBuffer1F() {
		return buffer1F;
	}

	public String getCodigoBandeira() {
		return codigoBandeira;
	}

	public String getCodigoVan() {
		return codigoVan;
	}

	public int getId() {
		return id;
	}

	public void setApplication(CardApplicationTypeEnum application) {
		this.application = application;
	}

	public void setBinFinal(int binFinal) {
		this.binFinal = binFinal;
	}

	public void setBinInicial(int binInicial) {
		this.binInicial = binInicial;
	}

	public void setBuffer1F(Buffer1F buffer1F) {
		this.buffer1F = buffer1F;
	}

	public void setCodigoBandeira(String codigoBandeira) {
		this.codigoBandeira = codigoBandeira;
	}

	public void setCodigoVan(String codigoVan) {
		this.codigoVan = codigoVan;
	}

	public void setId(int id) {
		this.id = id;
	}
}
