/*
 * Parses a string of fixed 14-character payment blocks into FormaPagamentoValor objects that it
 * stores on the EntradaCTFClient, and serializes such a list back to text. Each block holds a
 * 2-digit type followed by a 12-character amount in cents, which becomes a BigDecimal with two
 * decimal places. A malformed length or number raises SyntaxError(3, 3), and the field position
 * taken from CampoLinha2Enum is used only to label log messages.
 */
package com.fensaro.ctfclient.integracao.parser;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.FormaPagamentoValor;
import com.fensaro.ctfclient.integracao.SyntaxError;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FormaPagamentoValorParser {

    public static final int TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR = 14;

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    private final EntradaCTFClient entrada;
    private final String bitFormasPagamentoValor;
    
    public FormaPagamentoValorParser(EntradaCTFClient entrada) {
         this.entrada = entrada;
         this.bitFormasPagamentoValor = String.valueOf(CampoLinha2Enum.FORMAS_PAGAMENTO_VALOR.getPosLinha1());
    }
    
    public void parse(String formasPagamentoValor) throws Exception {
        List<FormaPagamentoValor> formasPagamentoValorList = new ArrayList<>();
        
        // The length must be a multiple of 14; an empty string passes and stores an empty list.
        if(formasPagamentoValor.length() % TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR != 0) {
            throw new SyntaxError(3, 3);
        }

        // Block i spans [i*14, (i+1)*14), so a 28-character input yields the blocks [0,14) and
        // [14,28).
        for(int i = 0; i < formasPagamentoValor.length() / TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR; i ++) {
            String formaPagamentoValor = formasPagamentoValor.substring(i * TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR, (i + 1) * TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR);
            formasPagamentoValorList.add(new FormaPagamentoValor(
                    extraiTipo(formaPagamentoValor),
                    extraiValor(formaPagamentoValor)
            ));
        }
        // This runs only after every block has parsed, so a failing block throws before anything
        // is set on entrada.
        this.entrada.setFormasPagamentoValor(formasPagamentoValorList);
    }
    
    protected int extraiTipo(String descr) throws SyntaxError {
        if (descr.length() != TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR) {
            throw new SyntaxError(3, 3);
        }
        // Tipo
        try {
            // Example: for the block "03000000001250", the first two characters "03" give type 3.
            return Integer.parseInt(descr.substring(0, 2));
        } catch (NumberFormatException nfe) {
            logger.error("Erro na captura da forma de pagamento. Campo 'Tipo' possui um caracter inválido. Erro no bit= ".concat(this.bitFormasPagamentoValor));
            throw new SyntaxError(3, 3);
        } catch (Exception e) {
            logger.error("Erro no bit= ".concat(this.bitFormasPagamentoValor));
            logger.error(e.getMessage());
            throw e;
        }
    }

    protected BigDecimal extraiValor(String descr) throws SyntaxError {
        if (descr.length() != TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR) {
            throw new SyntaxError(3, 3);
        }
        // Valor
        try {
            // Characters 2 to 13 are trimmed, so space padding is accepted; "000000001250" gives
            // 1250, which moves to 12.50, while an all-blank amount fails as a
            // NumberFormatException.
            return new BigDecimal(descr.substring(2, 14).trim()).movePointLeft(2);
        } catch (NumberFormatException nfe) {
            logger.error("Erro na captura do valor da forma de pagamento. Campo 'Valor' possui um caracter inválido. Erro no bit= ".concat(this.bitFormasPagamentoValor));
            throw new SyntaxError(3, 3);
        } catch (Exception e) {
            logger.error("Erro no bit= ".concat(this.bitFormasPagamentoValor));
            logger.error(e.getMessage());
            throw e;
        }
    }
    public static String serializa(List<FormaPagamentoValor> formaPagamentoValores) {
        StringBuilder sb = new StringBuilder();
        for (FormaPagamentoValor formaPagamentoValor : formaPagamentoValores) {
            // intValue drops any fraction below a cent, so 12.50 becomes 1250.
            int valorEmCentavos = formaPagamentoValor.getValor().movePointRight(2).intValue();
            // Each entry is 18 characters, prefixed with the block length "0014"; type 3 and 12.50
            // give "001403000000001250".
            sb.append(String.format("%04d%02d%012d", TAMANHO_BLOCO_FORMAS_PAGAMENTO_VALOR_STR,
                    formaPagamentoValor.getTipo(),
                    valorEmCentavos
            ));
        }
        return sb.toString();
    }
    
}
