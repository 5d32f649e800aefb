/*
 * Keeps one SatFiscal per device id in a static map, each with its own coupon counter and last
 * issued key. A sale bumps the counter and records its key. A cancellation accepts only that key,
 * clears it and bumps the counter again, so each sale can be cancelled once.
 */
package stubs.dispositivos;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a SAT fiscal device (SAT-CF-e), the device behind both SAT plugins: behind the
 * native library dllsatjava (AltaniaSAT, through the Sat shadow) and at the far end of the USB
 * serial port of the S@T iD (ControlIDSAT, through the felhr stand-in). It answers each command
 * from the request: the session number echoed, the return code and message of the SAT
 * specification, the activation-code error when the code is not the device's own, and for a sale
 * the CF-e (Base64), time stamp, access key, total and QR signature. The device's activation code
 * is the setting {@code sat.codigoAtivacao} (default 123456789).
 */
public final class SatFiscal {
    private static final Map<String, SatFiscal> DISPOSITIVOS = new HashMap<>();

    private int numeroCupom;
    private String ultimaChave;

    /** The SAT plugged in under this id (a USB device name or descriptor), with its own state. */
    public static synchronized SatFiscal dispositivo(String id) {
        return DISPOSITIVOS.computeIfAbsent(id, k -> new SatFiscal());
    }

    private static String codigoAtivacao() {
        return System.getProperty("sat.codigoAtivacao", "123456789");
    }

    /** A S@T iD command line, "cmd|sessao|params..." (cmd: 2 venda, 3 cancelamento, 4 consulta). */
    public synchronized String comando(String linha) {
        String[] p = linha.split("\\|", -1);
        int cmd = Integer.parseInt(p[0]);
        int sessao = Integer.parseInt(p[1]);
        switch (cmd) {
            case 2:
                return enviarDadosVenda(sessao, p[2], p[3]);
            case 3:
                return cancelarUltimaVenda(sessao, p[2], p[3], p[4]);
            case 4:
                return consultarSat(sessao);
            default:
                return sessao + "|99999|Comando não suportado||";
        }
    }

    public synchronized String consultarSat(int sessao) {
        return sessao + "|08000|SAT em operação||";
    }

    public synchronized String enviarDadosVenda(int sessao, String codigo, String dadosVenda) {
        if (!codigoAtivacao().equals(codigo)) {
            return sessao + "|06001|0000|Código de ativação inválido.||";
        }
        if (dadosVenda == null || !dadosVenda.contains("<CFe")) {
            return sessao + "|06010|1999|Erro de validação do conteúdo.||";
        }
        BigDecimal total = BigDecimal.ZERO;
        Matcher m = Pattern.compile("<vProd>([0-9.]+)</vProd>").matcher(dadosVenda);
        while (m.find()) {
            total = total.add(new BigDecimal(m.group(1)));
        }
        String cnpj = valor(dadosVenda, "CNPJ", "00000000000000");
        String cpf = valor(dadosVenda, "CPF", "");
        numeroCupom++;
        Date agora = new Date();
        String chave = "CFe" + chave(cnpj, agora, numeroCupom);
        ultimaChave = chave;
        String cfe = Base64.getEncoder().encodeToString(dadosVenda.replace("<infCFe", "<infCFe Id=\"" + chave + "\"").getBytes());
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(agora);
        String assinatura = Base64.getEncoder().encodeToString((chave + timeStamp + total.setScale(2)).getBytes());
        return sessao + "|06000|0000|Emitido com sucesso + conteúdo notas.|||" + cfe + "|" + timeStamp + "|" + chave
                + "|" + total.setScale(2) + "|" + cpf + "|" + assinatura;
    }

    public synchronized String cancelarUltimaVenda(int sessao, String codigo, String chave, String dadosCancelamento) {
        if (!codigoAtivacao().equals(codigo)) {
            return sessao + "|07001|0000|Código de ativação inválido.||";
        }
        if (ultimaChave == null || !ultimaChave.equals(chave)) {
            return sessao + "|07007|1412|CF-e-SAT não é o último emitido.||";
        }
        ultimaChave = null;
        numeroCupom++;
        Date agora = new Date();
        String chaveCanc = "CFe" + chave(chave.substring(9, 23), agora, numeroCupom);
        String cfe = Base64.getEncoder().encodeToString(dadosCancelamento.getBytes());
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(agora);
        return sessao + "|07000|0000|Cupom cancelado com sucesso + conteúdo CF-e-SAT cancelado.|||" + cfe + "|" + timeStamp
                + "|" + chaveCanc + "|0.00||";
    }

    private static String valor(String xml, String tag, String padrao) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : padrao;
    }

    /** 44-digit access key: UF, AAMM, CNPJ, model 59, series, CF-e number, code and mod-11 digit. */
    private static String chave(String cnpj, Date data, int numero) {
        // The state code and the SAT serial are fixed here, and the code digits follow from the
        // coupon number, whereas a real SAT uses its own state, its own serial and a random code.
        String base = "35" + new SimpleDateFormat("yyMM", Locale.ROOT).format(data) + cnpj + "59" + "900000001"
                + String.format(Locale.ROOT, "%06d", numero) + String.format(Locale.ROOT, "%06d", numero * 7919 % 1000000);
        int soma = 0;
        int peso = 2;
        for (int i = base.length() - 1; i >= 0; i--) {
            soma += (base.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int dv = 11 - soma % 11;
        return base + (dv >= 10 ? 0 : dv);
    }
}
