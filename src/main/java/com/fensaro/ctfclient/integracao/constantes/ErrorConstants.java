/*
 * Lists integer error codes: input, output, content and size errors take 1 to 4, and product-list
 * validation errors take 6 to 16. No constant uses 5.
 */
package com.fensaro.ctfclient.integracao.constantes;

public interface ErrorConstants {
	
	int INPUT_ERROR = 1;

	int OUTPUT_ERROR = 2;

	int CONTENT_ERROR = 3;
	
	int SIZE_ERROR = 4;

	int NUMERO_ATRIBUTOS_INVALIDO = 6;

	int CODIGO_PRODUTO_INVALIDO = 7;
	
	int QUANTIDADE_PRODUTO_INVALIDA = 8;
	
	int VALOR_UNITARIO_PRODUTO_INVALIDO = 9;
	
	int NOME_PRODUTO_INVALIDO = 10;
	
	int ID_SUB_SELLER_PRODUTO_INVALIDO = 11;
	
	int VALOR_JUROS_PRODUTO_INVALIDO = 12;
	
	int VALOR_PORCENTAGEM_PRODUTO_INVALIDO = 13;
	
	int VALOR_TAXA_PRODUTO_INVALIDO = 14;
	
	int EMPTY_LIST_PRODUTO = 15;
	
	int SOMA_PRODUTOS_MAIOR_VALOR_TRANSACAO = 16;
}
