package com.fensaro.ctfclient.operacoes;

/**
 * Event and operation type codes; the values 0 to 21 are unique and must stay so, since only the
 * number identifies the type.
 */
public interface IntConstantesEventos {
		//Evento teclado
		public static int DEFAULT                       =   0;
		public static int EVENTO                        =   1;

		//Operacao SP
		public static int OPERACAO_SP                   =   2;

		//Macro Operacao
		public static int MACRO_OPERACAO                =   3;
		/**
		 * Grouped with MACRO_OPERACAO, though each keeps its own code.
		 */
		public static int OPERACAO_PDV                  =   4;
		public static int EVENTO_STATUS                 =   5;

		//Operacao AV
		public static int OPERACAO_AV                   =   6;

		//Plano Vista
		public static int PLANO_VISTA                   =   7;

		//Plano Parcela Fixa/Encargo Externo
		public static int PLANO_ENCARGO_EXTERNO         =   8;

		//Plano Parcelas Fixas
		public static int PLANO_PARCELAS_FIXAS          =   9;

		//Plano Parcelas Variaveis
		public static int PLANO_PARCELAS_VAR            =  10;

		//Plano Faixa
		public static int PLANO_FAIXA                   =  11;

		//Forma Generica
		public static int FORMA_GENERICA_COM_ACAT       =  12;
		public static int FORMA_GENERICA_SEM_ACAT       =  13;

		//Forma Cheque
		public static int FORMA_CHEQUE                  =  14;

		//Plano Formas
		public static int PLANOS_FORMAS                 =  15;

		//Forma TEF
		public static int FORMA_TEF                     =  16;
		/**
		 * Card, ticket, financing and agreement forms come after FORMA_TEF and use codes 17 to 20.
		 */
		public static int FORMA_CARTAO                  =  17;
		public static int FORMA_TICKET_ON_LINE          =  18;
		public static int FORMA_FINANCIAMENTO           =  19;
		public static int FORMA_CONVENIO_ON_LINE        =  20;

		//Produto
		public static int PRODUTO                       =  21;
	
}
