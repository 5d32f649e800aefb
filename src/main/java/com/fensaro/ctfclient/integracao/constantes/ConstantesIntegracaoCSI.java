/*
 * Holds the integer codes used by the CSI integration: data-type codes, supported operation codes,
 * input field numbers, output field and group numbers, and one parser return code. Every member is
 * an interface constant, so it is implicitly public, static and final, and any class that
 * implements the interface can use the names unqualified. The values repeat across blocks and even
 * within a block, so a number alone does not identify a constant. The surrounding code must
 * already know which block it is working with.
 */
package com.fensaro.ctfclient.integracao.constantes;

/**
 * Constantes da interface de integracao CSI
 */
public interface ConstantesIntegracaoCSI {

	
	  // Constantes para definicao do tipo de dados em cada campo
    static final int NUMERIC                        = 1;
    /**
     * NUMERIC (1) and ALFA (2) are the only data-type codes. They share their values with field
     * numbers such as NUM_DOCUMENTO and DATA_VENCIMENTO, so keep type codes and field numbers in
     * separate variables.
     */
    static final int ALFA                           = 2; 
    
    // Operacoes suportadas
    static final int OP_DEB_MAG                     = 101 ;
    /**
     * The magnetic debit operations use 101 to 103, then 104 to 107 after the three reprint codes
     * placed between them, which use 12, 14 and 15. A switch over operation codes cannot repeat
     * any of these values, because Java rejects duplicate case labels at compile time.
     */
    static final int OP_DEB_MAG_FORCADO             = 102 ;
    static final int OP_DEB_MAG_PRE                 = 103 ;
    static final int OP_REIMPR_ULT_COMPR            = 12  ;
 	static final int OP_REIMPR_PRIM_COMPR           = 14  ;
 	static final int OP_REIMPR_PROX_COMPR           = 15  ;   
    static final int OP_DEB_MAG_PARCELADO           = 104 ;
    static final int OP_DEB_MAG_PARCELADO_VISTA     = 105 ;
    static final int OP_DEB_MAG_VOUCHER             = 106 ;
    static final int OP_CONSULTA_DEB_MAG_VOUCHER    = 107 ;
    
    
    /**
     * Confirmation (6), undo (7) and coupon start (8) fall outside the 101 to 107 range.
     * OP_CONFIRMACAO has the same value as OUT_AUTENTICACAO and OUT_COD_ERRO, so compare it only
     * against operation values.
     */
    static final int OP_CONFIRMACAO                 = 6   ;
    static final int OP_DESFAZIMENTO                = 7   ;
    static final int OP_INICIO_CUPOM                = 8   ;
    static final int TIME_OUT                       = 39  ;
    
    // Campos de entrada
    static final int NUM_DOCUMENTO                  = 1   ;   
    static final int VALOR_TRANSAC                  = 3   ;    
    /**
     * CVV2 has the same value as VALOR_TRANSAC (3), and DATA_VENCIMENTO has the same value as
     * COD_MOEDA (2). A switch or map keyed on input numbers therefore cannot hold both names of
     * either pair.
     */
    static final int CVV2                           = 3   ;
    static final int TAM_SENHA                      = 6   ;
    static final int SENHA                          = 7   ;       
    static final int VENC_CARTAO                    = 9   ;
    static final int INFO_CARTAO                    = 4   ;
    static final int TELEFONE                       = 5   ;
    /**
     * From TAXA_SERVICO the input numbers run in steps of one from 11 up to 38. The gaps at 31 and
     * 35 are taken by PRACA and TERMINAL further down, so search the whole interface before
     * choosing a free number.
     */
    static final int TAXA_SERVICO                   = 11  ;
    static final int VALOR_ENTRADA                  = 12  ;   
    static final int NSU_CANCEL                     = 13  ;   
    static final int DESC_PARCELAS                  = 14  ;
    static final int NUM_CHEQUE                     = 15  ;
    static final int NUM_BANCO                      = 16  ;
    static final int NUM_AGENCIA                    = 17  ;
    static final int TIPO_DOCUMENTO                 = 18  ;
    static final int DOC_FORNECIDO                  = 19  ;
    static final int CONTA_CORRENTE                 = 20  ;                
    static final int DADOS_BIT62                    = 21  ;
    static final int COD_AUTORIZACAO                = 22  ; 
 	static final int LISTA_MEDICAMENTOS             = 23  ;  
 	static final int CVC2_CVV2                      = 24  ;  
 	static final int VALOR_SAQUE                    = 25  ; 
 	static final int TAXA_EMBARQUE                  = 26  ;
 	static final int GARANTIA_PRE_DATADO            = 27  ;
 	static final int MULTI_TRANSACAO                = 28  ; 
 	static final int COD_AUTORIZADORA               = 29  ;  
 	static final int CMC7                           = 30  ;
 	static final int COD_OPERACAO                   = 32  ;
 	static final int NUM_ESTABELECIMENTO            = 33  ;
 	static final int NUM_LOJA                       = 34  ;

 	static final int TIPO_CTF                       = 36  ;
 	static final int VERSAO_API                     = 37  ;
 	static final int DATA_ABERTURA                  = 38  ;   
 	static final int NUM_PARCELAS                   = 8   ;    
    static final int DATA_VENCIMENTO                = 2   ;
    static final int COD_MOEDA                      = 2   ; 
    static final int DATA_REFER                     = 10  ;
 	/**
 	 * These three OUT_ numbers are declared above the output heading. OUT_DISPLAY_RET (20) is
 	 * separate from OUT_DISPLAY_RET_1 to _4, which use 25 to 28.
 	 */
 	static final int OUT_AUTENTICACAO               = 6   ;
 	static final int OUT_MENSAGEM                   = 3   ;
 	static final int OUT_DISPLAY_RET                = 20  ;
  // --------------------------------------------------------------------------------------
  // Campos de Saida	
 	/*------------------------*/
 	/*	Campos de Controle	  */
 	/*------------------------*/
 	static final int OUT_CODIGO_CLIENTE             = 1   ;
 	static final int OUT_CODIGO_RESPOSTA            = 2   ;
 	static final int OUT_COD_RETORNO                = 5   ;

 	/*--------------------*/
 	/*	Campos de Dados	  */
 	/*--------------------*/
 	static final int OUT_NUM_TRANSACAO_AC           = 24  ;	
 	/**
 	 * OUT_CODIGO_CLIENTE, OUT_DESCRITOR_TIPO_INFORMACAO and OUT_ESTABELECIMENTO all equal 1, so an
 	 * output number has meaning only inside the group it is read from.
 	 */
 	static final int OUT_DESCRITOR_TIPO_INFORMACAO  = 1   ;	// Campo Descritor do Tipo de Informacao 1 
 	static final int OUT_ESTABELECIMENTO            = 1   ;
 	static final int OUT_LOJA                       = 2   ;
 	static final int OUT_TERMINAL                   = 3   ;
 	static final int OUT_TELEFONE                   = 2   ;
	
 	// Campo Descritor do Tipo de Informacao 2 
 	static final int OUT_TIPO_AUTORIZACAO           = 3   ;  
 	/* Acessar a classe Constantes
 	 * N : Numerica
 	 * CN: Codigo Numerico
 	 * A : Alfanumerica
 	 * IN: Indicador de Nova Compra
 	 * SN: Indicador Sim/Nao
 	 * AC: Autorizada Completa
 	 * AP: Autorizada Parcial
 	 * NA: Nao Autorizada
 	 * */
    
    static final int OUT_STATUS_CONSULTA            = 4   ;
    static final int OUT_COD_ERRO                   = 6   ;
    static final int OUT_COD_RESPOSTA               = 7   ;
    
   
    /**
     * This is a return code, not a field number, even though 20 is also the value of
     * CONTA_CORRENTE and OUT_DISPLAY_RET.
     */
    static final int RETORNO_ERRO_PARSER_INPUT      = 20  ;
    
 // -----------------------------------------------------------------------
	// Tipos para validação de PIN
   	static final int TIPO_PIN                       = 40  ;
	/**
	 * TIPO_PIN and PORTA_PIN take 40 and 41, the next values after TIME_OUT (39).
	 */
	static final int PORTA_PIN                      = 41  ;
			
	/**
	 * OUT_VENC_CARTAO reuses the input value of VENC_CARTAO (9).
	 */
	static final int OUT_VENC_CARTAO       			= 9   ;
	
    /**
     * The variable minimum and maximum are 3 and 4. The ten fixed values follow at 6 to 15, so
     * OUT_VALORn equals n + 5; for example, OUT_VALOR3 is 8. OUT_FILLER (5) fills the single gap
     * between them.
     */
    static final int  OUT_VALOR_VARIAVEL_MINIMO     = 3   ;	 
	static final int  OUT_VALOR_VARIAVEL_MAXIMO     = 4   ;
	static final int  OUT_VALOR1                    = 6   ;
	static final int  OUT_VALOR2                    = 7   ;	
	static final int  OUT_VALOR3                    = 8   ;
	static final int  OUT_VALOR4                    = 9   ;
	static final int  OUT_VALOR5                    = 10  ;
	static final int  OUT_VALOR6                    = 11  ;
	static final int  OUT_VALOR7                    = 12  ;
	static final int  OUT_VALOR8                    = 13  ;
	static final int  OUT_VALOR9                    = 14  ;
	static final int  OUT_VALOR10                   = 15  ;	

	static final int  OUT_FILLER                    = 5   ;


	/**
	 * COD_OPER_FINANC is 0, like OUT_OPERACAO. DDD shares 4 with INFO_CARTAO, and DIGITOS_CARTAO
	 * shares 5 with TELEFONE.
	 */
	static final int  TERMINAL                      = 35  ;
	static final int  DDD                           = 4   ;
	static final int  COD_OPER_FINANC               = 0   ;
	static final int  PRACA                         = 31  ;
	
	static final int  DIGITOS_CARTAO                = 5   ;

	// Campos de resposta
	// -----------------------------------------------------------------------
	static final int  OUT_NUMERO_DOCUMENTO          = 2   ;  
	/** Grupo de campos no qual encontrar as informações para os documentos (Bit 51) */
	static final int  OUT_FORMAS_PAGAMENTO          = 3   ;
	static final int  OUT_CODIGO_BARRAS             = 12  ;
	static final int  OUT_DOCUMENTO                 = 4   ;
	/**
	 * OUT_DATA_CONTABIL and OUT_NUMERO_DOCUMENTO both equal 2.
	 */
	static final int  OUT_DATA_CONTABIL             = 2   ;  
	static final int  OUT_MODO_ENTRADA              = 11  ;
	static final int  OUT_MODALIDADE_PAGAMENTO      = 13  ;
	static final int  OUT_CMC7                      = 14  ;
	// -----------------------------------------------------------------------
	static final int  OUT_NUM_CARTAO                = 8   ;
	static final int  OUT_NUMERO_CONCERCIONARIA     = 4   ;
	static final int  OUT_ACRESCIMOS                = 9   ;
	static final int  OUT_DESCONTOS                 = 8   ;
	static final int  OUT_VALOR                     = 7   ;
	// -----------------------------------------------------------------------
	static final int  OUT_DISPLAY_RET_1             = 25  ;
	static final int  OUT_DISPLAY_RET_2             = 26  ;
	static final int  OUT_DISPLAY_RET_3             = 27  ;
	static final int  OUT_DISPLAY_RET_4             = 28  ;
	/**
	 * OUT_COD_AUTORIZADORA shares 14 with OUT_CMC7.
	 */
	static final int  OUT_COD_AUTORIZADORA          = 14  ;
	static final int  OUT_VAL_TRANSAC               = 21  ;	
	
	/**
	 * These codes cover 10 to 19 with no gaps, but they are not declared in numeric order; for
	 * example, OUT_NOME_AUTORIZADORA (15) comes after OUT_COD_IF (18). Together with
	 * OUT_DISPLAY_RET (20), OUT_VAL_TRANSAC (21), OUT_DATA_TRANSAC (22), OUT_HORA_TRANSAC (23),
	 * OUT_NUM_TRANSACAO_AC (24) and the display lines, they form an unbroken run from 10 to 28.
	 */
	static final int OUT_NSU_CTF                    = 10  ;
    static final int OUT_COD_APROVACAO              = 11  ;
    static final int OUT_NSU_AUTORIZADORA           = 12  ;
    static final int OUT_NOME_OPERACAO              = 13  ;
    static final int OUT_COD_VAN                    = 16  ;
    static final int OUT_COD_IF                     = 18  ;
    static final int OUT_NOME_AUTORIZADORA          = 15  ;
    static final int OUT_NOME_VAN                   = 17  ;    
    static final int OUT_NOME_IF                    = 19  ;    
   
   // -----------------------------------------------------------------------
   static final int OUT_CNPJ_CONVENIO               = 1   ;
   /**
    * OUT_DATA_VENCIMENTO shares 10 with OUT_NSU_CTF.
    */
   static final int OUT_DATA_VENCIMENTO             = 10  ;   
   static final int OUT_QTDE_VALORES_COMPRA_CREDITO_DIGITAL = 5  ;
   /**
    * The bonus count is 16 and the bonuses follow it at 17 to 26, so OUT_BONUSn equals n + 16; for
    * example, OUT_BONUS10 is 26, the same value as OUT_DISPLAY_RET_2.
    */
   static final int OUT_QTDE_VALORES_BONUS          = 16  ;
   static final int OUT_BONUS1                      = 17  ;
   static final int OUT_BONUS2                      = 18  ;
   static final int OUT_BONUS3                      = 19  ;
   static final int OUT_BONUS4                      = 20  ;
   static final int OUT_BONUS5                      = 21  ;
   static final int OUT_BONUS6                      = 22  ;
   static final int OUT_BONUS7                      = 23  ;
   static final int OUT_BONUS8                      = 24  ;
   static final int OUT_BONUS9                      = 25  ;
   static final int OUT_BONUS10                     = 26  ;    

   static final int OUT_DATA_TRANSAC                = 22  ;
   static final int OUT_HORA_TRANSAC                = 23  ;
   static final int OUT_DATA_ULTIMA_CONSULTA_SPC    = 6   ;
   static final int OUT_ULTIMA_RESPOSTA_SPC         = 5   ;
   /**
    * OUT_CODIGO_OPERADORA, OUT_NOME_CEDENTE and OUT_CNPJ_CONVENIO all equal 1.
    */
   static final int OUT_CODIGO_OPERADORA            = 1   ;
   static final int OUT_PRODUTOS_AUTORIZADOS        = 2   ;
   static final int OUT_NOME_CLIENTE                = 3   ;
   static final int OUT_NOME_CEDENTE                = 1   ;
   static final int OUT_OPERACAO                    = 0   ;
   
	/**
	 * Leaving out the modifiers changes nothing. The value 1 is also used by NUM_DOCUMENTO and
	 * OUT_CODIGO_CLIENTE, among others.
	 */
	int NUMERO_CARTAO = 1;

}
