package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

/**
 * Classe abstratas para identificação de um código de pagamento
 * de convênio ou tibulo
 */
public abstract class AbstractCodigoPagamento {
    private String codigoPagamento;
    private int tipoConta;

    public static final int CONVENIO=2;
    public static final int TITULO=1;
    public static final int TIPO_CONTA_INDEFINIDO=0;

    public static final int QUANTIDADE_BLOCOS_TITULO = 5;
    public static final int QUANTIDADE_BLOCOS_CONVENIO = 4;

    public AbstractCodigoPagamento(String codigoPagamento){
        this.codigoPagamento = codigoPagamento;
    }

    public String getCodigoPagamento() {
        return codigoPagamento;
    }

    public int getTipoConta() {
        return tipoConta;
    }

    protected void setTipoConta(int tipoConta) {
        this.tipoConta = tipoConta;

    }

    public abstract BigDecimal getValor();
    
    
    /*
     * Um blocos no Código de barras pode ter de 44 digitos ou 48 digitos 
     * porem precisamos retirar o dígito de verificação que sempre é o ultimo
     * 
     * 11 digitos + 1 digito para cada bloco
     * 
     * Códigos de barras Convenio = total de 48 / 12 * 4 = 4 blocos
     * Códigos de barras Título = total 44 / 11 * 4 = 4 blocos + 11 digitos do bloco númeror 5
     */
    
    public static String retiraDigitos(String codigoPagamento){
    	StringBuilder  sb = new StringBuilder ();
    	int inicio = 0;
    	
    	// Keeps 11 digits of each of the four 12-digit blocks and drops the check digit that ends
    	// each block. The input must have at least 47 characters, and a 48-digit line yields 44
    	// digits.
    	for(int blocos = 0; blocos < QUANTIDADE_BLOCOS_CONVENIO; blocos++) {
    		// The third argument runs after the second, so this copies [inicio, inicio+11) and
    		// then moves inicio past it. The next line then skips the check digit: 0-10, 12-22,
    		// 24-34, 36-46.
    		sb.append(codigoPagamento, inicio, inicio += 11);
    		inicio += 1; 
    	}
    	
    	return sb.toString();
    }
}
