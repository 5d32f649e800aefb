package com.fensaro.ctfclient.integracao.parser;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.ProdutoSplitPagamento;
import com.fensaro.ctfclient.integracao.SyntaxError;
import com.fensaro.ctfclient.integracao.domain.CampoLinha2Enum;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe responsável por extrair as informações referentes ao carrinho de
 * produtos e split pagamento de transações, recebidos no campo de split de
 * pagamento da linha 2 de entrada.
 */
public class SplitPagamentoParser {

    private static final DecimalFormat FORMAT_4_ZEROS = new DecimalFormat("0000");
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * Parsing is stateful: lastIndex is the cursor into the split string, and
     * getSplitInfoSubstring advances it. An instance therefore parses one string only, and the
     * calls in parse must stay in order.
     */
    private final EntradaCTFClient entrada;
    private final int LEFT_POINT_VALORES = 2;
    protected int lastIndex;
    private final String bitSplitPagamento;

    /**
     * Cria um novo parser para bloco de split de pagamento.
     * 
     * @param entrada EntradaCTFClient
     */
    public SplitPagamentoParser(EntradaCTFClient entrada) {
        this.entrada = entrada;
        this.lastIndex = 0;
        this.bitSplitPagamento = String.valueOf(CampoLinha2Enum.SPLIT_PAGAMENTO.getPosLinha1());
    }

    /**
     * Realiza o parse da string com os dados do campo de split de pagamento,
     * buscando os dados referentes ao split de pagamento e preenchendo os
     * respectivos atributos do EntradaCTFClient.
     * 
     * @param stringSplitInfo String
     * @throws Exception Exception
     */
    public void parse(String stringSplitInfo) throws Exception {
        // Layout: a 2-digit length and the seller id, then a 3-digit length and the order id, then
        // products, each with a 3-digit length prefix. A length of zero makes the field null.
        this.entrada.setProdutoSplitPagamentoSellerId(getSplitInfoSubstring(stringSplitInfo, this.lastIndex, 2));
        this.entrada.setOrderId(getSplitInfoSubstring(stringSplitInfo, this.lastIndex, 3));
        this.entrada.setProdutosSplitPagamento(parseProducts(stringSplitInfo));
    }

    /**
     * Faz a leitura de um bloco de informacao e retorna a string referente ao split
     * de pagamento.
     * 
     * @param stringSplitInfo    String
     * @param beginIndex         Posicao inicial do bloco
     * @param tamanho_nro_string Tamanho do numero do bloco, para ser usado na
     *                           substring
     * @return Bloco de split de pagamento (String), ou null se o tamanho for zero
     */
    protected String getSplitInfoSubstring(String stringSplitInfo, int beginIndex, int tamanho_nro_string) {
        int newBeginIndex = beginIndex + tamanho_nro_string;
        // The length digits must be numeric; otherwise NumberFormatException escapes unwrapped. A
        // length that runs past the end of the string throws StringIndexOutOfBoundsException.
        int tamanho_string = Integer.parseInt(stringSplitInfo.substring(beginIndex, newBeginIndex));
        // The cursor moves past the field even when its length is zero, so an empty field still
        // consumes its prefix.
        this.lastIndex = newBeginIndex + tamanho_string;
        return tamanho_string == 0 ? null : stringSplitInfo.substring(newBeginIndex, this.lastIndex);
    }
 
    /**
     * Retorna uma lista de produtos contidos na transacao recebida. Caso nao
     * existam dados de produtos, retorna uma lista vazia.
     * 
     * @param stringSplitInfo
     * @return lista de produtos da transacao.
     * @throws Exception
     */
    protected List<ProdutoSplitPagamento> parseProducts(String stringSplitInfo) throws Exception {
        List<ProdutoSplitPagamento> produtoList = new ArrayList<>();
        ProdutoSplitPagamento produto;

        // The loop is do-while, so at least one product prefix is read even when the order id
        // ended the string, and reading it throws. Zero-length products are skipped rather than
        // added as nulls.
        do {
            produto = parseProduct(stringSplitInfo);
            if( produto != null) {
                produtoList.add(produto);
            }
        } while (this.lastIndex < stringSplitInfo.length());

        return produtoList;
    }

    /**
     * Faz o parse da substring referente ao produto e retorna o produto preenchido.
     * Retorna null caso o tamanho da substring seja zero.
     * 
     * @param stringSplitInfo String
     * @return ProdutoSplitPagamento
     * @throws Exception Exception
     */
    protected ProdutoSplitPagamento parseProduct(String stringSplitInfo) throws Exception {
        ProdutoSplitPagamento produto = null;
        String productsString = getSplitInfoSubstring(stringSplitInfo, this.lastIndex, 3);
        if(StringUtil.isEmpty(productsString))
            return produto;
        produto = new ProdutoSplitPagamento();
        // Index 0 of the attributes is ignored; the identification type is always set to 4
        // regardless of what was sent.
        String[] atributosProdutoTransacao = getAtributosProdutoTransacao(productsString);
        
        produto.setTipoIdentificacao(4);
        produto.setCodigo(getCodigo(atributosProdutoTransacao[1].trim()));
        produto.setQuantidade(getQuantidade(atributosProdutoTransacao[2].trim()));
        produto.setValorUnitario(getValorUnitario(atributosProdutoTransacao[3].trim()));
        produto.setNome(getDescricaoProduto(atributosProdutoTransacao[4].trim()));
        produto.setIdSubseller(getIdSubseller(atributosProdutoTransacao[5].trim()));
        produto.setValorJuros(getValorJuros(atributosProdutoTransacao[6].trim()));
        produto.setPorcentagemTaxa(getValorPorcentagem(atributosProdutoTransacao[7].trim()));
        produto.setValorTaxa(getValorTaxa(atributosProdutoTransacao[8].trim()));
    
        return produto;
    }

    /**
     * Retorna o campo 'Código' do produto.
     * 
     * @param codigo String
     * @return Código
     * @throws SyntaxError SyntaxError
     */
    protected String getCodigo(String codigo) throws SyntaxError {
        if(codigo == null || codigo.length() == 0) {
            logger.warn("O campo Código não estava presente. Bit= ".concat(this.bitSplitPagamento));
            return null;
        }

        return codigo;
    }

    /**
     * Retorna o campo 'Quantidade' do produto.
     * 
     * @param quantidade String
     * @return Quantidade
     * @throws Exception Exception 
     */
    protected Integer getQuantidade(String quantidade) throws Exception {
        if(quantidade == null || quantidade.length() == 0) {
            logger.warn("O campo Quantidade não estava presente. Bit= ".concat(this.bitSplitPagamento));
            return null;
        }

        try {
            return Integer.parseInt(quantidade);
        } catch(NumberFormatException nfe) {
            logger.error("Erro na captura de produtos da transacao. Campo 'Quantidade' possui caracteres inválidos. Erro no bit= ".concat(this.bitSplitPagamento));
            throw new SyntaxError(3, 8); 
        } catch(Exception e) {
            logger.error("Erro no bit= ".concat(this.bitSplitPagamento));
            logger.error("Erro não identificado: ".concat(e.getMessage()));
            throw e;
        }
    }

    /**
     * Retorna o campo 'Valor Unitário' do produto.
     * 
     * @param valorUnit String
     * @return Valor Unitário
     * @throws Exception Exception 
     */
    protected BigDecimal getValorUnitario(String valorUnit) throws Exception {
        // Long.parseLong runs before the try block, so a non-numeric value escapes as
        // NumberFormatException instead of SyntaxError(3, 9). The value is in cents with at most
        // 12 digits, for example "1050" becomes 10.50.
        if (valorUnit == null || valorUnit.length() == 0 || valorUnit.length() > 12 || Long.parseLong(valorUnit) <= 0) {
            logger.error("Erro na captura de produtos da transacao. Campo 'Valor Unitário' é obrigatório, deve ser maior que zero e deve conter no máximo 12 caracteres. Erro no bit= ".concat(this.bitSplitPagamento));
            throw new SyntaxError(3, 9);
        }

        try {
            return new BigDecimal(valorUnit).movePointLeft(LEFT_POINT_VALORES);
        } catch (NumberFormatException nfe) {
            logger.error("Erro no bit= ".concat(this.bitSplitPagamento));
            throw new SyntaxError(3, 9);
        } catch (Exception e) {
            logger.error("Erro no bit= ".concat(this.bitSplitPagamento));
            logger.error(e.getMessage());
            throw e;
        }
    }


    protected String getDescricaoProduto(String descrProduto) throws SyntaxError {
        if( descrProduto == null || descrProduto.length() == 0) {
            logger.warn("O campo Descrição de Produto não estava presente. Bit= ".concat(this.bitSplitPagamento));
            return null;
        }

        return descrProduto;
    }

    /**
     * Retorna o campo 'Id Subseller' do produto.
     * 
     * @param idSubseller String
     * @return Id Subseller
     * @throws SyntaxError SyntaxError
     */
    protected String getIdSubseller(String idSubseller) throws SyntaxError {
        if(idSubseller == null || idSubseller.length() == 0) {
            logger.error("Erro na captura de produtos da transacao. Campo 'Id Subseller' é obrigatório. Erro no bit= ".concat(this.bitSplitPagamento));
            throw new SyntaxError(3, 11);
        }

        return idSubseller;
    }

    /**
     * Retorna o campo 'Valor juros' do produto.
     * 
     * @param valorJuros String
     * @return Valor juros
     * @throws Exception Exception 
     */
    protected BigDecimal getValorJuros(String valorJuros) throws Exception {
        if (valorJuros == null || valorJuros.isEmpty()) {
            // The value -1 marks an absent optional field; serializa checks for it to write an
            // empty attribute back.
            return new BigDecimal(-1);
        }

        try {
            return new BigDecimal(valorJuros).movePointLeft(LEFT_POINT_VALORES);
        } catch (NumberFormatException nfe) {
            logger.error("Erro na captura de produtos da transacao. Campo 'Valor Juros' possui um caracter inválido. Erro no bit= ".concat(this.bitSplitPagamento));
            throw new SyntaxError(3, 12);
        } catch (Exception e) {
            logger.error("Erro no bit= ".concat(this.bitSplitPagamento));
            logger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * Validates the size of the porcentagem taxa: at most 3 integer digits
     * and at most 6 decimal digits.
     * 
     * @param porcentagem String
     * @return true is valid
     */
    protected boolean validaPorcentagem(String porcentagem) {
        // The percentage is passed through without scaling, unlike the money fields. For example
        // "2.5" and "100.123456" pass, while "1000" and "1.1234567" fail.
        int posPonto = porcentagem.indexOf(".");
        if (posPonto != -1) {
            int intVal = porcentagem.substring(0, posPonto).length();
            if (intVal > 3) return false;

            int decVal = porcentagem.substring(posPonto + 1, porcentagem.length()).length();
            if (decVal > 6) return false;
            
        } else if (porcentagem.length() >= 4) {
            return false;
        }
        return true;
    }

    /**
     * Retorna o campo 'Porcentagem da Taxa'.
     * 
     * @param porcentagem String
     * @return Porcentagem da taxa 
     * @throws Exception SyntaxError SyntaxError 
     */
    protected BigDecimal getValorPorcentagem(String porcentagem) throws Exception {
        if(porcentagem == null || porcentagem.isEmpty()) {
            return new BigDecimal(-1);
        }

        if(!validaPorcentagem(porcentagem)) {
            logger.error("Erro na captura de produtos da transacao. Campo 'Porcentagem Taxa' possui caracter inválido. Erro no bit= ".concat(this.bitSplitPagamento));
            // Shares error code (3, 12) with the interest and fee fields.
            throw new SyntaxError(3, 12);
        }

        try {
            return new BigDecimal(porcentagem);
        } catch (NumberFormatException nfe) {
            logger.error("Erro na captura de produtos da transacao. Campo 'Porcentagem Taxa' possui caracter inválido. Erro no bit= ".concat(this.bitSplitPagamento));
            throw new SyntaxError(3, 12);
        } catch (Exception e) {
            logger.error("Erro no bit= ".concat(this.bitSplitPagamento));
            logger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * Retorna o campo 'Valor da Taxa' do produto.
     * 
     * @param valorTaxa String
     * @return Valor da Taxa
     * @throws Exception Exception 
     */
    protected BigDecimal getValorTaxa(String valorTaxa) throws Exception {
        if(valorTaxa == null || valorTaxa.isEmpty()) {
            return new BigDecimal(-1);
        }
        
        try {
            return new BigDecimal(valorTaxa).movePointLeft(LEFT_POINT_VALORES);
        } catch (NumberFormatException nfe) {
            logger.error("Erro na captura de produtos da transacao. Campo 'Valor Taxa' possui caracter inválido. Erro no bit= ".concat(this.bitSplitPagamento));
            throw new SyntaxError(3, 12);
        } catch (Exception e) {
            logger.error("Erro no bit= ".concat(this.bitSplitPagamento));
            logger.error(e.getMessage());
            throw e;
        }
    }

    /**
     * Replaces every '||' with '| |' so that empty attributes are kept by the
     * split function, then splits the product on '|'.
     * Returns the array of attributes of the product or throws an exception
     * if the number of attributes is different from what was expected.
     * 
     * @param products String
     * @return Array de atributos do produto
     * @throws SyntaxError SyntaxError
     */
    protected String[] getAtributosProdutoTransacao(String products) throws SyntaxError {
        // Without this replacement, split would drop trailing empty strings and "a||b" would still
        // give 3 parts; "| |" keeps the slot, and the trims done by the callers turn it back into
        // an empty value. Every pipe followed by another pipe is padded, so runs of any length
        // keep all their slots.
        String tudoJunto = products.replaceAll("\\|(?=\\|)", "| ");
        String[] attrs = tudoJunto.split("\\|");

        // Every product string ends with '|', per serializa, and trailing empties are dropped, so
        // exactly 9 fields are expected: type, code, quantity, unit value, name, subseller,
        // interest, rate percent and fee.
        if (attrs.length != 9) {
        logger.error("Erro na captura de produtos da transacao. Numero de atributos diferente do esperado (9). Erro no bit= ".concat(this.bitSplitPagamento));
        throw new SyntaxError(3, 6);
        }
        
        return attrs;
    }

    /**
     * Serializa apenas os produtos para split pagamento. E recebe uma
     * lista de produtos e retorna a string no formato pre-definido no CTF.
     * 
     * @param produtos
     * @return String de produtos split pagamento, cada um precedido de seu tamanho com 4 digitos
     */
    public String serializa(List<ProdutoSplitPagamento> produtos) {
        String tempString;
        StringBuffer sb = new StringBuffer();
        for (ProdutoSplitPagamento produtoSplitPagamento : produtos) {
            String valorTaxaTextoString = "|";
            String strJuros = "|";
            tempString = String.valueOf(produtoSplitPagamento.getTipoIdentificacao()) + "|" 
            + valorOuVazio(produtoSplitPagamento.getCodigo()) + "|" 
            + valorOuVazio(produtoSplitPagamento.getQuantidade()) + "|" 
            + StringUtil.completaString(produtoSplitPagamento.getValorUnitario().toString().replaceAll("\\.", ""), 12, '0', StringUtil.COMPLETAR_ESQUERDA)  + "|"
            + valorOuVazio(produtoSplitPagamento.getNome()) + "|"
            + produtoSplitPagamento.getIdSubseller() + "|";
            if (produtoSplitPagamento.getValorJuros() != null) {
                // A null interest and the -1 marker both serialize as an empty attribute; the
                // percentage and fee have no null check and would throw if null.
                strJuros = produtoSplitPagamento.getValorJuros().compareTo(new BigDecimal(-1)) == 0 ? "|" : getValorFormatado(produtoSplitPagamento.getValorJuros(), 12, '0', 3) + "|";
            }
            tempString += strJuros;
            
            tempString += produtoSplitPagamento.getPorcentagemTaxa().compareTo(new BigDecimal(-1)) == 0 ? "|" : produtoSplitPagamento.getPorcentagemTaxa() + "|";
           
            if (produtoSplitPagamento.getValorTaxa().compareTo(new BigDecimal(-1)) != 0) {
                valorTaxaTextoString = getValorFormatado(produtoSplitPagamento.getValorTaxa(), 12, '0', 3) + "|";
            }
    
            tempString += valorTaxaTextoString;
    
            // Each product is prefixed by its length in 4 digits, whereas parse reads 3-digit
            // product lengths, so this output does not round-trip through parseProducts.
            sb.append(FORMAT_4_ZEROS.format(tempString.length())).append(tempString); 
        }
        
        return sb.toString();
    }

    /**
     * A null value is serialized as an empty attribute.
     */
    private String valorOuVazio(Object valor) {
        return valor != null ? String.valueOf(valor) : "";
    }

    /**
     * A null value is serialized as a padded "0".
     */
    private String getValorFormatado(BigDecimal valor, int tamanho, char preenchimento, int direita){
        return valor != null ? StringUtil.completaString(valor.toString().replaceAll("\\.", ""), tamanho, preenchimento, direita):
                StringUtil.completaString("0", tamanho, preenchimento, direita);
    }
}
