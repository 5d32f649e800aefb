/*
 * Holds the numeric operation codes used by the client as named int constants. Nothing here runs,
 * so the codes matter only where other code compares or passes them. Because this is an interface,
 * any implementing class can use the names unqualified. Every field is implicitly public, static
 * and final whether or not the modifiers are written. The numbers are not sorted and related names
 * are often scattered, so find where a family's codes actually lie before adding or testing a
 * code.
 */
package com.fensaro.ctfclient.servicos;

public interface IConstantesEntradaCTFClient {

	 /**
	  * These first eight fields omit the modifiers, but interface fields are implicitly public
	  * static final. They behave exactly like the fully declared ones below and are inlined as
	  * compile-time constants wherever they are used.
	  */
	 int OP_CONSULTA_GENERICA							= 1;
	 int OP_IMPRESSAO_TODOS_COMPROVANTES				= 10;
	 int OP_DESFAZIMENTO_TODAS_TRANS_NAO_CONSOLIDADA 	= 11;
	 /**
	  * The reprint codes are 12, 14 and 15; no name in this interface takes 13.
	  */
	 int OP_REIMPRESSAO_ULTIMO_COMPROVANTE				= 12;
	 int OP_REIMPRESSAO_PRIMEIRO_COMPROVANTE			= 14;
	 int OP_REIMPRESSAO_PROXIMO_COMPROVANTE				= 15;
	 /**
	  * OP_CONFIRMACAO (6) and OP_DESFAZIMENTO (7) are the smallest codes after
	  * OP_CONSULTA_GENERICA (1). Declaration order never affects a value, so these lines can be
	  * regrouped without changing any code.
	  */
	 int OP_CONFIRMACAO									= 6;
	 int OP_DESFAZIMENTO								= 7;
    /**
     * The names containing PRIVATE_LABEL take 140 to 145, scattered over this block. 140 and 141
     * are the CASH ones, while 142/143 and 144/145 each pair a name with its _DIGITADO form, one
     * number apart.
     */
    public static final int OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC	= 140;
    public static final int OP_ESTATISTICA_MANUAL				= 239;
	/**
	 * The pre-authorization confirmation family is spread out: 132 and 133 (_DIGITADO), 167 and
	 * 168 for SEM_JUROS and COM_JUROS, 169 and 170 for the digitado forms of those, and 404 for
	 * the _GENERICO one further down.
	 */
	public static final int OP_CONFIRMACAO_PRE_AUT				= 132;
    public static final int OP_PRIMEIRA_COMPRA_FIAT             = 261;
	public static final int OP_CONFIRMACAO_PRE_AUT_COM_JUROS 	= 168;
	public static final int OP_CONFIRMACAO_PRE_AUT_SEM_JUROS 	= 167;
	public static final int OP_CONFIRMACAO_PRE_AUT_DIGITADO		= 133;
	public static final int OP_CONFIRMACAO_PRE_AUT_DIGITADO_SEM_JUROS = 169;
	public static final int OP_CANCELAMENTO_DIGITADO			= 411;
	public static final int OP_GARANTIA_CHEQUE_COM_SENHA		= 138;
	public static final int OP_CONSULTA_AVS						= 139;
    public static final int OP_CONSULTA_CASH_PRIVATE_LABEL		= 141;
    public static final int OP_CRED_PRIVATE_LABEL				= 142;
    public static final int OP_CRED_PRIVATE_LABEL_DIGITADO		= 143;
	public static final int OP_CONSULTA_PRIVATE_LABEL			= 144;
	public static final int OP_CONSULTA_PRIVATE_LABEL_DIGITADO	= 145;
	/**
	 * The IATA authorization codes are 146, 147, 149 and 150. 148 is not used in this interface,
	 * so the digitado pair does not sit directly after the base pair.
	 */
	public static final int OP_AUT_IATA 						= 146;
	public static final int OP_AUT_IATA_SEM_JUROS 				= 147;
	public static final int OP_AUT_IATA_DIGITADO				= 149;
	public static final int OP_AUT_IATA_DIGITADO_SEM_JUROS		= 150;
	/**
	 * Cancellation codes are not contiguous: 158 and 159 here, 134 for pre-authorization, 177 for
	 * crediário payment, 128 generic, 203 for the PBM agreement and 411 digitado. A range check
	 * cannot recognise them all.
	 */
	public static final int OP_CANCELAMENTO_CRED				= 158;
	public static final int OP_CANCELAMENTO_DEB 				= 159;
	public static final int OP_CONSULTA_ANALITICA_SPC			= 172;
	public static final int OP_COMPRA_CRED_DIGITAL 			= 174;
	/**
	 * 175, 176 and 177 form the crediário payment trio: plain, digitado, and its cancellation
	 * declared a few lines below.
	 */
	public static final int OP_PAG_CREDIARIO					= 175;
	public static final int OP_PAG_CREDIARIO_DIGITADO 			= 176;
    /**
     * The withdrawal family spans 245 to 251 across the file. 245 and 246 are the credit and debit
     * withdrawals, 247 the transfer, 248 and 249 the two simulations, and 250 and 251 the debit
     * and credit queries.
     */
    public static final int OP_CONSULTA_SAQUE_CREDITO          = 251;
    public static final int OP_SIMULACAO_SAQUE_CREDITO         = 248;
	public static final int OP_CONSULTA_FATURA_CARTAO			= 182;
    public static final int OP_RESGATE_FIDELIDADE               = 252;
	public static final int OP_PAGAMENTO_FATURA_CARTAO			= 183;
	public static final int OP_CANCELAMENTO_PAG_CREDIARIO 		= 177;
	public static final int OP_PRE_AUT_CRED 					= 119;
	public static final int OP_PRE_AUT_CRED_DIGITADO 			= 127;
	public static final int OP_CANCELAMENTO_PRE_AUT				= 134;
	public static final int OP_CONFIRMACAO_PRE_AUT_DIGITADO_COM_JUROS = 170;
    


    /**
     * The cheque codes are 129, 130, 131, 135, 136 and 137 here, plus 138 above and 84 for
     * confirmation. 132 to 134 in between belong to pre-authorization, so the cheque codes cannot
     * be tested with a single bounds check.
     */
    public static final int	OP_CONSULTA_CHEQUE							= 129;	
    public static final int	OP_CONSULTA_LIMITE_CHEQUE					= 130;
    public static final int	 OP_POS_CONSULTA_LIMITE_CHEQUE				= 131;
    public static final int	 OP_CONSULTA_CHEQUE_BANCO					= 135;
    public static final int	 OP_CONSULTA_CHEQUE_COMPLETA				= 136;
    public static final int	 OP_GARANTIA_CHEQUE							= 137;
    public static final int	 OP_CONFIRMACAO_CHEQUE						= 84;
    
    /**
     * 267 to 270 alternate operation and simulation, debit first and then credit, so each
     * simulation code is its operation code plus one.
     */
    public static final int	 OP_CREDIARIO_DE_DEBITO						= 267;
    
    public static final int	 OP_SIMULACAO_CREDIARIO_DE_DEBITO			= 268;
    
    public static final int	 OP_CREDIARIO_DE_CREDITO					= 269;
    
    public static final int	 OP_SIMULACAO_CREDIARIO_DE_CREDITO			= 270;
    
    public static final int	 OP_TROCA_SENHA								= 271;
    
    public static final int	 OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO	= 249;
    
    /**
     * OP_PAGAMENTO_FATURA_CARTAO_CREDITO (343) is a separate code from OP_PAGAMENTO_FATURA_CARTAO
     * (183). The names differ only by the suffix, so a search on the shorter name also finds the
     * longer one.
     */
    public static final int	OP_PAGAMENTO_FATURA_CARTAO_CREDITO			= 343;
    
    
    public static final int	OP_SAQUE_CREDITO							= 245;
    public static final int	OP_SAQUE_DEBITO								= 246;


    
    public static final int OP_RECARGA_CARTAO_PREPAGO = 253;
    
    
    /**
     * The VALE_TROCA codes are 307 EMISSAO, 308 RESGATE, 309 CONSULTA_REIMPRESSAO (declared much
     * further down) and 310 REIMPRESSAO, written here out of numeric order.
     */
    public static final int OP_REIMPRESSAO_VALE_TROCA = 310;

    public static final int OP_EMISSAO_VALE_TROCA = 307;
    
    public static final int OP_RESGATE_VALE_TROCA = 308;
    
    /**
     * The CUPONAGEM trio is 323 CARGA_HABILITACAO, 324 CONSULTA and 325 RESGATE, written in the
     * order 323, 325, 324.
     */
    public static final int OP_CARGA_HABILITACAO_CUPONAGEM = 323;
    
    public static final int OP_RESGATE_CUPONAGEM = 325;
    
    public static final int OP_CONSULTA_CUPONAGEM = 324;
    
    public static final int OP_CONSULTA_CPF_PROMOCAO_SHELL = 350;
    
    /**
     * In this trio SEM_JUROS takes 327 and COM_JUROS 328. This is the same
     * lower-number-for-SEM_JUROS pattern as 113/114, 116/117, 121/122, 124/125 and 167/168.
     */
    public static final int OP_CRED_DIGITADO_PRIMEIRA_COMPRA = 326;
    
    public static final int OP_CRED_DIGITADO_PRIMEIRA_COMPRA_PARC_COM_JUROS = 328;
    
    public static final int OP_CRED_DIGITADO_PRIMEIRA_COMPRA_PARC_SEM_JUROS = 327;
    
    public static final int OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC = 329;
    
    public static final int OP_INJECAO_MANUAL_CHAVE_DUKPT = 259;
    
    
    
    public static final int OP_EMPRESTIMO = 341;
    
    public static final int OP_SIMULACAO_EMPRESTIMO = 342;
    
    public static final int OP_PAG_CONCESSIONARIA = 155;
    
    public static final int OP_CONSULTA_FIDELIDADE_MILHAS = 332;
    
    public static final int OP_RESGATE_FIDELIDADE_MILHAS = 333;
    
    public static final int OP_CONSULTA_CARTAO_PREPAGO_DIGITAL = 337;
    
    public static final int OP_CARTAO_PREPAGO_DIGITAL = 338;
        
    /**
     * The guarantee codes take 311 to 316: two queries, then two payments, then 315 query and 316
     * purchase for the non-magnetic redemption, the last pair declared in reverse.
     */
    public static final int OP_CONSULTA_GARANTIA_ESTENDIDA = 311;
    
    public static final int OP_CONSULTA_GARANTIA_ROUBO_FURTO = 312;
    
    public static final int OP_PAGAMENTO_GARANTIA_EXTENDIDA = 313;
    
    public static final int OP_PAGAMENTO_GARANTIA_ROUBO_FURTO = 314;
    
    public static final int OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA = 316;
    
    public static final int OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA = 315;
    
    public static final int OP_IDENTIFICACAO_CARTAO_ASSOCIADO = 301;
    
    public static final int OP_IDENTIFICACAO_CARTAO_ASSOCIADO_DIGITADO = 302;
    
    public static final int OP_COMPRA_ASSOCIADO = 318;
    
    public static final int OP_CONSULTA_CARTAO_PRESENTE_SAA = 321;
    
    public static final int OP_RESGATE_CARTAO_PRESENTE_SAA = 320;
    
    public static final int OP_CARGA_HABILITACAO_CARTAO_PRESENTE = 319;
    
    public static final int OP_PRE_AUTORIZACAO_ADICIONAL = 322;
    
    public static final int OP_RESGATE_FACIL = 330;
    
    
    public static final int OP_CANCELAMENTO_GENERICO = 128; 
    
     public static final int OP_RESGATE_FACIL_EXTRATO = 331;   
     
     
     public static final int OP_VENDA_PBM_GETNET_AVISTA = 303;
     public static final int OP_VENDA_PBM_GETNET_COM_JUROS = 305;
     public static final int OP_VENDA_PBM_GETNET_SEM_JUROS = 304; 
    
     public static final int OP_ATIVACAO_CARTAO_PREPAGO = 260;
     public static final int OP_DESATIVACAO_CARTAO_PREPAGO = 274;

    
    
    
    
    
    
    /**
     * From here the purchase codes run 101 to 125, with 102 not assigned. Debit forms take 101 and
     * 103 to 111, where 103 and 106 are declared further down. Credit, its installment and IATA
     * forms take 112 to 117, the query 118, and the digitado credit forms 120 to 125.
     */
    public static final int OP_DEBITO = 101;

    public static final int OP_DEB_PARCELADO_SEM_PARC_AVISTA = 104;

    public static final int OP_DEB_PARCELADO_COM_PARC_AVISTA = 105;

    public static final int OP_CONSULTA_VOUCHER = 107;

    public static final int OP_DEB_CDC_COM_PARC_AVISTA = 108;

    public static final int OP_DEB_CDC_SEM_PARC_AVISTA = 109;

    public static final int OP_CONSULTA_CDC_COM_PARC_AVISTA = 110;

    public static final int OP_CONSULTA_CDC_SEM_PARC_AVISTA = 111;

    public static final int OP_CREDITO = 112;

    public static final int OP_CRED_PARC_SEM_JUROS = 113;

    public static final int OP_CRED_PARC_COM_JUROS = 114;

    public static final int OP_CRED_IATA = 115;

    public static final int OP_CONSULTA_CRED = 118;

    public static final int OP_CRED_DIGITADO = 120;

    public static final int OP_CRED_DIGITADO_PARC_SEM_JUROS = 121;

    public static final int OP_CRED_DIGITADO_PARC_COM_JUROS = 122;

    public static final int OP_CRED_DIGITADO_IATA = 123;

    public static final int OP_CRED_DIGITADO_IATA_SEM_JUROS = 124;

    public static final int OP_CRED_DIGITADO_IATA_COM_JUROS = 125;
    
	/**
	 * 287 and 288 share the OP_AUTO prefix; 286, declared next, is OP_CAPTURA_CREDITO.
	 */
	public static final int OP_AUTO = 287;
    
    public static final int OP_AUTO_CONSULTA_SALDO = 288;

	public static final int OP_CAPTURA_CREDITO = 286;

	public static final int OP_CARGA_TABELA = 400;

	/**
	 * The _GENERICO family 401 to 406 is declared out of order, with 401 last. 400 above it is
	 * OP_CARGA_TABELA and 407 is OP_CONSULTA_PENDENCIAS.
	 */
	public static final int OP_AUT_IATA_GENERICO = 402;

	public static final int OP_PRE_AUT_CRED_GENERICO = 403;

	public static final int OP_CONFIRMACAO_PRE_AUT_GENERICO = 404;

	public static final int OP_CONSULTA_CDC_GENERICO = 405;

	public static final int OP_DEB_CDC_GENERICO = 406;

	public static final int OP_CONSULTA_PENDENCIAS = 407;

	public static final int OP_CRED_IATA_GENERICO = 401;

	public static final int OP_ATIVACAO_SERVICO_SOLUCAO_CERTA = 410;

	public static final int OP_ADESAO_SEGURO = 414;

	public static final int OP_TESTE_COMUNICACAO_5N = 415;

	public static final int OP_DESBLOQUEIO_CARTAO = 413;

	public static final int OP_PRE_AUT_ADMINISTRADORA = 417;

	public static final int OP_PRE_AUT_LOJISTA = 416;

	public static final int OP_ALTERACAO_PRE_AUT = 412;

	public static final int OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO = 273;

	/**
	 * 280 and 281 are a confirmation/undo pair distinct from OP_CONFIRMACAO (6) and
	 * OP_DESFAZIMENTO (7) at the top; the two pairs never share a value.
	 */
	public static final int OP_CONFIRMACAO_NSU_CTF = 280;

	public static final int OP_DESFAZIMENTO_NSU_CTF = 281;

	public static final int OP_CANCELAMENTO_CONVENIO_EMPRESA_PBM = 203;

	public static final int OP_CONSULTA_CARTAO_PRESENTE = 263;

	/**
	 * OP_DESFAZIMENTO_TODAS_TRANS (191) and OP_DESFAZIMENTO_TODAS_TRANS_NAO_CONSOLIDADA (11) are
	 * distinct codes despite the shared name prefix.
	 */
	public static final int OP_DESFAZIMENTO_TODAS_TRANS = 191;

	public static final int OP_FINALIZACAO_VENDA = 215;

	public static final int OP_FUEL_CONTROL = 255;

	public static final int OP_OUTRAS_TRANSACOES = 222;

	public static final int OP_PAG_CONCESSIONARIA_COM_CONSULTA = 154;

	public static final int OP_PARCELE_MAIS = 238;

	public static final int OP_PAG_FICHA_COMPENSACAO_COM_CONSULTA = 152;

	public static final int OP_PAG_FICHA_COMPENSACAO = 153;

	public static final int OP_ESTORNO_PAG = 156;

	public static final int OP_REEMISSAO_COMPROVANTE_PAG = 157;

    
    public static final int OP_REIMPRESSAO_OUTRO_COMPROVANTE = 229;
    
    public static final int OP_CONSULTA_CONTA = 266;

    public static final int OP_ATIVACAO_CARTAO_PRESENTE = 300;

    public static final int OP_ATUALIZACAO_CHIP = 285;

    public static final int OP_BAIXA_TECNICA_MANUAL = 220;

    public static final int OP_BYPASS = 227;

    /**
     * 908 and 800 lie outside every other range here; apart from 900 to 903, all the other codes
     * stop at 417.
     */
    public static final int OP_CAPTURA_DADO_PINPAD = 908;

    public static final int OP_CARGA_PRODUTOS_PROMOCIONAIS = 277;

    public static final int OP_COMPRA_VALE_GAS = 235;

    public static final int OP_CONFIGURACAO_TERMINAL = 800;

    public static final int OP_CONFIRMACAO_PRE_VENDA = 279;

    public static final int OP_CONSOLIDA_TRANSACAO = 209;

    public static final int OP_CONSULTA_ASSOCIADO = 317;

    public static final int OP_CONSULTA_CARTAO = 226;

    public static final int OP_CONSULTA_CONCESSIONARIA = 181;

    public static final int OP_CONSULTA_CONTA_CREDITO = 349;

    public static final int OP_CONSULTA_CONVENIO_EMPRESA_EPHARMA = 201;

    /**
     * OP_CONSULTA_CREDITO (163), OP_CONSULTA_CRED (118) and OP_CONSULTA_CONTA_CREDITO (349) are
     * three different codes; the near-identical names do not share a value.
     */
    public static final int OP_CONSULTA_CREDITO = 163;

    public static final int OP_CONSULTA_CREDITO_DIGITADO = 126;

    public static final int OP_CONSULTA_DESCONTO_PRODUTOS = 278;

    public static final int OP_CONSULTA_DROGAO_COM_CARTAO = 256;

    public static final int OP_CONSULTA_DROGAO_COM_CPF = 257;

    public static final int OP_CONSULTA_FATURA_CARTAO_DETALHADA = 348;

    public static final int OP_CONSULTA_FICHA_COMPENSACAO = 180;

    public static final int OP_CONSULTA_PBM = 204;

    public static final int OP_CONSULTA_REIMPRESSAO_VALE_TROCA = 309;

    public static final int OP_CONSULTA_SAQUE_DEBITO = 250;

    public static final int OP_CONSULTA_TELEFONE_CREDITO_DIGITAL = 283;

    public static final int OP_CONSULTA_VALORES_CRED_DIGITAL = 173;

    public static final int OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO = 284;

    public static final int OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO = 282;

    public static final int OP_CREDITO_4ALL = 335;

    public static final int OP_CREDITO_CELULAR_AVISTA = 232;

    public static final int OP_CREDITO_CELULAR_PARC_ADMINISTRADORA = 234;

    public static final int OP_CREDITO_CELULAR_PARC_LOJISTA = 233;

    public static final int OP_CREDITO_GENERICO = 223;

    public static final int OP_CRED_IATA_COM_JUROS = 117;

    public static final int OP_CRED_IATA_SEM_JUROS = 116;

    public static final int OP_DEBITO_4ALL = 336;

    public static final int OP_DEBITO_GENERICO = 224;

    public static final int OP_DEBITO_PAGAMENTO_CARNE = 339;

    public static final int OP_DEB_PRE_DATADO = 103;

    public static final int OP_DEB_VOUCHER = 106;

    public static final int OP_DEPOSITO_COM_CARTAO = 340;

    public static final int OP_DEPOSITO_COM_DOCUMENTO = 264;

    /**
     * The four names sharing this prefix take 289 to 292, ordered by value as ACUMULO, RESGATE,
     * CONSULTA_SALDO, CONSULTA_EXTRATO.
     */
    public static final int OP_DOTZ_ACUMULO = 289;

    public static final int OP_DOTZ_CONSULTA_EXTRATO = 292;

    public static final int OP_DOTZ_CONSULTA_SALDO = 291;

    public static final int OP_DOTZ_RESGATE = 290;

    public static final int OP_ECO = 221;

    public static final int OP_INICIO_DIA = 225;

    public static final int OP_PAGAMENTO_CONTA_BANCARIA = 345;

    public static final int OP_PAGAMENTO_CONTA_CONCESSIONARIA = 344;

    public static final int OP_PAGAMENTO_EMS_DROGAO = 258;

    public static final int OP_PAGUE_CONTAS_CONCECIONARIA = 231;

    public static final int OP_PAGUE_CONTAS_FICHA_COMPENSACAO = 230;

    public static final int OP_PRE_AUTORIZACAO_CARTAO_PREPAGO = 272;

    public static final int OP_RECARGA_CARTAO_PRESENTE = 262;

    public static final int OP_RESERVA_FUEL_CONTROL = 334;

    public static final int OP_RESGATE_PREMIO = 254;

    public static final int OP_RETORNO_FASTPIN = 276;

    public static final int OP_SAQUE_TRANSFERENCIA_CREDITO = 247;

    /**
     * The OP_TEF_IP_ codes 900 to 903 are listed alphabetically, so their values appear in the
     * order 901, 903, 900, 902.
     */
    public static final int OP_TEF_IP_CHEQUE = 901;

    public static final int OP_TEF_IP_ENVIO_FACIL = 903;

    public static final int OP_TEF_IP_MENU_ADM = 900;

    public static final int OP_TEF_IP_VENDA_CARTAO = 902;

    public static final int OP_TROCO_SURPRESA = 236;

    public static final int OP_VENDA_CONVENIO_EMPRESA_EPHARMA = 202;

    public static final int OP_VENDA_FASTPIN = 275;

    public static final int OP_VENDA_PBM = 205;
    
}
