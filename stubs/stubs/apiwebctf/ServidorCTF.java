/*
 * Stand-in for the native TEF library "apiwebctf" together with the CTF server and authorizer behind it (neither can be
 * had here). It does the server's work from each request, with per-terminal state, and answers in the library's
 * format: oper8 is "operation;establishment;store;pos;sites;copies;transaction;..." and subfields are records of a
 * 4-digit code, a 4-digit length and the value.
 *
 * Rules (the README lists them too):
 * - A terminal is establishment + store + pos (from oper8). Each keeps an NSU counter, its last transaction number, the
 *   pending (approved, not yet confirmed) transaction, the last confirmed one and every approved transaction by NSU with
 *   its situation (P pending, C confirmed, D undone, X cancelled).
 * - "80" confirms the pending transaction and "C1" undoes it (retorno 00); with nothing pending they answer 18. Confirming
 *   a cancellation marks the transaction it cancels X.
 * - "2N" (start of day), "2S"/"5N" (communication tests), "4S" and "7I" (balance query) answer 00. "1F" (card
 *   query) answers 00; for a status query (0029 "ST") naming a known NSU in 0012 it also answers that transaction's
 *   NSU, amount, date and code; for a credit sale (0029 "12" card, "24" typed) the merchant's installment plans: without
 *   interest 2 to 12 (0900), with interest (the administrator's) 2 to 6 (0901).
 * - "2N" and "1F" answer the terminal's encryption table (0275): the PIN key its pinpad was loaded with, as the back
 *   office registered it for the terminal (cadastraChaveSenha: master key index, or DUKPT slot, and algorithm), and
 *   for a terminal with none registered index 00, the pinpad's own key, algorithm 0. Two 67-character records, PIN
 *   (key type 1) then data (key type 2), both main keys (use 0): index 2, key type 1, algorithm 1, working key length
 *   00 (the stand-in holds no key material: a DUKPT key or the pinpad's own key takes none) and the 32-character key
 *   area blank, check value 00000000, use 1, DUKPT slot 2 (the index for a DUKPT algorithm, else 00), network 00,
 *   working key index 00, 14 zeros.
 * - "F7" (reprint) answers 00 with the last confirmed transaction, or 05 when there is none.
 * - "1G" (cancellation query) for the NSU in 0012: 05 "TRANSACAO NAO ENCONTRADA" when unknown, 05 "TRANSACAO NAO PODE
 *   SER CANCELADA" when it is not confirmed (or already cancelled); otherwise 00 with its code, amount, date and the card
 *   read flag (0158). "31"/"3G" (cancellation) check the same and the amount, then approve pending (00) with a new NSU.
 * - "ST" (status query) answers the situation of the NSU in 0012 in 0552, with its code, amount and date; 05 when unknown.
 * - Dotz by CPF (0025), or by Dotz card (0009) when no CPF is sent: the balance is kept per customer. "2B" answers
 *   the balance (0353 and "SALDO DZ n" in 0085). A "1F" for a redemption (0029 "2C") answers the vouchers the
 *   stand-in offers (0351, one item each: code 10, value in cents 12 digits, points 12 digits) and the balance (0353).
 *   "2C" is declined 14 for a voucher (0352) not offered and 51 when the balance is short of its points; an approved
 *   "6S" adds its amount to the balance and an approved "2C" takes the voucher's points off.
 * - BR Premmia by CPF (0025): "GZ" answers the products the stand-in offers (0455, one item each: index 2, type 1 (P
 *   points, V fuel voucher, S Siga Bem), code 4, value 12 as "000000010.00", description). "GY" (redemption of the
 *   product 0135) is declined 14 for a product not offered and 51 when the CPF's points are short of the product's
 *   value (a fuel voucher: of the amount; a Siga Bem prize: its value); an approved cash payment "GW" adds its amount
 *   to the points and an approved "GY" takes them off.
 * - Any other operation with an amount (subfield 0005, cents) is a sale: declined (05, response code 51, "SALDO
 *   INSUFICIENTE") when the cents are 51; declined (05, code 14, "CARTAO INVALIDO") when the card (0009) ends in 0002;
 *   otherwise approved with a new NSU, an authorization code, brand and receipts: final for the loyalty operations
 *   (Dotz "6S"/"6R"/"2C", Premmia cash payment "GW" and redemption "GY") and the pharmacy covenant payment "3T",
 *   else pending until confirmed; retorno 00 either way. A sale while another is pending first undoes the pending one. Other operations without an amount
 *   answer 00. A zero amount (0005 present, 0) is declined (05, code 13, "VALOR INVALIDO"), except in the queries the
 *   engine sends with a fixed zero amount: gift card balance "6B" and password change "3V"/"3W".
 * - The brand (0285, and on the receipt's card line) comes from the card number's issuer range: Mastercard 51-55 and
 *   2221-2720, Visa 4; a card outside them, or a transaction without a card (PIX), has none.
 * - Fuel covenant: a "1F" for a pre-validation (0029 "6N") answers the covenant's products (0333, one product each,
 *   in the list version 1 layout: code 3, description length 2 and description, type 1, repetitions 1, finalizer
 *   flag 1, number of dependants 2). Pre-validation ("6N"), authorization ("6O" with the pump controller, "6P"
 *   post-authorized) without a product in 0330 are declined (05, code 12, "PRODUTO NAO INFORMADO"). A pre-validation
 *   of ETANOL (product 003 in 0330) is released by value: without the additional-questions flag '2' (0340) it answers
 *   05 with authorizer code 0XA and the covenant's value limit, 100.00 in 0005; sent again with 0340 = 2 it answers 00
 *   releasing the pump by value (0331 = 1) for the amount sent (0005); without an amount or over the limit it is
 *   declined (05, code 13, "VALOR INVALIDO"). A pre-validation of any other product answers
 *   00 releasing the pump by litres (0331 = 2) up to 50 litres (0334); an authorization with products goes on as a
 *   sale.
 * - "2M" (table load) answers the EMV tables the pinpad is loaded with, one record a request from the index in 0049
 *   (0 the first): the AID record (0050, table 1, 314 characters) of each application the server holds (Mastercard
 *   credit A0000000041010 type 01, Maestro debit A0000000043060 type 02; acquirer 01, record index from 01, EMV
 *   contact and contactless), the next index in 0049 and 0053 = 1 while more follow (else 0). No CAPK (0051).
 * - "GG" (multi-EC merchants query) answers the merchants registered for the group in 0392 (as the server's back office
 *   keeps them: cadastraEstabelecimentoMultiEC), from the index in 0049: as many records (establishment 5, store 4,
 *   description length 2 and description, identifier 14) as fit the 99 characters of 0393, the next index in 0049 and
 *   0053 = 1 while more follow (else 0); 05 "GRUPO MULTI-EC SEM ESTABELECIMENTOS" for a group with none.
 * - getCupom writes CUPOMCTF.1NN (customer), .2NN (merchant), REDUZIDO.1NN and the reprint copies CUPOMCTF.3NN/.4NN
 *   under <path><establishment><store>.<pos>/, NN being the transaction number, the establishment without its first
 *   character unless the request's path version (subfield 6030) is 1; each receipt names the terminal of the request
 *   (EC, LOJA, PDV), so a multi-EC sale's receipts are the chosen merchant's.
 * - The CTF server a request names in its communication list (6900: address 6022, service 6023) is kept, as the
 *   library would connect to it: servidorSolicitado() gives "address:service" of the last request.
 */
package stubs.apiwebctf;

import br.com.minonia.libctfclient.Constantes.Bandeira;

import com.fensaro.ctfclient.apitef.ApitefDefault;
import com.fensaro.ctfclient.apitef.ApitefStringUtil;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ServidorCTF {

    /** retorno (2 digits), erro (4 digits) and the output subfields. */
    public static final class Resposta {
        public String retorno = "00";
        public String erro = "0000";
        public final Map<String, String> saida = new LinkedHashMap<>();
        /** List subfields: code and item, one record per item, written after saida. */
        public final List<String[]> listas = new ArrayList<>();
    }

    private static final class Transacao {
        String nsu;
        String valor;
        String autorizacao;
        String cartao;
        String data;
        String operacao;
        int numero;
        /** P pending, C confirmed, D undone, X cancelled. */
        String situacao = "P";
        /** For a cancellation, the transaction it cancels. */
        Transacao original;
    }

    private static final class Terminal {
        /** PIX charges by transaction id: amount in cents, and the payment once paid. */
        final Map<String, String> cobrancasPix = new HashMap<>();
        final Map<String, Transacao> pagamentosPix = new HashMap<>();
        int nsu;
        int numeroTransacao;
        Transacao pendente;
        Transacao ultima;
        Transacao aprovada;
        final Map<String, Transacao> historico = new LinkedHashMap<>();
        /** The PIN key its pinpad was loaded with: master key index and algorithm (none registered: 0, 0). */
        int[] chaveSenha = {0, 0};
    }

    private static final Map<String, Terminal> TERMINAIS = new HashMap<>();

    /** Multi-EC groups: the merchants' records (establishment, store, description, identifier) by group code. */
    private static final Map<Integer, List<String>> GRUPOS_MULTI_EC = new HashMap<>();

    private static String servidorSolicitado;

    private ServidorCTF() {
    }

    /** "address:service" of the CTF server the last request named, or null. */
    public static synchronized String servidorSolicitado() {
        return servidorSolicitado;
    }

    /** Forgets every terminal's state. */
    public static synchronized void reinicia() {
        TERMINAIS.clear();
        DOTZ.clear();
        PREMMIA.clear();
        GRUPOS_MULTI_EC.clear();
    }

    /** Registers a merchant of a multi-EC group, as the server's back office does. */
    public static synchronized void cadastraEstabelecimentoMultiEC(int grupo, String estabelecimento, String loja,
            String descricao, String identificador) {
        GRUPOS_MULTI_EC.computeIfAbsent(grupo, g -> new ArrayList<>()).add(String.format("%-5s%-4s%02d%s%-14s",
                estabelecimento, loja, descricao.length(), descricao, identificador));
    }

    /**
     * Registers the PIN key a terminal's pinpad was loaded with, as the server's back office keeps it: the master key
     * index (for DUKPT, the key's slot) and the algorithm (0 DES, 1 3DES, 2 DUKPT DES, 3 DUKPT 3DES, ...).
     */
    public static synchronized void cadastraChaveSenha(String estabelecimento, String loja, String pos, int indice,
            int algoritmo) {
        terminal(new String[]{null, estabelecimento, loja, pos}).chaveSenha = new int[]{indice, algoritmo};
    }

    /** The terminal's encryption table (0275): its PIN record, then a data record under the same key. */
    private static String tabelaCriptografia(String[] ident) {
        int[] chave = terminal(ident).chaveSenha;
        boolean dukpt = chave[1] == RegistroCriptografia.ALGORITMO_DUKPT_DES
                || chave[1] == RegistroCriptografia.ALGORITMO_DUKPT_3DES
                || chave[1] == RegistroCriptografia.ALGORITMO_DUKPT_3DES_CBC;
        StringBuilder tabela = new StringBuilder();
        for (int tipo = 1; tipo <= 2; tipo++) {
            tabela.append(String.format("%02d%d%d00%-32s%s%d%02d%02d%02d%s", chave[0], tipo, chave[1], "",
                    "00000000", 0, dukpt ? chave[0] : 0, 0, 0, "00000000000000"));
        }
        return tabela.toString();
    }

    public static synchronized Resposta solicitacao(byte[] oper8, byte[] subcampos) {
        String[] ident = campos(oper8);
        Map<String, String> entrada = registros(subcampos);
        if (entrada.getOrDefault("6900", "").startsWith("6022")) {
            Map<String, String> servidor = registros(entrada.get("6900").getBytes(StandardCharsets.ISO_8859_1));
            servidorSolicitado = servidor.get("6022") + ":" + servidor.get("6023");
        }
        Terminal terminal = terminal(ident);
        registraNumero(terminal, ident);
        String operacao = ident[0];
        Resposta resposta = new Resposta();
        switch (operacao) {
            case "80":
            case "C1":
                return fechaPendente(terminal, operacao.equals("80"));
            case "F7":
                if (terminal.ultima == null) {
                    resposta.retorno = "05";
                    resposta.saida.put("0085", "NAO HA TRANSACAO PARA REIMPRIMIR");
                } else {
                    preencheAprovada(resposta, terminal.ultima);
                }
                return resposta;
            case "1G":
                return consultaCancelamento(terminal, entrada);
            case "ST":
                return consultaStatus(terminal, entrada);
            case "31":
            case "3G":
                return cancelamento(terminal, entrada, operacao);
            case "6S":
            case "2C":
            case "2B":
                Resposta dotz = dotz(operacao, entrada);
                if (dotz != null) return dotz;
                break;
            case "GY":
                Resposta premmia = resgatePremmia(entrada);
                if (premmia != null) return premmia;
                break;
            case "GZ":
                for (String produto : PRODUTOS_PREMMIA) resposta.listas.add(new String[]{"0455", produto});
                resposta.saida.put("0085", "OPERACAO EFETUADA");
                return resposta;
            case "1F":
                resposta.saida.put("0085", "OPERACAO EFETUADA");
                resposta.saida.put("0275", tabelaCriptografia(ident));
                if ("2C".equals(entrada.get("0029"))) valesDotz(entrada, resposta);
                if (CREDITO.contains(entrada.get("0029"))) {
                    resposta.saida.put(ApitefDefault.PARCELAS_SEM_JUROS, PARCELAS_LOJISTA);
                    resposta.saida.put(ApitefDefault.PARCELAS_COM_JUROS, PARCELAS_ADMINISTRADORA);
                }
                if ("6N".equals(entrada.get("0029"))) {
                    for (String produto : PRODUTOS_CONVENIO_COMBUSTIVEL) resposta.listas.add(new String[]{"0333", produto});
                }
                return original1F(terminal, entrada, resposta);
            case "GG":
                return estabelecimentosMultiEC(entrada);
            case "2M":
                return cargaTabelas(ident, entrada);
            case "6N":
            case "6O":
            case "6P":
                String produtos = entrada.get("0330");
                if (produtos == null || produtos.trim().isEmpty()) return negada("12", "PRODUTO NAO INFORMADO");
                if ("6N".equals(operacao)) {
                    if (produtos.trim().startsWith(PRODUTO_POR_VALOR)) {
                        // by value: first the covenant's value limit (0XA), then the request sent again with it
                        if (!"2".equals(entrada.get("0340"))) {
                            Resposta limite = negada("0XA", "VALOR LIMITE DO CONVENIO");
                            limite.saida.put("0005", VALOR_PRE_VALIDACAO);
                            return limite;
                        }
                        String valor = entrada.get("0005");
                        if (valor == null || valor.isEmpty()
                                || new BigDecimal(valor).compareTo(new BigDecimal(VALOR_PRE_VALIDACAO)) > 0) {
                            return negada("13", "VALOR INVALIDO");
                        }
                        resposta.saida.put("0331", "1");
                        resposta.saida.put("0005", valor);
                    } else {
                        // the other products by litres up to the covenant's limit
                        resposta.saida.put("0331", "2");
                        resposta.saida.put("0334", LITROS_PRE_VALIDACAO);
                    }
                    resposta.saida.put("0085", "PRE-VALIDACAO APROVADA");
                    return resposta;
                }
                break;
            case "H7":
            case "PX":
            case "PQ":
                return pix(terminal, ident, operacao, entrada);
            case "2N":
            case "2S":
            case "5N":
            case "4S":
            case "7I":
                resposta.saida.put("0085", "OPERACAO EFETUADA");
                if (operacao.equals("2N")) resposta.saida.put("0275", tabelaCriptografia(ident));
                return resposta;
            default:
                break;
        }
        String valor = entrada.get("0005");
        if (valor != null && !valor.isEmpty() && new BigDecimal(valor).signum() == 0 && !CONSULTAS_VALOR_ZERO.contains(operacao)) {
            return negada("13", "VALOR INVALIDO");
        }
        if (valor == null || valor.isEmpty() || new BigDecimal(valor).signum() <= 0) {
            resposta.saida.put("0085", "OPERACAO EFETUADA");
            return resposta;
        }
        String cartao = entrada.get("0009");
        if (valor.endsWith("51")) {
            return negada("51", "SALDO INSUFICIENTE");
        }
        if (cartao != null && cartao.trim().endsWith("0002")) {
            return negada("14", "CARTAO INVALIDO");
        }
        fechaPendente(terminal, false);
        Transacao transacao = aprova(terminal, operacao, valor, mascara(cartao));
        lancaDotz(operacao, entrada, valor);
        lancaPremmia(operacao, entrada, valor);
        preencheAprovada(resposta, transacao);
        return resposta;
    }

    /**
     * A new approved transaction of the terminal, kept in its history by NSU: the next NSU, an authorization code from
     * it, today's date and the terminal's transaction number; final (confirmed, the last one) for the FINAIS
     * operations, else pending until confirmed.
     */
    private static Transacao aprova(Terminal terminal, String operacao, String valor, String cartao) {
        Transacao transacao = new Transacao();
        transacao.nsu = String.format("%06d", ++terminal.nsu);
        transacao.valor = valor;
        transacao.autorizacao = "A" + transacao.nsu.substring(1);
        transacao.cartao = cartao;
        transacao.data = new SimpleDateFormat("yyyyMMdd").format(new Date());
        transacao.operacao = operacao;
        transacao.numero = terminal.numeroTransacao;
        terminal.historico.put(transacao.nsu, transacao);
        terminal.aprovada = transacao;
        if (FINAIS.contains(operacao)) {
            transacao.situacao = "C";
            terminal.ultima = transacao;
        } else {
            terminal.pendente = transacao;
        }
        return transacao;
    }

    /** The queries the engine sends with a fixed zero amount: gift card balance "6B", password change "3V"/"3W". */
    private static final Set<String> CONSULTAS_VALOR_ZERO = new HashSet<>(Arrays.asList("6B", "3V", "3W"));

    /**
     * Loyalty operations (Dotz accrual, redemption, statement; Premmia cash payment and redemption) and the pharmacy
     * covenant payment are final: 00, nothing to confirm.
     */
    private static final Set<String> FINAIS = new HashSet<>(Arrays.asList("6S", "6R", "2C", "GW", "GY", "3T"));

    /** Credit sales, by card ("12") or typed ("24"), whose "1F" answers the merchant's installment plans. */
    private static final Set<String> CREDITO = new HashSet<>(Arrays.asList("12", "24"));
    /** The installment plans (minimum and maximum, 2 digits each): the merchant's without interest, the administrator's with. */
    private static final String PARCELAS_LOJISTA = "0212", PARCELAS_ADMINISTRADORA = "0206";

    /**
     * Fuel covenant products the stand-in offers in a pre-validation's "1F" (0333, one product each), in the list
     * version 1 layout SaidaApiTefC.geraListProdutosConvenioCombustivel reads: code (3), description length (2) and
     * description, type (P product, S service), repetitions (1), finalizer flag (1), number of dependants (2).
     */
    private static final String[] PRODUTOS_CONVENIO_COMBUSTIVEL = {"00208GASOLINAP1000", "00306ETANOLP1000"};

    /** The litres a pre-validation releases (0334, hundredths of a litre): 50 litres. */
    private static final String LITROS_PRE_VALIDACAO = "5000";

    /** The covenant product released by value (ETANOL) and its value limit (0005, cents): 100.00. */
    private static final String PRODUTO_POR_VALOR = "003";
    private static final String VALOR_PRE_VALIDACAO = "10000";

    /** Dotz balances (cents) by the customer's CPF (0025), or Dotz card (0009) when identified by card. */
    private static final Map<String, BigDecimal> DOTZ = new HashMap<>();

    /** Dotz vouchers the stand-in offers: code (10), value in cents and points (whole DZ). */
    private static final String[][] VALES_DOTZ = {
            {"VALE000005", "500", "5"}, {"VALE000010", "1000", "10"}, {"VALE000020", "2000", "20"}};

    /**
     * Dotz by CPF (0025): "2B" answers the balance (0353, and in 0085); "2C" (redemption) is declined 14 for a voucher
     * (0352) not offered and 51 when the balance is short of its points; otherwise null, and the request goes on as a
     * sale.
     */
    private static Resposta dotz(String operacao, Map<String, String> entrada) {
        BigDecimal saldo = DOTZ.getOrDefault(clienteDotz(entrada), BigDecimal.ZERO);
        if ("2B".equals(operacao)) {
            Resposta resposta = new Resposta();
            resposta.saida.put("0353", saldo.toPlainString());
            resposta.saida.put("0085", "SALDO DZ " + saldo.movePointLeft(2).toPlainString());
            return resposta;
        }
        if ("2C".equals(operacao)) {
            String[] vale = valeDotz(entrada.get("0352"));
            if (vale == null) return negada("14", "VALE INVALIDO");
            if (saldo.compareTo(new BigDecimal(vale[2]).movePointRight(2)) < 0) {
                return negada("51", "SALDO INSUFICIENTE");
            }
        }
        return null;
    }

    /** The Dotz customer: the CPF (0025), or the Dotz card (0009) when identified by card. */
    private static String clienteDotz(Map<String, String> entrada) {
        String cpf = entrada.get("0025");
        return cpf != null && !cpf.trim().isEmpty() ? cpf.trim() : String.valueOf(entrada.get("0009")).trim();
    }

    private static String[] valeDotz(String codigo) {
        for (String[] vale : VALES_DOTZ) {
            if (vale[0].equals(codigo == null ? null : codigo.trim())) return vale;
        }
        return null;
    }

    /**
     * "1F" for a Dotz redemption (0029 "2C"): the vouchers (0351, one item each: code 10, value in cents 12 digits,
     * points 12 digits) and the CPF's balance (0353).
     */
    private static void valesDotz(Map<String, String> entrada, Resposta resposta) {
        for (String[] vale : VALES_DOTZ) {
            resposta.listas.add(new String[]{"0351", String.format("%-10s%012d%012d", vale[0],
                    Long.parseLong(vale[1]), Long.parseLong(vale[2]))});
        }
        resposta.saida.put("0353", DOTZ.getOrDefault(clienteDotz(entrada), BigDecimal.ZERO).toPlainString());
    }

    /**
     * An approved Dotz accrual ("6S") adds its amount to the CPF's balance, a redemption ("2C") takes its voucher's
     * points off.
     */
    private static void lancaDotz(String operacao, Map<String, String> entrada, String valor) {
        if (!"6S".equals(operacao) && !"2C".equals(operacao)) return;
        String cliente = clienteDotz(entrada);
        BigDecimal quantia = "2C".equals(operacao)
                ? new BigDecimal(valeDotz(entrada.get("0352"))[2]).movePointRight(2).negate() : new BigDecimal(valor);
        DOTZ.put(cliente, DOTZ.getOrDefault(cliente, BigDecimal.ZERO).add(quantia));
    }

    /**
     * BR Premmia products the stand-in offers, as items of the product list (0455): index (2), type (1: P points, V
     * fuel voucher, S Siga Bem), code (4), value (12, points or reais, "000000010.00"; none for a fuel voucher, whose
     * amount is typed) and description.
     */
    private static final String[] PRODUTOS_PREMMIA = {
            "01P0101000000010.00LAVAGEM SIMPLES", "02P0102000000050.00TROCA DE OLEO",
            "03V0201000000000.00VALE COMBUSTIVEL", "04S0301000000020.00SIGA BEM"};

    /** BR Premmia points (cents) by the customer's CPF (0025). */
    private static final Map<String, BigDecimal> PREMMIA = new HashMap<>();

    /**
     * The points a Premmia redemption takes: the product's value, or for a fuel voucher the amount (0005); null when
     * the product (0135) is not offered.
     */
    private static BigDecimal pontosPremmia(Map<String, String> entrada) {
        String codigo = entrada.get("0135");
        for (String produto : PRODUTOS_PREMMIA) {
            if (codigo != null && Integer.parseInt(produto.substring(3, 7)) == Integer.parseInt(codigo.trim())) {
                String valor = entrada.get("0005");
                if (produto.charAt(2) == 'V') return new BigDecimal(valor == null || valor.isEmpty() ? "0" : valor);
                return new BigDecimal(produto.substring(7, 19).trim()).movePointRight(2);
            }
        }
        return null;
    }

    /** "GY" (Premmia redemption): declined 14 for a product not offered, 51 when the CPF's points are short. */
    private static Resposta resgatePremmia(Map<String, String> entrada) {
        BigDecimal pontos = pontosPremmia(entrada);
        if (pontos == null) return negada("14", "PRODUTO INVALIDO");
        String cpf = String.valueOf(entrada.get("0025")).trim();
        if (PREMMIA.getOrDefault(cpf, BigDecimal.ZERO).compareTo(pontos) < 0) return negada("51", "SALDO INSUFICIENTE");
        return null;
    }

    /** An approved Premmia cash payment ("GW") adds its amount to the CPF's points, a redemption ("GY") takes them off. */
    private static void lancaPremmia(String operacao, Map<String, String> entrada, String valor) {
        if (!"GW".equals(operacao) && !"GY".equals(operacao)) return;
        String cpf = String.valueOf(entrada.get("0025")).trim();
        BigDecimal quantia = "GY".equals(operacao) ? pontosPremmia(entrada).negate() : new BigDecimal(valor);
        PREMMIA.put(cpf, PREMMIA.getOrDefault(cpf, BigDecimal.ZERO).add(quantia));
    }

    /** The original transaction named by subfield 0012 (its NSU), or null. */
    private static Transacao original(Terminal terminal, Map<String, String> entrada) {
        String nsu = entrada.get("0012");
        if (nsu == null || nsu.trim().isEmpty() || nsu.trim().startsWith("-")) return null;
        return terminal.historico.get(String.format("%06d", Integer.parseInt(nsu.trim())));
    }

    /** "1F" for a status query (0029 "ST") answers the original transaction's NSU, amount, date and code when 0012 names one. */
    private static Resposta original1F(Terminal terminal, Map<String, String> entrada, Resposta resposta) {
        Transacao original = "ST".equals(entrada.get("0029")) ? original(terminal, entrada) : null;
        if (original != null) {
            resposta.saida.put("0012", original.nsu);
            resposta.saida.put("0005", original.valor);
            resposta.saida.put("0161", original.data);
            resposta.saida.put("0086", original.operacao);
        }
        return resposta;
    }

    /** "1G": what the cancellation of the transaction 0012 needs; 05 when it is unknown or not confirmed. */
    private static Resposta consultaCancelamento(Terminal terminal, Map<String, String> entrada) {
        Transacao original = original(terminal, entrada);
        if (original == null) return negada("56", "TRANSACAO NAO ENCONTRADA");
        if (!"C".equals(original.situacao)) return negada("57", "TRANSACAO NAO PODE SER CANCELADA");
        Resposta resposta = new Resposta();
        resposta.saida.put("0086", original.operacao);
        resposta.saida.put("0005", original.valor);
        resposta.saida.put("0161", original.data);
        resposta.saida.put("0158", original.cartao == null ? "1" : "0");
        resposta.saida.put("0085", "OPERACAO EFETUADA");
        return resposta;
    }

    /**
     * "31"/"3G": cancels the confirmed transaction 0012 when the amount (0005, if sent) is its amount; approved
     * pending (00) with a new NSU; its confirmation marks the original cancelled.
     */
    private static Resposta cancelamento(Terminal terminal, Map<String, String> entrada, String operacao) {
        Transacao original = original(terminal, entrada);
        if (original == null) return negada("56", "TRANSACAO NAO ENCONTRADA");
        if (!"C".equals(original.situacao)) return negada("57", "TRANSACAO NAO PODE SER CANCELADA");
        String valor = entrada.get("0005");
        if (valor != null && !valor.isEmpty() && new BigDecimal(valor).compareTo(new BigDecimal(original.valor)) != 0) {
            return negada("13", "VALOR INVALIDO");
        }
        Transacao transacao = aprova(terminal, operacao, original.valor, original.cartao);
        transacao.original = original;
        Resposta resposta = new Resposta();
        preencheAprovada(resposta, transacao);
        resposta.saida.put("0012", original.nsu);
        return resposta;
    }

    /** "GG": the group's merchants from the index in 0049, a page of at most 99 characters (0393). */
    private static Resposta estabelecimentosMultiEC(Map<String, String> entrada) {
        List<String> registros = GRUPOS_MULTI_EC.get(inteiro(entrada.get("0392")));
        if (registros == null || registros.isEmpty()) return negada("56", "GRUPO MULTI-EC SEM ESTABELECIMENTOS");
        int indice = Math.max(0, inteiro(entrada.get("0049")));
        StringBuilder pagina = new StringBuilder();
        while (indice < registros.size() && (pagina.length() == 0 || pagina.length() + registros.get(indice).length() <= 99)) {
            pagina.append(registros.get(indice++));
        }
        Resposta resposta = new Resposta();
        resposta.saida.put("0393", pagina.toString());
        resposta.saida.put("0049", String.valueOf(indice));
        resposta.saida.put("0053", indice < registros.size() ? "1" : "0");
        resposta.saida.put("0085", "OPERACAO EFETUADA");
        return resposta;
    }

    /** The EMV applications the server loads into the pinpads: AID, application type (01 credit, 02 debit), label. */
    private static final String[][] AIDS = {{"A0000000041010", "01", "MASTERCARD"}, {"A0000000043060", "02", "MAESTRO"}};

    /**
     * "2M" (table load): from the index in 0049 (0 the first), the AID record of that index in 0050, the next index in
     * 0049 and 0053 = 1 while more follow (else 0).
     */
    private static Resposta cargaTabelas(String[] ident, Map<String, String> entrada) {
        Resposta resposta = new Resposta();
        int indice = Math.max(0, inteiro(entrada.get("0049")));
        if (indice < AIDS.length) resposta.listas.add(new String[]{"0050", registroAid("01", String.format("%02d", indice + 1), AIDS[indice][0],
                AIDS[indice][1], AIDS[indice][2], ident[1] + ident[2], ident[3])});
        resposta.saida.put("0049", String.valueOf(indice + 1));
        resposta.saida.put("0053", indice + 1 < AIDS.length ? "1" : "0");
        resposta.saida.put("0085", "OPERACAO EFETUADA");
        return resposta;
    }

    /**
     * The pinpad's AID record (table 1, 314 characters, its length first) of an acquirer, its record index, the AID,
     * its application type and label: EMV contact (terminal type 22, online PIN, signature and no CVM, floor limit
     * zero, Brazil and real), contactless (mode 3) up to 1000,00 with CVM over 50,00 (hex cents), the merchant and
     * terminal id given (the server gives the terminal's establishment and store, and its pos).
     */
    public static String registroAid(String adquirente, String indice, String aid, String tipo, String rotulo,
            String comerciante, String terminal) {
        String r = "1" + adquirente + indice + String.format("%02d", aid.length() / 2)
                + String.format("%-32s", aid).replace(' ', '0') + tipo + String.format("%-16s", rotulo)
                + "03" + "0002" + "0002" + "0002" + "076" + "986" + "2" + String.format("%-15.15s", comerciante)
                + "5999" + String.format("%-8.8s", terminal) + "E0F0C8" + "F000F0A001" + "22"
                + "0000000000" + "0000000000" + "0000000000" + "00000000" + "R" + "1" + "3"
                + "000186A0" + "00000000" + "00001388" + "0002" + "1"
                + String.format("%-40s", "9F02065F2A029A039C0195059F3704").replace(' ', '0')
                + String.format("%-40s", "9F3704").replace(' ', '0') + "Y1Z1Y3Z3"
                + "0000000000" + "0000000000" + "0000000000";
        return String.format("%03d", r.length() + 3) + r;
    }

    private static int inteiro(String texto) {
        try {
            return Integer.parseInt(texto.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** "ST": the situation (0552: P, C, D or X) of the transaction 0012, with its code, amount and date; 05 when unknown. */
    private static Resposta consultaStatus(Terminal terminal, Map<String, String> entrada) {
        Transacao original = original(terminal, entrada);
        if (original == null) return negada("56", "TRANSACAO NAO ENCONTRADA");
        Resposta resposta = new Resposta();
        resposta.saida.put("0552", original.situacao);
        resposta.saida.put("0086", original.operacao);
        resposta.saida.put("0005", original.valor);
        resposta.saida.put("0161", original.data);
        resposta.saida.put("0085", "OPERACAO EFETUADA");
        return resposta;
    }

    /**
     * PIX: "H7" with an amount opens a charge (transaction id from the terminal and its NSU counter, receiver PSP, QR
     * text carrying both and the amount); "PX" pays an open charge of the terminal (approved like a sale, pending
     * confirmation); "PQ" answers a paid charge's payment, 05 while unpaid or unknown.
     */
    private static Resposta pix(Terminal terminal, String[] ident, String operacao, Map<String, String> entrada) {
        Resposta resposta = new Resposta();
        String txid = entrada.get("0516");
        if (operacao.equals("H7")) {
            String valor = entrada.get("0005");
            if (valor == null || valor.isEmpty()) {
                return negada("12", "VALOR INVALIDO");
            }
            txid = String.format("PIX%s%s%s%06d", ident[1], ident[2], ident[3], terminal.nsu + 1 + terminal.cobrancasPix.size());
            terminal.cobrancasPix.put(txid, valor);
            resposta.saida.put("0005", valor);
        } else if (txid == null || !terminal.cobrancasPix.containsKey(txid)) {
            return negada("56", "PIX NAO ENCONTRADO");
        } else if (operacao.equals("PX") && !terminal.pagamentosPix.containsKey(txid)) {
            terminal.pagamentosPix.put(txid, aprova(terminal, operacao, terminal.cobrancasPix.get(txid), null));
        }
        if (!operacao.equals("H7")) {
            Transacao pagamento = terminal.pagamentosPix.get(txid);
            if (pagamento == null) {
                return negada("56", "PIX NAO PAGO");
            }
            preencheAprovada(resposta, pagamento);
        }
        resposta.saida.put("0516", txid);
        resposta.saida.put("0517", "PSP" + ident[1]);
        resposta.saida.put("0513", "PIX|" + txid + "|" + terminal.cobrancasPix.get(txid));
        return resposta;
    }

    public static synchronized Resposta confirmacao(byte[] oper8, byte[] subcampos) {
        String[] ident = campos(oper8);
        return fechaPendente(terminal(ident), !"C1".equals(ident[0]));
    }

    public static synchronized Resposta desfazimento(byte[] oper8, byte[] subcampos) {
        return fechaPendente(terminal(campos(oper8)), false);
    }

    public static synchronized int numeroTransacao(byte[] oper8) {
        return terminal(campos(oper8)).numeroTransacao;
    }

    /** Writes the receipts of the terminal's last approved transaction under path; retorno 00, or 05 when none. */
    public static synchronized String cupom(byte[] oper8, byte[] subcampos, String path) {
        String[] ident = campos(oper8);
        Transacao transacao = terminal(ident).aprovada;
        if (transacao == null) {
            return "05";
        }
        boolean completo = "1".equals(registros(subcampos).get("6030"));
        String estabelecimento = ident[1].isEmpty() || completo ? ident[1] : ident[1].substring(1);
        File diretorio = new File((path == null ? "" : path) + estabelecimento + ident[2] + "." + ident[3]);
        diretorio.mkdirs();
        String numero = String.format("%02d", transacao.numero % 100);
        try {
            escreve(new File(diretorio, "CUPOMCTF.1" + numero), transacao, "VIA CLIENTE", ident);
            escreve(new File(diretorio, "CUPOMCTF.2" + numero), transacao, "VIA ESTABELECIMENTO", ident);
            escreve(new File(diretorio, "REDUZIDO.1" + numero), transacao, "VIA REDUZIDA", ident);
            escreve(new File(diretorio, "CUPOMCTF.3" + numero), transacao, "REIMPRESSAO VIA CLIENTE", ident);
            escreve(new File(diretorio, "CUPOMCTF.4" + numero), transacao, "REIMPRESSAO VIA ESTABELECIMENTO", ident);
        } catch (IOException e) {
            return "15";
        }
        return "00";
    }

    private static void escreve(File arquivo, Transacao transacao, String via, String[] ident) throws IOException {
        try (PrintWriter out = new PrintWriter(arquivo, "ISO-8859-1")) {
            out.println("        COMPROVANTE TEF");
            out.println(via);
            out.println("EC: " + ident[1] + " LOJA: " + ident[2] + " PDV: " + ident[3]);
            String bandeira = bandeira(transacao.cartao);
            out.println((bandeira == null ? "" : bandeira + " ") + (transacao.cartao == null ? "" : transacao.cartao));
            out.println("VALOR: " + new BigDecimal(transacao.valor).movePointLeft(2).toPlainString());
            out.println("NSU: " + transacao.nsu + " AUT: " + transacao.autorizacao);
            out.println("DATA: " + transacao.data);
        }
    }

    private static Resposta fechaPendente(Terminal terminal, boolean confirma) {
        Resposta resposta = new Resposta();
        if (terminal.pendente == null) {
            resposta.retorno = "18";
            resposta.saida.put("0085", "NAO HA TRANSACAO PENDENTE");
            return resposta;
        }
        if (confirma) {
            terminal.ultima = terminal.pendente;
            terminal.pendente.situacao = "C";
            if (terminal.pendente.original != null) terminal.pendente.original.situacao = "X";
            resposta.saida.put("0085", "TRANSACAO CONFIRMADA");
        } else {
            terminal.pendente.situacao = "D";
            resposta.saida.put("0085", "TRANSACAO DESFEITA");
        }
        resposta.saida.put("0031", terminal.pendente.nsu);
        terminal.pendente = null;
        return resposta;
    }

    private static Resposta negada(String codigo, String mensagem) {
        Resposta resposta = new Resposta();
        resposta.retorno = "05";
        resposta.saida.put("0015", codigo);
        resposta.saida.put("0155", "0");
        resposta.saida.put("0085", mensagem);
        return resposta;
    }

    private static void preencheAprovada(Resposta resposta, Transacao transacao) {
        resposta.saida.put("0031", transacao.nsu);
        resposta.saida.put("0081", "9" + transacao.nsu);
        resposta.saida.put("0095", transacao.autorizacao);
        resposta.saida.put("0005", transacao.valor);
        resposta.saida.put("0161", transacao.data);
        resposta.saida.put("0015", "00");
        resposta.saida.put("0155", "0");
        resposta.saida.put("0011", "01");
        resposta.saida.put("0086", transacao.operacao);
        String bandeira = bandeira(transacao.cartao);
        if (bandeira != null) resposta.saida.put("0285", bandeira);
        if (transacao.cartao != null) {
            resposta.saida.put("0009", transacao.cartao);
        }
        resposta.saida.put("0085", "TRANSACAO APROVADA");
    }

    /**
     * The brand of a card number (masked or not: its first digits) by the issuer ranges, under the SDK's brand names:
     * Mastercard 51-55 and 2221-2720, Visa 4; null for another card or none.
     */
    private static String bandeira(String cartao) {
        if (cartao == null || !cartao.matches("\\d{4}.*")) return null;
        int prefixo = Integer.parseInt(cartao.substring(0, 4));
        if (prefixo >= 5100 && prefixo < 5600 || prefixo >= 2221 && prefixo <= 2720) return Bandeira.MASTERCARD;
        return cartao.startsWith("4") ? Bandeira.VISA : null;
    }

    private static String mascara(String cartao) {
        if (cartao == null) return null;
        String numero = cartao.trim();
        if (numero.length() <= 10) return numero;
        return numero.substring(0, 6) + "******".substring(0, Math.min(6, numero.length() - 10))
                + numero.substring(numero.length() - 4);
    }

    private static Terminal terminal(String[] ident) {
        return TERMINAIS.computeIfAbsent(ident[1] + ident[2] + "." + ident[3], k -> new Terminal());
    }

    private static void registraNumero(Terminal terminal, String[] ident) {
        try {
            int numero = Integer.parseInt(ident[6]);
            if (numero > 0) terminal.numeroTransacao = numero;
        } catch (NumberFormatException e) {
            // no transaction number in this request
        }
    }

    /** oper8: fields separated by ';' up to the NUL. */
    static String[] campos(byte[] oper8) {
        String[] campos = texto(oper8).split(";", -1);
        String[] ident = new String[10];
        for (int i = 0; i < ident.length; i++) {
            ident[i] = i < campos.length ? campos[i] : "";
        }
        return ident;
    }

    /** Subfield records (code 4, length 4, value) up to the NUL. */
    public static Map<String, String> registros(byte[] dados) {
        Map<String, String> mapa = new LinkedHashMap<>();
        String texto = texto(dados);
        int pos = 0;
        while (pos + 8 <= texto.length()) {
            String codigo = texto.substring(pos, pos + 4);
            int tamanho = Integer.parseInt(texto.substring(pos + 4, pos + 8));
            mapa.put(codigo, texto.substring(pos + 8, Math.min(texto.length(), pos + 8 + tamanho)));
            pos += 8 + tamanho;
        }
        return mapa;
    }

    /** Writes the response into the library's buffers: result (2 digits), resultErr (4 digits) and output. */
    public static void escreve(Resposta resposta, byte[] result, byte[] resultErr, byte[] output) {
        copia(resposta.retorno, result);
        copia(resposta.erro, resultErr);
        if (output != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : resposta.saida.entrySet()) {
                sb.append(ApitefStringUtil.registro(e.getKey(), e.getValue()));
            }
            for (String[] item : resposta.listas) {
                sb.append(ApitefStringUtil.registro(item[0], item[1]));
            }
            copia(sb.toString(), output);
        }
    }

    private static void copia(String texto, byte[] destino) {
        if (destino == null) return;
        byte[] bytes = texto.getBytes(StandardCharsets.ISO_8859_1);
        int n = Math.min(bytes.length, destino.length - 1);
        System.arraycopy(bytes, 0, destino, 0, n);
        destino[n] = 0;
    }

    private static String texto(byte[] dados) {
        if (dados == null) return "";
        int fim = 0;
        while (fim < dados.length && dados[fim] != 0) fim++;
        return new String(dados, 0, fim, StandardCharsets.ISO_8859_1);
    }
}
