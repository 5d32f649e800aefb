/*
 * Holds the amounts returned by a prepaid card activation and renders them as one fixed-layout
 * string of cent values.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RespostaAtivacaoCartaoPrepago implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private BigDecimal valorAtivacao;
	private BigDecimal valorBonus;
	private BigDecimal valorCartaoPrepago;
	private BigDecimal valorDesconto;
	private BigDecimal valorMaximo;
	private BigDecimal valorMinimo;
	private BigDecimal valorPago;
	

	/**
	 * Concatenates seven fields in this order, which differs from the declaration order: card
	 * value, bonus, activation, discount, paid, minimum, maximum. Each field is padded to 12
	 * digits.
	 */
	@Override
	public String toString() {
		return 
			format(valorCartaoPrepago, 12) 	+ 
			format(valorBonus, 12) 			+
			format(valorAtivacao, 12)		+
			format(valorDesconto, 12)		+
			format(valorPago, 12)			+
			format(valorMinimo, 12)			+
			format(valorMaximo, 12);
	}
	
	/**
	 * Converts to cents, formats with no decimals and pads on the left with '0'. For example,
	 * 12.34 becomes 1234 and then "000000001234". A null value becomes 0 and then "000000000000".
	 */
	private String format( BigDecimal valor, int tamanho ){
		BigDecimal valorCentavos = valor != null ? valor.multiply( new BigDecimal( 100 ) ) : new BigDecimal( 0 );
		return StringUtil.completaString( new DecimalFormat( "0" ).format( valorCentavos ), tamanho, '0', StringUtil.COMPLETAR_ESQUERDA );
	}

	public BigDecimal getValorAtivacao() {
		return valorAtivacao;
	}


	public BigDecimal getValorBonus() {
		return valorBonus;
	}


	public BigDecimal getValorCartaoPrepago() {
		return valorCartaoPrepago;
	}


	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}


	public BigDecimal getValorMaximo() {
		return valorMaximo;
	}


	public BigDecimal getValorMinimo() {
		return valorMinimo;
	}


	public BigDecimal getValorPago() {
		return valorPago;
	}


	public void setValorAtivacao(BigDecimal valorAtivacao) {
		this.valorAtivacao = valorAtivacao;
	}


	public void setValorBonus(BigDecimal valorBonus) {
		this.valorBonus = valorBonus;
	}


	public void setValorCartaoPrepago(BigDecimal valorCartaoPrepago) {
		this.valorCartaoPrepago = valorCartaoPrepago;
	}


	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}


	public void setValorMaximo(BigDecimal valorMaximo) {
		this.valorMaximo = valorMaximo;
	}


	public void setValorMinimo(BigDecimal valorMinimo) {
		this.valorMinimo = valorMinimo;
	}


	public void setValorPago(BigDecimal valorPago) {
		this.valorPago = valorPago;
	}

}
