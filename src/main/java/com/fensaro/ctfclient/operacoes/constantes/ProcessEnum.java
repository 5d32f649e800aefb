/*
 * Catalogues process kinds, each pairing a short key string with a readable description. It also
 * resolves a class to its constant by turning the class's simple name into an upper-case,
 * underscore-separated enum name. Keys are not unique, since many constants share one, so a key
 * alone does not identify a constant. When the derived name matches no constant, of returns
 * PROCESS_NAO_MAPEADA after writing the class name into that constant's description. That
 * description lives on the single enum instance, so every caller sees whichever unmapped class
 * name was written last.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public enum ProcessEnum {

    PROCESS_CREDIARIO				("",		    "Crediario"),
    PROCESS_INTEGRACAO              ("001", "Integração"),
    PROCESS_CONFIRMACAO             ("006", 		"Processo de Confirmação"),
    PROCESS_DESFAZIMENTO            ("007", 		"Processo de Desfazimento"),
    PROCESS_ULTIMO_COMPROVANTE    	("012", "Reimpressao do ultimo comprovante"),
    PROCESS_CREDITO					("1"  	, "Cartão Crédito"),
    /**
     * Same key and description as PROCESS_CREDITO; only the constant name differs, so of resolves
     * a class with this derived name to the same key.
     */
    PROCESS_CREDITO_PRIMEIRA_COMPRA	("1"  	, "Cartão Crédito"),
    PROCESS_CREDITO_IATA			("2"  	, "Crédito IATA"),
    PROCESS_LEITURA_CARTAO			("100"  , "Leitura do cartão"),
    PROCESS_LEITURA_PIN				("100"  , "Leitura do PIN"),
    PROCESS_GO_ON_CHIP				("101"  , "Go On Chip"),
    PROCESS_DEBITO					("101"  , "Cartão Débito"),
    PROCESS_CONSULTA_FINANCIAMENTO_CREDITO      ("118", "Consulta Plano Financiamento Crédito"),
    PROCESS_CONSULTA_FINANCIAMENTO_CREDITO_WEB  ("118", "Consulta Plano Financiamento Crédito - WEB"),
    PROCESS_CONSULTA_ANALITICA_SPC  ("126", "Consulta Analítica SPC"),
    PROCESS_CONSULTA_ANALITICA_SPC_WEB  ("126", "Consulta Analítica SPC Web"),
    PROCESS_VOUCHER					("130", "Cartão Voucher"),
    PROCESS_CONSULTA_AVS_MULTI_TERMINAL("139", "Consulta AVS Web"),
    PROCESS_REIMPRESSAO_COMPROVANTE	("151", "Reimpressão de comprovantes."),
    PROCESS_CASH_PRIVATE_LABEL		("167",		"Cash Private Label"),
    PROCESS_PAGAMENTO_FATURA_CARTAO	("183", "Pagamento de fatura do cartão"),
    PROCESS_CARGA_TABELA_FORCADA    ("189", "Carga Tabela Menu"),
    PROCESS_CARGA_TABELA_MENU 		("189", "Carga Tabela Menu"),
    PROCESS_DESFAZIMENTO_GERAL		("191",  "Processo de Desfazimento de Todas as Transações"),
    PROCESS_GERACAO_BENEFICIO		("215",	"Geração de benefício"),
    PROCESS_ESTATISTICA_MANUAL      ("225", "Transação de estatística manual"),
    PROCESS_INICIO_DIA      	    ("225", "Transação de Inicio Dia"),
    PROCESS_CREDITO_CELULAR			("232", "Crédito celular"),
    PROCESS_VALE_GAS				("235", "Vale gás"),
    PROCESS_TROCO					("236",	"Troco surpresa"),
    PROCESS_PARCELE_MAIS			("238", "Parcele Mais"),
    /**
     * A key may list several codes in one string, and the separator varies between entries (comma
     * here, then hyphen, slash or the word e below), so any code that splits keys must handle all
     * of these forms.
     */
    PROCESS_SAQUE_CARTAO			("245, 248", "Saque crédito ou débito, Simulação saque crédito"),
    PROCESS_SAQUE_TRANSFERENCIA		("247, 249", "Saque Transferencia de Crédito, Simulação Saque Transferencia de Crédito"),
    PROCESS_CONSULTA_SALDO			("250-251", "Consulta saldo crédito ou débito"),
    PROCESS_RECARGA_CARTAO_PRE_PAGO ("252", "Resgate de Fidelidade"),
    PROCESS_RESGATE_FIDELIDADE		("252", "Resgate de Fidelidade"),
    PROCESS_RESGATE_PREMIO			("254", "Resgate de prêmios"),
    PROCESS_FUEL_CONTROL			("255", "Fuel Control"),
	PROCESS_OPERACOES_DROGAO		("256", "Consulta Cartao"),
	PROCESS_CARTAO_PRESENTE 		("259, 260 e 300", "Cartão presente - Upsight"),
	PROCESS_CRIPTOGRAFIA_DUKPT		("259", "Criptografia DUKPT"),
	PROCESS_CARTAO_PREPAGO 			("260", "Resgate de cartão pré-pago"),
	PROCESS_DEPOSITO_CONTA			("264", "Transferencia Domestica - Deposito"),
	PROCESS_SAQUE_TRANSFERENCIA_DOMESTICA ("265", "Transferencia Domestica - Saque"),
    PROCESS_CONSULTA_CONTA_CARTAO	("266/349", "Consulta Conta Digital / Conta Credito"),		
	PROCESS_CONSULTA_TRANSFERENCIA_DOMESTICA	("266", "Transferencia Domestica - Consulta"),
	PROCESS_SIMULACAO_CREDIARIO_CREDITO ("270", "Simulação de Crediário"),
	PROCESS_TROCA_SENHA				("271", "Troca de senha"),
	PROCESS_CARGA_PRODUTOS_PROMOCIONAIS	("277", "Transação carga de produtos Sócio Torcedor"),
	PROCESS_DESCONTO_PRODUTOS_PROMOCIONAIS ("278", "Transação de desconto de produtos promocionais - Sócio Torcedor"),
    PROCESS_CONFIRMACAO_PRE_VENDA	("279", "Confirmação de pré-venda"),
    PROCESS_CONFIRMACAO_DESFAZIMENTO_NSUCTF ("280/281", "Confirmação/Desfazimento pelo NSU do CTF"),
    PROCESS_CONVENIO_COMBUSTIVEL    ("282", "Convênio Combustível - Shell Expers"),
    PROCESS_ATUALIZACAO_CHIP		("283", "Atualização de Chip"),
    PROCESS_CAPTURA_CREDITO			("284", "Captura de crédito"),
    PROCESS_ATUALIZACAO_PARTICIPANTE("284", "Atualização Participante"),
    PROCESS_CONSULTA_CPFPROMOCAO_SHELL ("286", "Consulta CPF Promoção Shell"),
    PROCESS_AUTO 					("287", "Auto"),
    PROCESS_RESGATE_PREMIOS_SHELL	("287", "Resgate de Prêmios"),
    PROCESS_DOTZ					("289", "Dotz"),
	PROCESS_CREDITO_MULTI_TERMINAL 	("301", "Crédito Múlti-Terminal"),
	PROCESS_IDENTIFICACAO_ASSOCIADO	("301", "Identificacao Associado"),
	PROCESS_CANCELAMENTO_MULTI_TERMINAL("311",	"Cancelamento genérico Web"),
	PROCESS_PRE_AUTORIZACAO_ADICIONAL("322",	"Pré-Autorização Adicional"),
	PROCESS_PAGAMENTO_CONTAS 		("323", "Pagamento de contas"),
	PROCESS_CREDITO_DIGITAL  		("325", "Crédito digital"),
	PROCESS_CREDITO_DIGITAL_MULTI_TERMINAL  ("325", "Crédito digital Multiterminal"),
    PROCESS_CORRESPONDENTE_BANCARIO ("328", "Correspondente Bancário"),
    PROCESS_CONSULTA_CHEQUE   		("329", "Consulta Cheque"),
    PROCESS_CONSULTA_ESTABELECIMENTOS_MULTI_EC("329", "Consulta de Estabelecimentos Comerciais - Multi EC"),
    PROCESS_RESGATE_FACIL			("330/331", "Resgate Facil - Compra / Extrato"),
    PROCESS_FIDELIDADE_MILHAS		("332/333", "Fidelidade em Milhas"),
    PROCESS_CREDITO_DEBITO4ALL		("335/336", "Crédito 4All"),
    PROCESS_CARTAO_PREPAGO_DIGITAL  ("337/338", "Cartão prepago digital"),
    PROCESS_DEPOSITO_CARTAO         ("340",     "Deposito com cartao"),
    PROCESS_EMPRESTIMO              ("341, 342",     "Empresito / Simulacao"),
    PROCESS_VC_MAIS                 ("347",     "Pagamento VC Mais"),
    PROCESS_CONSULTA_TELEFONE_CREDITO_DIGITAL  ("383", "Consulta Telefone Crédito digital"),
    PROCESS_CARGA_TABELA    		("400", "Carga de tabelas do pinpad"),
    PROCESS_CARGA_TABELA_PREEMPTIVA ("400", "Carga preemptiva de tabelas do pinpad"),
    PROCESS_CONFIRMACAO_PRE_AUTORIZACAO("404", "Confirmação Pré-Autorização"),
    PROCESS_CONSULTA_PENDENCIA		("407", "Consulta Pendencias"),
    PROCESS_ATIVACAO_SOLUCAO_CERTA      ("410",		    "Ativação Solução Certa"),
    PROCESS_ALTERACAO_PRE_AUTORIZACAO	("412",	"Alteração Pré-Autorização"),
    PROCESS_DESBLOQUEIO_CARTAO		    ("413",		    "Desbloqueio de cartao"),
    PROCESS_ADESAO_SEGURO			    ("414",	"Adesao Seguro"),
    PROCESS_PAGAMENTO_DINHEIRO_BR_PREMMIA("418",	"Geração de benefício BR Premmia"),
    PROCESS_RESGATE_BR_PREMMIA			("419",	"Resgate de promoção com consulta de produtos BR Premmia"),
    PROCESS_QR_CODE_GENERICO            ("420",	"QR Code Genérico"),
    PROCESS_CREDITO_CARTAO_QUALIDADE 	("421", "Operação de Crédito: Cartão Qualidade"),
    PROCESS_PIX_PAYMENT                 ("422",     "PAGAMENTO PIX"),
    PROCESS_PIX_QUERY                   ("423",     "CONSULTA PIX"),

    PROCESS_RECARGA_CARTAO_PRE_PAGO_POSA		    ("424", "OP_RECARGA_CARTAO_PREPAGO_POSA"),
    PROCESS_RESGATE_CARTAO_PRE_PAGO_POSA		    ("425", "OP_RESGATE_CARTAO_PREPAGO_POSA"),
    PROCESS_CONSULTA_STATUS_TRANSACAO				("426", "OP_CONSULTA_STATUS_TRANSACAO"),

	PROCESS_CANCELAMENTO			("444", "Cancelamento genérico"),
	PROCESS_TRANSACOES_GENERICAS    ("555", "Transações genéricas"),
	PROCESS_CONSULTA_AVS		    ("623",	"Consulta AVS"),
	PROCESS_CONSULTA_CARTAO			("629", "Consulta Cartao"),
	PROCESS_BYPASS					("630",	"Bypass"),
	PROCESS_CONFIGURAR_TERMINAL		("800",	"Configuracao do terminal"),
	PROCESS_AUTENTICACAO_TERMINAL	("801",		"Autenticação do Terminal"),
	PROCESS_TEF_IPFUNCOES_ADM		("900",		"TEF-Discado (Menu Administrativo)"),
	PROCESS_TEF_IPOPERACOES_CHEQUE	("901",		"TEF-Discado (Operação Cheque)"),
	PROCESS_TEF_IPVENDA_CARTAO		("902",		"TEF-Discado (Venda com cartão)"),
	PROCESS_TEF_IP_ENVIO_FACIL      ("903", "TEF-IP (Funcoes Envio Facil)"),
	PROCESS_TEF_IPVENDA_QR_CODE		("904",		"TEF-Discado (Venda com QR Code)"),
	PROCESS_CAPTURA_DADOS_PINPAD	("908",	"Captura dado Pinpad"),
	/**
	 * From here on the keys are letter codes or words rather than digits, so they cannot be parsed
	 * as numbers.
	 */
	PROCESS_AUTORIZACAO_IATA		("AI",	"Autorização IATA"),
	PROCESS_BAIXA_TECNICA_MANUAL	("BTM",	"Baixa Técnica Manual"),
	PROCESS_CONSULTA_CDC			("CDC",	"Consulta CDC"),
	PROCESS_CONFIRMACAO_PRE_AUTORIZACAO_WEB("CPA",	"Confirmação Pré-Autorização WEB"),
	PROCESS_CREDITO_PRIVATE_LABEL	("CPL",	"Crédito Private Label"),
	PROCESS_ECOMMERCE_AUTENTICADO	("ECA",	"Ecommerce Autenticado"),
	PROCESS_ECO						("ECO",	"Transação ECO"),
	PROCESS_PING					("Ping", "Transação Ping"),
	PROCESS_PRE_AUTORIZACAO			("PRE",	"Pré-Autorização"),
	PROCESS_PRE_AUTORIZACAO_WEB		("PRE",	"Pré-Autorização WEB"),
	PROCESS_TRANSACOES_SAA			("SAA",	"Operações SAA"),
	PROCESS_TESTE_COMUNICACAO		("TESTE_COMUNICACAO", "Transacao Teste de Comunicacao"),
	PROCESS_CONSULTA_DCC            ("DCC", "Consulta DCC"),
	
    /**
     * Fallback that of returns for any class whose derived name has no constant; its key is a
     * question mark, and its description stays empty until of overwrites it.
     */
    PROCESS_NAO_MAPEADA				("?",    "");
	

    /**
     * Final, unlike descricao, which atualizaDescricao rewrites on the fallback constant.
     */
    private final String chave;
    private String descricao;

    private ProcessEnum(String chave, String descricao) {
        this.chave = chave;
        this.descricao = descricao;
    }

    /**
     * Resolves a class to a constant by name; a null class throws NullPointerException at
     * getSimpleName, outside the try.
     */
    public static ProcessEnum of(Class<?> c) {
        // Inserts an underscore between a lowercase letter and the run of capitals after it, then
        // upper-cases the result. For example, ProcessCreditoIata becomes Process_Credito_Iata and
        // then PROCESS_CREDITO_IATA. Digits are not lowercase letters, so ProcessCreditoDebito4All
        // becomes PROCESS_CREDITO_DEBITO4ALL and matches that constant. The capital run is greedy,
        // so ProcessPIXPayment becomes Process_PIXPayment and then PROCESS_PIXPAYMENT, which
        // matches nothing.
        String s=c.getSimpleName().replaceAll("([a-z])([A-Z]+)", "$1_$2").toUpperCase();
        try {
            // valueOf needs an exact, case-sensitive match on the constant name and throws
            // IllegalArgumentException otherwise; the catch below turns that into the fallback.
            return valueOf(s);
        } catch (Exception e) {
            // Passes the original simple name, not the underscored form, so the description reads
            // like the class name, e.g. ProcessPIXPayment.
            return PROCESS_NAO_MAPEADA.atualizaDescricao(c.getSimpleName());
        }
    }

    /**
     * Overwrites the description on the enum's single shared instance and returns that instance
     * for chaining; the change lasts for the life of the enum and replaces any earlier name.
     */
    private ProcessEnum atualizaDescricao(String descricao){
        this.descricao=descricao;
        return this;
    }


    /**
     * Several constants return the same key, such as 100 for both card reading and PIN reading.
     */
    public String getChave() {
        return chave;
    }

    /**
     * For PROCESS_NAO_MAPEADA this returns the last class name written by of, not a fixed text.
     */
    public String getDescricao() {
        return descricao;
    }
}
