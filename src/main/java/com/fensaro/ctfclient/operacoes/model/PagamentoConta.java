/*
 * Models one bill payment, with its barcode, typed line, due date and three amounts, and computes
 * net amounts as document value plus surcharge minus discount, either for one bill or across a
 * list.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PagamentoConta {

	// CODIGO DE BARRAS DO BOLETO
	private String codigoBarras;

	// DATA DO VENCIMENTO DO BOLETO
	private Date dataVencimento;

	// LINHA DIGITAVEL DO BOLETO
	private String linhaDigitavel;

	// VALOR DO ACRESCIMO DO BOLETO
	private BigDecimal valorAcrescimo;

	// VALOR DO DESCONTO DO BOLETO
	private BigDecimal valorDesconto;

	// VALOR DO BOLETO
	private BigDecimal valorDocumento;

	/**
	 * Adds document plus surcharge minus discount for each entry; a null list gives 0, but every
	 * entry and all three of its amounts must be non-null or a NullPointerException is thrown.
	 * Example: 100.00 + 5.50 - 10.00 = 95.50.
	 */
	public static BigDecimal getValorTotalDocumentos(final List<PagamentoConta> documentos) {

		// Starts at scale 0; each add keeps the larger scale, so totals carry the scale of the
		// amounts.
		BigDecimal total = new BigDecimal("0");

		if (documentos != null) {
			
			for (final PagamentoConta pagamentoContaConcessionaria : documentos) {
				
				total = total.add(pagamentoContaConcessionaria.getValorDocumento().add(pagamentoContaConcessionaria.getValorAcrescimo()).subtract(pagamentoContaConcessionaria.getValorDesconto()));
			}
		}

		return total;
	}

	/**
	 * Same arithmetic for one bill, but null-tolerant: a missing document value returns 0, and a
	 * null surcharge or discount is simply skipped.
	 */
	public BigDecimal getValorSubTotal() {
		BigDecimal valorDocumento = this.getValorDocumento();

		if (valorDocumento == null) {
			return new BigDecimal(0);
		}
		if (this.getValorAcrescimo() != null) {
			valorDocumento = valorDocumento.add(this.getValorAcrescimo());
		}
		if (this.getValorDesconto() != null) {
			valorDocumento = valorDocumento.subtract(this.getValorDesconto());
		}

		return valorDocumento;
	}

	public String getCodigoBarras() {
		return this.codigoBarras;
	}

	public Date getDataVencimento() {
		return this.dataVencimento;
	}

	public String getLinhaDigitavel() {
		return this.linhaDigitavel;
	}

	public BigDecimal getValorAcrescimo() {
		return this.valorAcrescimo;
	}

	public BigDecimal getValorDesconto() {
		return this.valorDesconto;
	}

	public BigDecimal getValorDocumento() {
		return this.valorDocumento;
	}

	public void setCodigoBarras(final String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	public void setDataVencimento(final Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public void setLinhaDigitavel(final String linhaDigitavel) {
		this.linhaDigitavel = linhaDigitavel;
	}

	public void setValorAcrescimo(final BigDecimal valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public void setValorDesconto(final BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setValorDocumento(final BigDecimal valorDocumento) {
		this.valorDocumento = valorDocumento;
	}
}
