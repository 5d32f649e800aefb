/*
 * Collects seller, order and product data for a split payment and turns it into one
 * length-prefixed text stream. Callers set sellerId and orderId, add products with addProdutos,
 * may check them with isEntradaSplitValida, then call streamSplitCompleta, which joins the two ids
 * with the output of serializaProdutos. The product list is shared by these methods until
 * limpaListaProdutos empties it. A missing optional fee travels as -1 from addProdutos to
 * serializaProdutos, where it becomes an empty field.
 */
package br.com.minonia.mobile.libctfclient.sdk.control;

import br.com.minonia.libctfclient.config.logger.LogBackContext;
import br.com.minonia.mobile.libctfclient.sdk.model.ProdutoSplitPagamento;

import com.fensaro.ctfclient.tools.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * Classe que controla os dados a serem utilizado na Funcao de Automacao de Acesso "Split Pagamento"
 *
 */
public class SplitPagamentoIntegracao {
	private String orderId;
	private String sellerId;
	Logger logger = LogBackContext.Companion.getInstance().getLoggerFactory().getLogger("SDK");
	/**
	 * Filled only by addProdutos, which never adds null, and read in insertion order by
	 * serializaProdutos.
	 */
	private final List<ProdutoSplitPagamento> produtosSplitPagamento = new ArrayList<>();

	
	/**
	 * codigo, descricao and idSubSeller must be non-null because they are trimmed first; a name or
	 * sub-seller id of only spaces therefore trims to empty and is rejected with an Exception
	 * before anything is added.
	 */
	public void addProdutos(String codigo, Integer qtd, BigDecimal valUnitario, String descricao, String idSubSeller, BigDecimal valJuros, BigDecimal percTaxa, BigDecimal valTaxa) throws Exception{
		logger.info("addProdutos [" + codigo + "," + qtd + "," + valUnitario + "," + descricao + "," + idSubSeller + "," + valJuros + "," + percTaxa + "," + valTaxa + ",]");
		
		ProdutoSplitPagamento produto = new ProdutoSplitPagamento();
		produto.setTipoIdentificacao(4);
		produto.setCodigo(codigo.trim());
		produto.setQuantidade(qtd);
		produto.setValorUnitario(valUnitario);
		produto.setNome(getDescricaoProduto(descricao.trim()));
		produto.setIdSubseller(getIdSubseller(idSubSeller.trim()));
		// A null fee is stored as -1, which serializaProdutos writes as an empty field.
		if(valJuros == null){
			produto.setValorJuros(new BigDecimal(-1));
		}else{
			produto.setValorJuros(valJuros);
		}
		if(percTaxa == null){
			produto.setPorcentagemTaxa(new BigDecimal(-1));
		}else{
			produto.setPorcentagemTaxa(percTaxa);
		}
		if(valTaxa == null){
			produto.setValorTaxa(new BigDecimal(-1));
		}else{
			produto.setValorTaxa(valTaxa);
		}
		
		produtosSplitPagamento.add(produto);
	}
	
	protected String getDescricaoProduto(String strDescricao) throws Exception{
		logger.info("getDescricaoProduto " + strDescricao);
		// Callers pass an already trimmed value, so this also rejects blank names.
		if(strDescricao == null || strDescricao.length() == 0) {
			logger.error("getDescricaoProduto Nome do produto inválido");
			throw new Exception("Nome do produto inválido");
		}
		return strDescricao;
	}
	
	protected String getIdSubseller(String strIdSub) throws Exception{
		logger.info("getIdSubseller " + strIdSub);
		if(strIdSub== null || strIdSub.length() == 0){
			logger.error("getIdSubseller Campo ID Subseller é obrigatório");
			throw new Exception("Campo ID Subseller é obrigatório");
		}
		return strIdSub;
	}

	/**
	 * Only the products are dropped; sellerId and orderId stay set for the next list.
	 */
	public void limpaListaProdutos(){
		logger.info("limpaListaProdutos");
		if(produtosSplitPagamento != null){
			produtosSplitPagamento.clear();
		}
	}
	
	public int getTamanhoListaProdutos(){
		logger.info("getTamanhoListaProdutos");
		if(produtosSplitPagamento != null){
			return produtosSplitPagamento.size();
		}
		return 0;
	}
	
	/**
	 * Each record is tipo|codigo|quantidade|valor|nome|idSubseller|juros|taxa%|valorTaxa| and is
	 * prefixed with its own length as three digits, so a 45-character record starts with "045".
	 * With no products the result is "".
	 */
	public String serializaProdutos(){
		StringBuilder bufferStream = new StringBuilder();
		DecimalFormat df = new DecimalFormat("000");
		logger.info("serializaProdutos");

		if(produtosSplitPagamento == null) {
			logger.error("serializaProdutos produtosSplitPagamento == null");
			return null;
		}
		
		for (ProdutoSplitPagamento produtoSplitPagamento : produtosSplitPagamento) {
    	    StringBuilder bufferInfo = new StringBuilder();
    	    
    	    bufferInfo.append(String.valueOf(produtoSplitPagamento.getTipoIdentificacao()));
    	    bufferInfo.append("|");
    	    bufferInfo.append(produtoSplitPagamento.getCodigo());
    	    bufferInfo.append("|");
    	    bufferInfo.append(produtoSplitPagamento.getQuantidade());
    	    bufferInfo.append("|");
    		// Removing the dot means the scale sets the implied decimals: 12.50 becomes "1250" but
    		// 12.5 becomes "125" before padding to 12 with '0'.
    		bufferInfo.append(StringUtil.completaString(produtoSplitPagamento.getValorUnitario().toString().replaceAll("\\.", ""), 12, '0', StringUtil.COMPLETAR_ESQUERDA));
    		bufferInfo.append("|");
    	    bufferInfo.append(produtoSplitPagamento.getNome());
    	    bufferInfo.append("|");
    	    bufferInfo.append(produtoSplitPagamento.getIdSubseller());
    	    bufferInfo.append("|");
    	    // compareTo rather than equals, so -1 with any scale still counts as "not given"; only
    	    // the separator is written.
    	    if(produtoSplitPagamento.getValorJuros().compareTo(new BigDecimal(-1)) == 0){
    	    	bufferInfo.append("|");
    	    }else{
        		bufferInfo.append(getValorFormatado(produtoSplitPagamento.getValorJuros(), 12, '0', 3));
    	    	bufferInfo.append("|");
    	    }
    	    if(produtoSplitPagamento.getPorcentagemTaxa().compareTo(new BigDecimal(-1)) == 0){
    	    	bufferInfo.append("|");
    	    }else{
    	    	// Unlike the two monetary fees, the percentage keeps its dot and is not padded.
    	    	bufferInfo.append(produtoSplitPagamento.getPorcentagemTaxa());
    	    	bufferInfo.append("|");
    	    }
    	    if(produtoSplitPagamento.getValorTaxa().compareTo(new BigDecimal(-1)) == 0){
    	    	bufferInfo.append("|");
    	    }else{
        		bufferInfo.append(getValorFormatado(produtoSplitPagamento.getValorTaxa(), 12, '0', 3));
        	    bufferInfo.append("|");
    	    }
    	    
    	    logger.info("serializaProdutos bufferInfo = " + bufferInfo.toString());
    	    // The prefix is the record length in characters, counted after every field and
    	    // separator has been appended.
    	    bufferStream.append(df.format(bufferInfo.length()));
    	    bufferStream.append(bufferInfo.toString());
		}
		return bufferStream.toString();
	}
	
	/**
	 * The dot is removed as in the unit value; a null value is padded from "0".
	 */
	private String getValorFormatado(BigDecimal val, int tam, char complemento, int esquerda){
		if(val != null){
			return StringUtil.completaString(val.toString().replaceAll("\\.", ""), tam, complemento, esquerda);
		}
		return StringUtil.completaString("0", tam, complemento, esquerda);
	}
	
	/**
	 * Checa se a entrada é valida.
	 * @return <code>true</code> se a entrada for valida.
	 */
	public Boolean isEntradaSplitValida() {
		int status;
		
		status = 0;
		
		// sellerId is checked first, so when both ids are missing only code 1 is reported.
		if ((sellerId == null) || (sellerId.length() == 0)) {
			status = 1;
			//OrderId
		} else if ((orderId == null) || (orderId.length() == 0)) {
			status = 2;
		}
		// Lista de produtos: a falta de produtos prevalece sobre os demais codigos
		boolean possuiProduto = false;
		// Any single non-null entry is enough for the list to count as having products.
		for (int count = 0; count < produtosSplitPagamento.size(); count++) {
			if (produtosSplitPagamento.get(count) != null) {
				possuiProduto = true;
				break;
			}
		}
		if (!possuiProduto) {
			status = 3;
		}
		if (status > 0) {
			logger.error("isEntradaSplitValida invalido");
			logger.error("isEntradaSplitValida " + mensagemSplitInvalido(status));
			return false;
		} else {
			logger.info("isEntradaSplitValida valido");
			return true;
		}
	}
	
	/**
	 * sellerId and orderId must be non-null, since their lengths are read; isEntradaSplitValida
	 * checks this. The seller id gets a two-digit length prefix and the order id a three-digit
	 * one, so "ABC" and "12345" give "03ABC00512345" followed by the products.
	 */
	public String streamSplitCompleta() {
		DecimalFormat dfSellerId = new DecimalFormat("00");
		DecimalFormat dfOrderId = new DecimalFormat("000");
		String strStream = "";
		String strSellerId = "";
		String strOrderId = "";
		String strListaProdutos = "";
		
		strSellerId = dfSellerId.format(sellerId.length()) + sellerId;
		strOrderId = dfOrderId.format(orderId.length()) + orderId;
		strListaProdutos = serializaProdutos();
		
		strStream = strSellerId + strOrderId + strListaProdutos;
		
		logger.info("streamSplitCompleta = " + strStream);	
		return strStream;
	}
	
	public String getOrderId() {
		return orderId;
	}

	public String getSellerId() {
		return sellerId;
	}

	/**
	 * Busca a mensagem que corresponde ao codigo da mensagem de erro.
	 * @param codigo codigo da mensagem de erro
	 * @return mensagem de erro ou nulo
	 */
	public String mensagemSplitInvalido(int codigo) {
		// Codes 1 to 3 are the ones isEntradaSplitValida sets; any other code returns null.
		switch(codigo) {
			case 1:
				return "Para avançar é necessário informar o Seller Id!";
			
			case 2:
				return "Para avançar é necessário informar o Order Id!";
			
			case 3:
				return "Para avançar é necessário informar os produtos do split!";		
		}
		
		return null;
	}
	
	/**
	 * Atribui um valor ao campo {@link #orderId}.
	 * @param orderId  valor a ser atribuido
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Atribui um valor ao campo {@link #sellerId}.
	 * @param sellerId valor a ser atribuido
	 */
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
}
