/*
 * Catalogue of every operation the client handles. Each constant bundles the automation's numeric
 * key, a type name, the code sent to the CTF, a card application, a kind of transaction, the
 * permiteCache1f flag, an optional display message and the requiresPinpad flag. Three static
 * lookups map back to a constant: by key and by description they return null on a miss, and by CTF
 * code they return OP_INEXISTENTE. Key and keyCTF are separate spaces, so the same digits can name
 * different operations in each. Several constants share a CTF code, so that reverse lookup depends
 * on declaration order.
 */
package br.com.minonia.model.constants;

import static br.com.minonia.model.constants.CardApplicationTypeEnum.COIN_ACCEPTOR_OR_CDC;
import static br.com.minonia.model.constants.CardApplicationTypeEnum.CREDIT;
import static br.com.minonia.model.constants.CardApplicationTypeEnum.DEBIT_OR_VOUCHER;
import static br.com.minonia.model.constants.CardApplicationTypeEnum.PRIVATE_LABEL;
import static br.com.minonia.model.constants.TipoTransacaoEfetuada.CANCELAMENTO_REFUND;
import static br.com.minonia.model.constants.TipoTransacaoEfetuada.COMPRA;
import static br.com.minonia.model.constants.TipoTransacaoEfetuada.COMPRA_COM_SAQUE_OU_TROCO_CASHBACK;
import static br.com.minonia.model.constants.TipoTransacaoEfetuada.CONSULTA_SALDO_OU_OUTROS;
import static br.com.minonia.model.constants.TipoTransacaoEfetuada.SAQUE;

import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Operacoes do CTFClient.
 * <p>
 * key: codigo da operacao enviado pela automacao (servicos.IConstantesEntradaCTFClient); as operacoes
 * so usadas dentro dos fluxos (tipo de operacao do contexto) usam codigos a partir de 950.
 * description: tipo da operacao no contexto, unica por operacao.
 * keyCTF: codigo de transacao enviado ao CTF (EntradaApiTefC.operacao / codigo da transacao), ou null.
 */
public enum OperationEnum {

	/**
	 * First in name order. Entries without a keyCTF, like this one, are never returned by
	 * getEnumByKeyCTF.
	 */
	OP_ADESAO_SEGURO(414, "ADESAO SEGURO", null, null, COMPRA, false, null, false),
	/**
	 * Needs the pinpad yet has no CTF code, so isRequiresPinpad(412) is true while no code lookup
	 * can reach it.
	 */
	OP_ALTERACAO_PRE_AUT(412, "ALTERACAO PRE AUT", null, CREDIT, COMPRA, false, null, true),
	OP_ATIVACAO_CARTAO_PREPAGO(260, "ATIVACAO CARTAO PREPAGO", null, null, COMPRA, false, null, false),
	OP_ATIVACAO_CARTAO_PRESENTE(300, "ATIVACAO CARTAO PRESENTE", null, null, COMPRA, false, null, false),
	OP_ATIVACAO_PRE_AUTORIZACAO_CARTAO_PREPAGO(273, "ATIVACAO PRE AUTORIZACAO CARTAO PREPAGO", null, null, COMPRA, false, null, false),
	OP_ATIVACAO_SERVICO_SOLUCAO_CERTA(410, "ATIVACAO SERVICO SOLUCAO CERTA", "GH", null, COMPRA, false, null, false),
	OP_ATUALIZACAO_CHIP(285, "ATUALIZACAO CHIP", "5T", null, COMPRA, false, null, false),
	OP_ATUALIZACAO_PARTICIPANTE(352, "ATUALIZACAO PARTICIPANTE", null, null, COMPRA, false, null, false),
	OP_AUTENTICACAO_TERMINAL(801, "AUTENTICACAO TERMINAL", null, null, COMPRA, false, null, false),
	OP_AUTO(287, "AUTO", "5U", null, COMPRA, false, null, false),
	OP_AUTO_CONSULTA_SALDO(288, "AUTO CONSULTA SALDO", "7I", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	/**
	 * Of the five AUT IATA entries only this one has a CTF code. The two typed variants set
	 * requiresPinpad false and the other three set it true.
	 */
	OP_AUT_IATA(146, "AUT IATA", "BA", CREDIT, COMPRA, false, null, true),
	OP_AUT_IATA_DIGITADO(149, "AUT IATA DIGITADO", null, CREDIT, COMPRA, false, null, false),
	OP_AUT_IATA_DIGITADO_SEM_JUROS(150, "AUT IATA DIGITADO SEM JUROS", null, CREDIT, COMPRA, false, null, false),
	OP_AUT_IATA_GENERICO(402, "AUT IATA GENERICO", null, CREDIT, COMPRA, false, null, true),
	OP_AUT_IATA_SEM_JUROS(147, "AUT IATA SEM JUROS", null, CREDIT, COMPRA, false, null, true),
	OP_BAIXA_TECNICA_MANUAL(220, "BAIXA TECNICA MANUAL", "2Y", null, COMPRA, false, null, false),
	OP_BYPASS(227, "BYPASS", null, null, COMPRA, false, null, false),
	/**
	 * Cancellations carry CANCELAMENTO_REFUND, no application and a false pinpad flag, so
	 * isRequiresPinpad(158) is false.
	 */
	OP_CANCELAMENTO_CRED(158, "CANCELAMENTO CRED", null, null, CANCELAMENTO_REFUND, false, null, false),
	OP_CANCELAMENTO_DEB(159, "CANCELAMENTO DEB", null, null, CANCELAMENTO_REFUND, false, null, false),
	OP_CANCELAMENTO_DIGITADO(411, "CANCELAMENTO DIGITADO", null, null, CANCELAMENTO_REFUND, false, null, false),
	/**
	 * The only cancellation with both a CTF code and a display message.
	 */
	OP_CANCELAMENTO_GENERICO(128, "CANCELAMENTO GENERICO", "31", null, CANCELAMENTO_REFUND, false, MessageEnum.TRANSNAME_OP_CANCELAMENTO_GENERICO, false),
	OP_CANCELAMENTO_PRE_AUT(134, "CANCELAMENTO PRE AUT", "3G", null, CANCELAMENTO_REFUND, false, null, false),
	OP_CAPTURA_CREDITO(286, "CAPTURA CREDITO", "GD", CREDIT, COMPRA, false, null, true),
	OP_CAPTURA_DADO_PINPAD(908, "CAPTURA DADO PINPAD", null, null, COMPRA, false, null, false),
	OP_CARGA_HABILITACAO_CARTAO_PRESENTE(319, "CARGA HABILITACAO CARTAO PRESENTE", null, null, COMPRA, false, null, false),
	OP_CARGA_HABILITACAO_CUPONAGEM(323, "CARGA HABILITACAO CUPONAGEM", "E8", null, COMPRA, false, null, false),
	OP_CARGA_PRODUTOS_PROMOCIONAIS(277, "CARGA PRODUTOS PROMOCIONAIS", null, null, COMPRA, false, null, false),
	OP_CARGA_TABELA(400, "CARGA TABELA", "2M", null, COMPRA, false, null, false),
	/**
	 * Lowest of the internal keys 950 to 956. Like most of them it has no CTF code, so only its
	 * key or description finds it.
	 */
	OP_CARTAO_PREPAGO(950, "CARTAO PREPAGO", null, null, COMPRA, false, null, false),
	OP_CARTAO_PREPAGO_DIGITAL(338, "CARTAO PREPAGO DIGITAL", "GL", null, COMPRA, false, null, false),
	/**
	 * Private-label entries need the pinpad except the two typed ones, 143 and 145, whose flag is
	 * false.
	 */
	OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC(140, "CASH PRIVATE LABEL ROTATIVO OU PARC", null, PRIVATE_LABEL, COMPRA, false, null, true),
	OP_COMPRA_ASSOCIADO(318, "COMPRA ASSOCIADO", "B1", null, COMPRA, false, null, false),
	OP_COMPRA_CREDITO_DIGITAL(174, "COMPRA CREDITO DIGITAL", "F5", null, COMPRA, false, null, false),
	OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA(316, "COMPRA RESGATE GARANTIA NAO MAGNETICA", "F1", null, COMPRA, false, null, false),
	OP_COMPRA_VALE_GAS(235, "COMPRA VALE GAS", null, null, COMPRA, false, null, false),
	OP_CONFIGURACAO_TERMINAL(800, "CONFIGURACAO TERMINAL", null, null, COMPRA, false, null, false),
	/**
	 * Reached by getEnumByKey(6) and by getEnumByKeyCTF("80"), as no other entry uses either
	 * value.
	 */
	OP_CONFIRMACAO(6, "CONFIRMACAO", "80", null, COMPRA, false, MessageEnum.TRANSNAME_OP_CONFIRMACAO, false),
	OP_CONFIRMACAO_NSU_CTF(280, "CONFIRMACAO NSU CTF", "9Y", null, COMPRA, false, null, false),
	/**
	 * Bound to CREDIT yet not needing the pinpad, so the application alone does not tell whether
	 * the card is read.
	 */
	OP_CONFIRMACAO_PRE_AUT(132, "CONFIRMACAO PRE AUT", "A0", CREDIT, COMPRA, false, MessageEnum.TRANSNAME_OP_CONFIRMACAO_PRE_AUT, false),
	/**
	 * The four juros variants of pre-auth confirmation, keys 167 to 170, have neither a CTF code
	 * nor a message.
	 */
	OP_CONFIRMACAO_PRE_AUT_COM_JUROS(168, "CONFIRMACAO PRE AUT COM JUROS", null, CREDIT, COMPRA, false, null, false),
	OP_CONFIRMACAO_PRE_AUT_DIGITADO(133, "CONFIRMACAO PRE AUT DIGITADO", "A1", CREDIT, COMPRA, false, MessageEnum.TRANSNAME_OP_CONFIRMACAO_PRE_AUT_DIGITADO, false),
	OP_CONFIRMACAO_PRE_AUT_DIGITADO_COM_JUROS(170, "CONFIRMACAO PRE AUT DIGITADO COM JUROS", null, CREDIT, COMPRA, false, null, false),
	OP_CONFIRMACAO_PRE_AUT_DIGITADO_SEM_JUROS(169, "CONFIRMACAO PRE AUT DIGITADO SEM JUROS", null, CREDIT, COMPRA, false, null, false),
	OP_CONFIRMACAO_PRE_AUT_GENERICO(404, "CONFIRMACAO PRE AUT GENERICO", null, CREDIT, COMPRA, false, null, false),
	OP_CONFIRMACAO_PRE_AUT_SEM_JUROS(167, "CONFIRMACAO PRE AUT SEM JUROS", null, CREDIT, COMPRA, false, null, false),
	OP_CONFIRMACAO_PRE_VENDA(279, "CONFIRMACAO PRE VENDA", null, null, COMPRA, false, null, false),
	OP_CONSULTA_ANALITICA_SPC(172, "CONSULTA ANALITICA SPC", null, null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_ASSOCIADO(317, "CONSULTA ASSOCIADO", "6B", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_AVS(139, "CONSULTA AVS", "D6", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_CARTAO(226, "CONSULTA CARTAO", null, null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_CARTAO_PREPAGO_DIGITAL(337, "CONSULTA CARTAO PREPAGO DIGITAL", "GK", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_CARTAO_PRESENTE(263, "CONSULTA CARTAO PRESENTE", null, null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_CARTAO_PRESENTE_SAA(321, "CONSULTA CARTAO PRESENTE SAA", null, null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_CASH_PRIVATE_LABEL(141, "CONSULTA CASH PRIVATE LABEL", null, PRIVATE_LABEL, CONSULTA_SALDO_OU_OUTROS, false, null, true),
	/**
	 * Shares CTF code 5C with OP_CONSULTA_CDC_SEM_PARC_AVISTA. getEnumByKeyCTF("5C") returns this
	 * one because it is declared first.
	 */
	OP_CONSULTA_CDC_COM_PARC_AVISTA(110, "CONSULTA CDC COM PARC AVISTA", "5C", COIN_ACCEPTOR_OR_CDC, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_CDC_GENERICO(405, "CONSULTA CDC GENERICO", null, COIN_ACCEPTOR_OR_CDC, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	/**
	 * The 5C lookup stops at the COM variant above, so only key 111 or this description finds this
	 * entry.
	 */
	OP_CONSULTA_CDC_SEM_PARC_AVISTA(111, "CONSULTA CDC SEM PARC AVISTA", "5C", COIN_ACCEPTOR_OR_CDC, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_CHEQUE(129, "CONSULTA CHEQUE", "16", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_CONTA(266, "CONSULTA CONTA", null, null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_CONTA_CREDITO(349, "CONSULTA CONTA CREDITO", null, CREDIT, CONSULTA_SALDO_OU_OUTROS, false, null, true),
	OP_CONSULTA_CONVENIO(181, "CONSULTA CONVENIO", "E5", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_CPF_PROMOCAO_SHELL(350, "CONSULTA CPF PROMOCAO SHELL", null, null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	/**
	 * Code 7C is also used by OP_CONSULTA_GARANTIA_ROUBO_FURTO further down, and lookups by 7C
	 * return this entry.
	 */
	OP_CONSULTA_CREDITO_DIGITADO(126, "CONSULTA CREDITO DIGITADO", "7C", CREDIT, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_CUPONAGEM(324, "CONSULTA CUPONAGEM", "EC", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	/**
	 * Wins code 3R for lookups, ahead of OP_RECARGA_CARTAO_PREPAGO, which carries it too.
	 */
	OP_CONSULTA_DROGAO_COM_CARTAO(256, "CONSULTA DROGAO COM CARTAO", "3R", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_DROGAO_COM_CPF(257, "CONSULTA DROGAO COM CPF", "3S", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC(329, "CONSULTA ESTABELECIMENTOS MULTI EC", null, null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_FATURA_CARTAO(182, "CONSULTA FATURA CARTAO", "FA", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_FATURA_CARTAO_DETALHADA(348, "CONSULTA FATURA CARTAO DETALHADA", "7J", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_FICHA_COMPENSACAO(180, "CONSULTA FICHA COMPENSACAO", "E4", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_FIDELIDADE_MILHAS(332, "CONSULTA FIDELIDADE MILHAS", "6Y", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	/**
	 * Shares 4F with OP_SIMULACAO_CREDIARIO_DE_CREDITO, and this entry wins getEnumByKeyCTF("4F").
	 */
	OP_CONSULTA_FINANCIAMENTO_CREDITO(118, "CONSULTA FINANCIAMENTO CREDITO", "4F", CREDIT, CONSULTA_SALDO_OU_OUTROS, false, null, true),
	OP_CONSULTA_GARANTIA_ESTENDIDA(311, "CONSULTA GARANTIA ESTENDIDA", null, null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	/**
	 * Its 7C resolves to OP_CONSULTA_CREDITO_DIGITADO, so a reverse lookup never returns this
	 * entry.
	 */
	OP_CONSULTA_GARANTIA_ROUBO_FURTO(312, "CONSULTA GARANTIA ROUBO FURTO", "7C", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	/**
	 * Key 1. Below 101 only keys -1, 1, 6, 7 and 12 exist, so for example getEnumByKey(2) is null.
	 */
	OP_CONSULTA_GENERICA(1, "CONSULTA GENERICA", "1F", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_PENDENCIAS(407, "CONSULTA PENDENCIAS", null, null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_PRIVATE_LABEL(144, "CONSULTA PRIVATE LABEL", "DC", PRIVATE_LABEL, CONSULTA_SALDO_OU_OUTROS, false, null, true),
	OP_CONSULTA_PRIVATE_LABEL_DIGITADO(145, "CONSULTA PRIVATE LABEL DIGITADO", null, PRIVATE_LABEL, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_REIMPRESSAO_VALE_TROCA(309, "CONSULTA REIMPRESSAO VALE TROCA", "9B", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA(315, "CONSULTA RESGATE GARANTIA NAO MAGNETICA", "EE", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	/**
	 * An internal key whose counterpart OP_RESGATE_PREMIO uses 254; the two differ in key and in
	 * transaction type.
	 */
	OP_CONSULTA_RESGATE_PREMIO(951, "CONSULTA RESGATE PREMIO", null, null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	/**
	 * Withdrawal queries stay CONSULTA_SALDO_OU_OUTROS. Only the SAQUE and SIMULACAO_SAQUE entries
	 * further down carry SAQUE.
	 */
	OP_CONSULTA_SAQUE_CREDITO(251, "CONSULTA SAQUE CREDITO", "3H", CREDIT, CONSULTA_SALDO_OU_OUTROS, false, null, true),
	OP_CONSULTA_SAQUE_DEBITO(250, "CONSULTA SAQUE DEBITO", "30", DEBIT_OR_VOUCHER, CONSULTA_SALDO_OU_OUTROS, false, null, true),
	OP_CONSULTA_STATUS_TRANSACAO(426, "CONSULTA STATUS TRANSACAO", "ST", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_TELEFONE_CREDITO_DIGITAL(283, "CONSULTA TELEFONE CREDITO DIGITAL", "FH", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONSULTA_VALORES_CREDITO_DIGITAL(173, "CONSULTA VALORES CREDITO DIGITAL", "F4", null, CONSULTA_SALDO_OU_OUTROS, false, null, false),
	OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO(284, "CONVENIO COMBUSTIVEL AUTORIZACAO", "6P", null, COMPRA, false, null, false),
	OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO(282, "CONVENIO COMBUSTIVEL PRE VALIDACAO", "6N", null, COMPRA, false, null, false),
	OP_CREDIARIO_DE_CREDITO(269, "CREDIARIO DE CREDITO", "1S", CREDIT, COMPRA, false, null, true),
	OP_CREDIARIO_DE_DEBITO(267, "CREDIARIO DE DEBITO", "GB", COIN_ACCEPTOR_OR_CDC, COMPRA, false, null, true),
	/**
	 * Wins CTF code 12 over OP_CREDITO_GENERICO, which is declared later with the same code.
	 */
	OP_CREDITO(112, "CREDITO", "12", CREDIT, COMPRA, true, MessageEnum.TRANSNAME_OP_CREDITO, true),
	OP_CREDITO_4ALL(335, "CREDITO 4ALL", "4W", CREDIT, COMPRA, false, null, true),
	OP_CREDITO_CELULAR_AVISTA(232, "CREDITO CELULAR AVISTA", "4J", CREDIT, COMPRA, false, null, true),
	OP_CREDITO_CELULAR_PARC_ADMINISTRADORA(234, "CREDITO CELULAR PARC ADMINISTRADORA", null, CREDIT, COMPRA, false, null, true),
	OP_CREDITO_CELULAR_PARC_LOJISTA(233, "CREDITO CELULAR PARC LOJISTA", null, CREDIT, COMPRA, false, null, true),
	/**
	 * Same code and flags as OP_CREDITO but no display message and its own key 223, so it is never
	 * returned by getEnumByKeyCTF("12").
	 */
	OP_CREDITO_GENERICO(223, "CREDITO GENERICO", "12", CREDIT, COMPRA, true, null, true),
	OP_CREDITO_PRIMEIRA_COMPRA(261, "CREDITO PRIMEIRA COMPRA", "48", CREDIT, COMPRA, false, null, true),
	OP_CRED_CARTAO_QUALIDADE(421, "CRED CARTAO QUALIDADE", "H6", CREDIT, COMPRA, false, null, true),
	/**
	 * Typed credit entries keep requiresPinpad false throughout, while card-read counterparts such
	 * as OP_CRED_IATA set it true.
	 */
	OP_CRED_DIGITADO(120, "CRED DIGITADO", "24", CREDIT, COMPRA, false, MessageEnum.TRANSNAME_OP_CRED_DIGITADO, false),
	OP_CRED_DIGITADO_IATA(123, "CRED DIGITADO IATA", null, CREDIT, COMPRA, false, null, false),
	OP_CRED_DIGITADO_IATA_COM_JUROS(125, "CRED DIGITADO IATA COM JUROS", null, CREDIT, COMPRA, false, null, false),
	OP_CRED_DIGITADO_IATA_SEM_JUROS(124, "CRED DIGITADO IATA SEM JUROS", null, CREDIT, COMPRA, false, null, false),
	OP_CRED_DIGITADO_PARC_COM_JUROS(122, "CRED DIGITADO PARC COM JUROS", "25", CREDIT, COMPRA, false, MessageEnum.TRANSNAME_OP_CRED_DIGITADO_PARC_COM_JUROS, false),
	OP_CRED_DIGITADO_PARC_SEM_JUROS(121, "CRED DIGITADO PARC SEM JUROS", "1E", CREDIT, COMPRA, false, MessageEnum.TRANSNAME_OP_CRED_DIGITADO_PARC_SEM_JUROS, false),
	OP_CRED_DIGITADO_PRIMEIRA_COMPRA(326, "CRED DIGITADO PRIMEIRA COMPRA", null, CREDIT, COMPRA, false, null, false),
	OP_CRED_DIGITADO_PRIMEIRA_COMPRA_PARC_C_JRS(328, "CRED DIGITADO PRIMEIRA COMPRA PARC C JRS", null, CREDIT, COMPRA, false, null, false),
	OP_CRED_DIGITADO_PRIMEIRA_COMPRA_PARC_S_JRS(327, "CRED DIGITADO PRIMEIRA COMPRA PARC S JRS", null, CREDIT, COMPRA, false, null, false),
	OP_CRED_IATA(115, "CRED IATA", "4B", CREDIT, COMPRA, false, null, true),
	OP_CRED_IATA_COM_JUROS(117, "CRED IATA COM JUROS", null, CREDIT, COMPRA, false, null, true),
	OP_CRED_IATA_GENERICO(401, "CRED IATA GENERICO", null, CREDIT, COMPRA, false, null, true),
	OP_CRED_IATA_SEM_JUROS(116, "CRED IATA SEM JUROS", null, CREDIT, COMPRA, false, null, true),
	OP_CRED_PARC_COM_JUROS(114, "CRED PARC COM JUROS", "22", CREDIT, COMPRA, true, MessageEnum.TRANSNAME_OP_CRED_PARC_COM_JUROS, true),
	OP_CRED_PARC_SEM_JUROS(113, "CRED PARC SEM JUROS", "21", CREDIT, COMPRA, true, MessageEnum.TRANSNAME_OP_CRED_PARC_SEM_JUROS, true),
	OP_CRED_PRIVATE_LABEL(142, "CRED PRIVATE LABEL", "DA", PRIVATE_LABEL, COMPRA, false, null, true),
	OP_CRED_PRIVATE_LABEL_DIGITADO(143, "CRED PRIVATE LABEL DIGITADO", null, PRIVATE_LABEL, COMPRA, false, null, false),
	/**
	 * Wins CTF code 10 over OP_DEBITO_GENERICO. No constant has key 10, so getEnumByKey(10) is
	 * null even though the code resolves.
	 */
	OP_DEBITO(101, "DEBITO", "10", DEBIT_OR_VOUCHER, COMPRA, true, MessageEnum.TRANSNAME_OP_DEBITO, true),
	OP_DEBITO_4ALL(336, "DEBITO 4ALL", "4X", DEBIT_OR_VOUCHER, COMPRA, false, null, true),
	/**
	 * Differs from OP_DEBITO only in its key and its missing display message, and is never
	 * returned for code 10.
	 */
	OP_DEBITO_GENERICO(224, "DEBITO GENERICO", "10", DEBIT_OR_VOUCHER, COMPRA, true, null, true),
	/**
	 * The CDC debit entries 108, 109 and 406 need the pinpad. The CDC queries 110, 111 and 405 do
	 * not, even with the same application.
	 */
	OP_DEB_CDC_COM_PARC_AVISTA(108, "DEB CDC COM PARC AVISTA", null, COIN_ACCEPTOR_OR_CDC, COMPRA, false, null, true),
	OP_DEB_CDC_GENERICO(406, "DEB CDC GENERICO", null, COIN_ACCEPTOR_OR_CDC, COMPRA, false, null, true),
	OP_DEB_CDC_SEM_PARC_AVISTA(109, "DEB CDC SEM PARC AVISTA", null, COIN_ACCEPTOR_OR_CDC, COMPRA, false, null, true),
	OP_DEB_PARCELADO_COM_PARC_AVISTA(105, "DEB PARCELADO COM PARC AVISTA", null, DEBIT_OR_VOUCHER, COMPRA, false, null, true),
	OP_DEB_PARCELADO_SEM_PARC_AVISTA(104, "DEB PARCELADO SEM PARC AVISTA", null, DEBIT_OR_VOUCHER, COMPRA, false, null, true),
	OP_DEB_PRE_DATADO(103, "DEB PRE DATADO", null, DEBIT_OR_VOUCHER, COMPRA, false, null, true),
	/**
	 * Wins code 6A for lookups. OP_VOUCHER at the end carries the same code and flags with a
	 * different message, but is never the answer.
	 */
	OP_DEB_VOUCHER(106, "DEB VOUCHER", "6A", DEBIT_OR_VOUCHER, COMPRA, false, MessageEnum.TRANSNAME_OP_DEB_VOUCHER, true),
	OP_DEPOSITO_COM_CARTAO(340, "DEPOSITO COM CARTAO", null, null, COMPRA, false, null, false),
	OP_DEPOSITO_COM_DOCUMENTO(264, "DEPOSITO COM DOCUMENTO", null, null, COMPRA, false, null, false),
	OP_DESATIVACAO_CARTAO_PREPAGO(274, "DESATIVACAO CARTAO PREPAGO", null, null, COMPRA, false, null, false),
	OP_DESBLOQUEIO_CARTAO(413, "DESBLOQUEIO CARTAO", "5V", null, COMPRA, false, null, false),
	OP_DESCONTO_PRODUTOS_PROMOCIONAIS(278, "DESCONTO PRODUTOS PROMOCIONAIS", null, null, COMPRA, false, null, false),
	/**
	 * Administrative entries like this carry COMPRA too, so that type alone does not mark a sale.
	 */
	OP_DESFAZIMENTO(7, "DESFAZIMENTO", "C1", null, COMPRA, false, MessageEnum.TRANSNAME_OP_DESFAZIMENTO, false),
	OP_DESFAZIMENTO_NSU_CTF(281, "DESFAZIMENTO NSU CTF", "9Z", null, COMPRA, false, null, false),
	OP_DESFAZIMENTO_TODAS_TRANS(191, "DESFAZIMENTO TODAS TRANS", null, null, COMPRA, false, null, false),
	/**
	 * The four entries from key 289 to 292 need the pinpad without naming an application, so the
	 * flag cannot be inferred from application being set.
	 */
	OP_DOTZ_ACUMULO(289, "DOTZ ACUMULO", "6S", null, COMPRA, false, null, true),
	OP_DOTZ_CONSULTA_EXTRATO(292, "DOTZ CONSULTA EXTRATO", "6R", null, COMPRA, false, null, true),
	OP_DOTZ_CONSULTA_SALDO(291, "DOTZ CONSULTA SALDO", "2B", null, CONSULTA_SALDO_OU_OUTROS, false, null, true),
	OP_DOTZ_RESGATE(290, "DOTZ RESGATE", "2C", null, COMPRA, false, null, true),
	OP_ECO(221, "ECO", "2S", null, COMPRA, false, null, false),
	OP_EMISSAO_VALE_TROCA(307, "EMISSAO VALE TROCA", "Y1", null, COMPRA, false, null, false),
	OP_EMPRESTIMO(341, "EMPRESTIMO", null, null, COMPRA, false, null, false),
	OP_ESTATISTICA_MANUAL(239, "ESTATISTICA MANUAL", "2O", null, COMPRA, false, null, false),
	OP_ESTORNO_PAG(156, "ESTORNO PAG", null, null, CANCELAMENTO_REFUND, false, null, false),
	OP_FUEL_CONTROL(255, "FUEL CONTROL", "6G", null, COMPRA, false, null, false),
	OP_GARANTIA_CHEQUE(137, "GARANTIA CHEQUE", "17", null, COMPRA, false, null, false),
	OP_GENERICA(555, "GENERICA", null, null, COMPRA, false, null, false),
	OP_GERACAO_BENEFICIO(351, "GERACAO BENEFICIO", null, null, COMPRA, false, null, false),
	OP_IDENTIFICACAO_CARTAO_ASSOCIADO(301, "IDENTIFICACAO CARTAO ASSOCIADO", "GE", null, COMPRA, false, null, false),
	OP_IDENTIFICACAO_CARTAO_ASSOCIADO_DIGITADO(302, "IDENTIFICACAO CARTAO ASSOCIADO DIGITADO", null, null, COMPRA, false, null, false),
	/**
	 * Returned by getEnumByKeyCTF on a miss and found by getEnumByKey(-1). Its keyCTF is null, so
	 * it never matches a code itself.
	 */
	OP_INEXISTENTE(-1, "INEXISTENTE", null, null, COMPRA, false, null, false),
	OP_INICIO_DIA(225, "INICIO DIA", "2N", null, COMPRA, false, null, false),
	OP_INJECAO_MANUAL_CHAVE_DUKPT(259, "INJECAO MANUAL CHAVE DUKPT", "GA", null, COMPRA, false, null, false),
	OP_OUTRAS_TRANSACOES(222, "OUTRAS TRANSACOES", "2R", null, COMPRA, false, null, false),
	/**
	 * The only internal-range entry that needs the pinpad, so isRequiresPinpad(952) is true.
	 */
	OP_PAGAMENTO_CONTAS_DEBITO(952, "PAGAMENTO CONTAS DEBITO", null, DEBIT_OR_VOUCHER, COMPRA, false, null, true),
	OP_PAGAMENTO_CONTAS_DINHEIRO_CONVENIO(953, "PAGAMENTO CONTAS DINHEIRO CONVENIO", null, null, COMPRA, false, null, false),
	OP_PAGAMENTO_CONTAS_DINHEIRO_TITULO(954, "PAGAMENTO CONTAS DINHEIRO TITULO", null, null, COMPRA, false, null, false),
	OP_PAGAMENTO_CONTA_BANCARIA(345, "PAGAMENTO CONTA BANCARIA", "GT", null, COMPRA, false, null, false),
	OP_PAGAMENTO_CONTA_CONCESSIONARIA(344, "PAGAMENTO CONTA CONCESSIONARIA", "GS", null, COMPRA, false, null, false),
	OP_PAGAMENTO_DINHEIRO_BR_PREMMIA(418, "PAGAMENTO DINHEIRO BR PREMMIA", null, null, COMPRA, false, null, false),
	/**
	 * Wins code 3T over OP_RESGATE_FIDELIDADE, which is declared later.
	 */
	OP_PAGAMENTO_EMS_DROGAO(258, "PAGAMENTO EMS DROGAO", "3T", null, COMPRA, false, null, false),
	OP_PAGAMENTO_FATURA_CARTAO(183, "PAGAMENTO FATURA CARTAO", "FB", null, COMPRA, false, null, false),
	OP_PAGAMENTO_FATURA_CARTAO_CREDITO(343, "PAGAMENTO FATURA CARTAO CREDITO", "GR", CREDIT, COMPRA, false, null, true),
	OP_PAGAMENTO_GARANTIA_EXTENDIDA(313, "PAGAMENTO GARANTIA EXTENDIDA", null, null, COMPRA, false, null, false),
	OP_PAGAMENTO_GARANTIA_ROUBO_FURTO(314, "PAGAMENTO GARANTIA ROUBO FURTO", "9C", null, COMPRA, false, null, false),
	OP_PAGAMENTO_VCMAIS(347, "PAGAMENTO VCMAIS", "AM", null, COMPRA, false, null, false),
	/**
	 * Needs the pinpad with neither an application nor a CTF code, so it is reached only by key
	 * 231 or its description.
	 */
	OP_PAGUE_CONTAS_CONCECIONARIA(231, "PAGUE CONTAS CONCECIONARIA", null, null, COMPRA, false, null, true),
	OP_PAGUE_CONTAS_FICHA_COMPENSACAO(230, "PAGUE CONTAS FICHA COMPENSACAO", null, null, COMPRA, false, null, true),
	OP_PARCELE_MAIS(238, "PARCELE MAIS", "5G", null, COMPRA, false, null, false),
	/**
	 * Shares 2P with the COM_CONSULTA variant below and wins the lookup. The same holds for 2T and
	 * the two PGTO_FICHA_COMPENSACAO entries.
	 */
	OP_PGTO_CONVENIO(155, "PGTO CONVENIO", "2P", null, COMPRA, false, null, false),
	/**
	 * Never returned for 2P; only key 154 or its description tells it apart from OP_PGTO_CONVENIO.
	 */
	OP_PGTO_CONVENIO_COM_CONSULTA(154, "PGTO CONVENIO COM CONSULTA", "2P", null, COMPRA, false, null, false),
	OP_PGTO_FICHA_COMPENSACAO(153, "PGTO FICHA COMPENSACAO", "2T", null, COMPRA, false, null, false),
	OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA(152, "PGTO FICHA COMPENSACAO COM CONSULTA", "2T", null, COMPRA, false, null, false),
	OP_PIX_PAYMENT(422, "PIX PAYMENT", "PX", null, COMPRA, false, null, false),
	OP_PIX_QUERY(423, "PIX QUERY", "PQ", null, COMPRA, false, null, false),
	/**
	 * An internal key that still has a CTF code, so getEnumByKeyCTF("6W") can return an
	 * internal-range operation.
	 */
	OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS(955, "PRECIFICACAO FIDELIDADE EM MILHAS", "6W", null, COMPRA, false, null, false),
	OP_PRE_AUTORIZACAO_ADICIONAL(322, "PRE AUTORIZACAO ADICIONAL", null, null, COMPRA, false, null, false),
	OP_PRE_AUTORIZACAO_CARTAO_PREPAGO(272, "PRE AUTORIZACAO CARTAO PREPAGO", null, null, COMPRA, false, null, false),
	OP_PRE_AUT_ADMINISTRADORA(417, "PRE AUT ADMINISTRADORA", "5I", CREDIT, COMPRA, false, null, true),
	/**
	 * Pre-auth with the card needs the pinpad, while the typed variant 127 below does not.
	 */
	OP_PRE_AUT_CRED(119, "PRE AUT CRED", "5F", CREDIT, COMPRA, false, MessageEnum.TRANSNAME_OP_PRE_AUT_CRED, true),
	OP_PRE_AUT_CRED_DIGITADO(127, "PRE AUT CRED DIGITADO", "7D", CREDIT, COMPRA, false, MessageEnum.TRANSNAME_OP_PRE_AUT_CRED_DIGITADO, false),
	OP_PRE_AUT_CRED_GENERICO(403, "PRE AUT CRED GENERICO", null, CREDIT, COMPRA, false, null, true),
	OP_PRE_AUT_LOJISTA(416, "PRE AUT LOJISTA", "5H", CREDIT, COMPRA, false, MessageEnum.TRANSNAME_OP_PRE_AUT_LOJISTA, true),
	OP_QR_CODE_GENERICO(420, "QR CODE GENERICO", null, null, COMPRA, false, null, false),
	/**
	 * Its 3R resolves to OP_CONSULTA_DROGAO_COM_CARTAO, so a reverse lookup never yields this
	 * entry.
	 */
	OP_RECARGA_CARTAO_PREPAGO(253, "RECARGA CARTAO PREPAGO", "3R", null, COMPRA, false, null, false),
	OP_RECARGA_CARTAO_PREPAGO_POSA(424, "RECARGA CARTAO PREPAGO POSA", null, null, COMPRA, false, null, false),
	OP_RECARGA_CARTAO_PRESENTE(262, "RECARGA CARTAO PRESENTE", null, null, COMPRA, false, null, false),
	OP_REIMPRESSAO_OUTRO_COMPROVANTE(229, "REIMPRESSAO OUTRO COMPROVANTE", null, null, COMPRA, false, null, false),
	/**
	 * getEnumByKey(12) returns this entry, while getEnumByKeyCTF("12") returns OP_CREDITO. Using
	 * the wrong lookup picks an unrelated operation.
	 */
	OP_REIMPRESSAO_ULTIMO_COMPROVANTE(12, "REIMPRESSAO ULTIMO COMPROVANTE", null, null, COMPRA, false, null, false),
	OP_REIMPRESSAO_VALE_TROCA(310, "REIMPRESSAO VALE TROCA", "96", null, COMPRA, false, null, false),
	OP_RESERVA_FUEL_CONTROL(334, "RESERVA FUEL CONTROL", "6Z", null, COMPRA, false, null, false),
	OP_RESGATE_BR_PREMMIA(419, "RESGATE BR PREMMIA", null, null, COMPRA, false, null, false),
	OP_RESGATE_CARTAO_PREPAGO_POSA(425, "RESGATE CARTAO PREPAGO POSA", null, null, COMPRA, false, null, false),
	OP_RESGATE_CARTAO_PRESENTE_SAA(320, "RESGATE CARTAO PRESENTE SAA", null, null, COMPRA, false, null, false),
	OP_RESGATE_CUPONAGEM(325, "RESGATE CUPONAGEM", "EA", null, COMPRA, false, null, false),
	OP_RESGATE_FACIL(330, "RESGATE FACIL", "6T", null, COMPRA, false, null, false),
	OP_RESGATE_FACIL_EXTRATO(331, "RESGATE FACIL EXTRATO", "6U", null, COMPRA, false, null, false),
	/**
	 * Code 3T resolves to OP_PAGAMENTO_EMS_DROGAO, declared earlier, so this entry is reached only
	 * by key or description.
	 */
	OP_RESGATE_FIDELIDADE(252, "RESGATE FIDELIDADE", "3T", null, COMPRA, false, null, false),
	OP_RESGATE_FIDELIDADE_EM_MILHAS(333, "RESGATE FIDELIDADE EM MILHAS", "6X", null, COMPRA, false, null, false),
	OP_RESGATE_PREMIO(254, "RESGATE PREMIO", null, null, COMPRA, false, null, false),
	OP_RESGATE_PREMIO_SHELL(353, "RESGATE PREMIO SHELL", null, null, COMPRA, false, null, false),
	OP_RESGATE_VALE_TROCA(308, "RESGATE VALE TROCA", "Y2", null, COMPRA, false, null, false),
	OP_RETORNO_FASTPIN(276, "RETORNO FASTPIN", null, null, COMPRA, false, null, false),
	/**
	 * SAQUE is used by the withdrawals and their simulations, and all of them need the pinpad.
	 * This one has no CTF code.
	 */
	OP_SAQUE_CREDITO(245, "SAQUE CREDITO", null, CREDIT, SAQUE, false, null, true),
	OP_SAQUE_DEBITO(246, "SAQUE DEBITO", "15", DEBIT_OR_VOUCHER, SAQUE, false, null, true),
	OP_SAQUE_TRANSFERENCIA_CREDITO(247, "SAQUE TRANSFERENCIA CREDITO", "3K", CREDIT, SAQUE, false, null, true),
	/**
	 * Shares 4F with OP_CONSULTA_FINANCIAMENTO_CREDITO, which wins the reverse lookup. Unlike the
	 * saque simulations, its type is COMPRA.
	 */
	OP_SIMULACAO_CREDIARIO_DE_CREDITO(270, "SIMULACAO CREDIARIO DE CREDITO", "4F", CREDIT, COMPRA, false, null, true),
	OP_SIMULACAO_EMPRESTIMO(342, "SIMULACAO EMPRESTIMO", null, null, COMPRA, false, null, false),
	OP_SIMULACAO_SAQUE_CREDITO(248, "SIMULACAO SAQUE CREDITO", "3L", CREDIT, SAQUE, false, null, true),
	OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO(249, "SIMULACAO SAQUE TRANSFERENCIA CREDITO", "3M", CREDIT, SAQUE, false, null, true),
	/**
	 * The TEF IP entries use keys 900 to 904 with no CTF code, no application and a false pinpad
	 * flag.
	 */
	OP_TEF_IP_CHEQUE(901, "TEF IP CHEQUE", null, null, COMPRA, false, null, false),
	OP_TEF_IP_ENVIO_FACIL(903, "TEF IP ENVIO FACIL", null, null, COMPRA, false, null, false),
	OP_TEF_IP_MENU_ADM(900, "TEF IP MENU ADM", null, null, COMPRA, false, null, false),
	OP_TEF_IP_VENDA_CARTAO(902, "TEF IP VENDA CARTAO", null, null, COMPRA, false, null, false),
	OP_TEF_IP_VENDA_QR_CODE(904, "TEF IP VENDA QR CODE", null, null, COMPRA, false, null, false),
	OP_TESTE_COMUNICACAO_5N(415, "TESTE COMUNICACAO 5N", "5N", null, COMPRA, false, null, false),
	OP_TROCA_SENHA(271, "TROCA SENHA", null, null, COMPRA, false, null, false),
	/**
	 * Highest internal key. It wins code F9 for lookups because it is declared before
	 * OP_TROCO_SURPRESA.
	 */
	OP_TROCO_FACIL(956, "TROCO FACIL", "F9", null, COMPRA_COM_SAQUE_OU_TROCO_CASHBACK, false, null, false),
	/**
	 * Same CTF code and type as OP_TROCO_FACIL, so getEnumByKeyCTF("F9") never returns it.
	 */
	OP_TROCO_SURPRESA(236, "TROCO SURPRESA", "F9", null, COMPRA_COM_SAQUE_OU_TROCO_CASHBACK, false, null, false),
	OP_VENDA_FASTPIN(275, "VENDA FASTPIN", null, null, COMPRA, false, null, false),
	OP_VENDA_PBM_GETNET_AVISTA(303, "VENDA PBM GETNET AVISTA", null, null, COMPRA, false, null, false),
	OP_VENDA_PBM_GETNET_COM_JUROS(305, "VENDA PBM GETNET COM JUROS", null, null, COMPRA, false, null, false),
	OP_VENDA_PBM_GETNET_SEM_JUROS(304, "VENDA PBM GETNET SEM JUROS", null, null, COMPRA, false, null, false),
	/**
	 * Last constant. Its 6A resolves to OP_DEB_VOUCHER, so only key 130 or its description finds
	 * it.
	 */
	OP_VOUCHER(130, "VOUCHER", "6A", DEBIT_OR_VOUCHER, COMPRA, false, MessageEnum.TRANSNAME_OP_VOUCHER, true);

	/**
	 * Boxed, yet getEnumByKey compares it with an int, which unboxes it so values are compared
	 * rather than object identity.
	 */
	private final Integer key;
	/**
	 * getEnumByDescription needs an exact, case-sensitive match such as CREDITO.
	 */
	private final String description;
	/**
	 * Null for many entries, and several codes repeat, so this field alone does not identify an
	 * operation.
	 */
	private final String keyCTF;
	/**
	 * Null where an operation is not bound to one card application type.
	 */
	private final CardApplicationTypeEnum application;
	private final TipoTransacaoEfetuada tipoTransacaoEfetuada;
	/**
	 * True for exactly six entries: OP_CREDITO, OP_CREDITO_GENERICO, OP_CRED_PARC_SEM_JUROS,
	 * OP_CRED_PARC_COM_JUROS, OP_DEBITO and OP_DEBITO_GENERICO.
	 */
	private final boolean permiteCache1f;
	/**
	 * Null for most entries, so callers must check before using the message.
	 */
	private final MessageEnum consMsgTransactionName;
	/**
	 * Read only through the static isRequiresPinpad, which looks the operation up by key.
	 */
	private final boolean requiresPinpad;

	/**
	 * The argument order matches every constant: key, description, keyCTF, application, type,
	 * cache flag, message, pinpad flag. A swap between two same-typed arguments would compile
	 * unnoticed.
	 */
	OperationEnum(int key, String description, String keyCTF, CardApplicationTypeEnum application,
			TipoTransacaoEfetuada tipoTransacaoEfetuada, boolean permiteCache1f, MessageEnum consMsgTransactionName,
			boolean requiresPinpad) {
		this.key = key;
		this.description = description;
		this.keyCTF = keyCTF;
		this.application = application;
		this.tipoTransacaoEfetuada = tipoTransacaoEfetuada;
		this.permiteCache1f = permiteCache1f;
		this.consMsgTransactionName = consMsgTransactionName;
		this.requiresPinpad = requiresPinpad;
	}

	public Integer getKey() {
		return key;
	}

	public String getDescription() {
		return description;
	}

	public String getKeyCTF() {
		return keyCTF;
	}

	public CardApplicationTypeEnum getApplication() {
		return application;
	}

	public TipoTransacaoEfetuada getTipoTransacaoEfetuada() {
		return tipoTransacaoEfetuada;
	}

	public boolean isPermiteCache1f() {
		return permiteCache1f;
	}

	public MessageEnum getConsMsgTransactionName() {
		return consMsgTransactionName;
	}

	/**
	 * @return a operacao com o codigo dado, ou null se nao houver.
	 */
	public static OperationEnum getEnumByKey(int key) {
		// Scans in declaration order and returns the first match. A key with no constant, such as
		// 10 or 2, gives null, while -1 finds OP_INEXISTENTE.
		for (OperationEnum op : values()) {
			if (op.key == key) {
				return op;
			}
		}
		return null;
	}

	/**
	 * @return a operacao com a descricao (tipo de operacao) dada, ou null se nao houver.
	 */
	public static OperationEnum getEnumByDescription(String description) {
		for (OperationEnum op : values()) {
			// equals is called on the constant's description, which no entry leaves null, so a
			// null argument returns null without throwing.
			if (op.description.equals(description)) {
				return op;
			}
		}
		return null;
	}

	/**
	 * @return a primeira operacao com o codigo de transacao CTF dado, ou OP_INEXISTENTE.
	 */
	public static OperationEnum getEnumByKeyCTF(String keyCTF) {
		// Skips entries whose keyCTF is null and returns the first match in declaration order.
		// Constants are declared in name order, so for a shared code the name that sorts first
		// wins, and renaming or adding a constant can change the result.
		for (OperationEnum op : values()) {
			if (op.keyCTF != null && op.keyCTF.equals(keyCTF)) {
				return op;
			}
		}
		// Unlike the other lookups, a miss returns OP_INEXISTENTE rather than null, so the result
		// can be used without a null check. A null argument also ends here.
		return OP_INEXISTENTE;
	}

	/**
	 * @return true se a operacao de codigo dado le o cartao no pinpad.
	 */
	public static boolean isRequiresPinpad(int key) {
		OperationEnum op = getEnumByKey(key);
		// An unknown key yields false rather than an exception.
		return op != null && op.requiresPinpad;
	}
}
