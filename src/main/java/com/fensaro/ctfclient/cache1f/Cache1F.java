/*
 * Keeps BIN ranges with cached query results in cache1f.dat in the working directory, using the
 * storage of PersistenciaObjetos. A range is added from an approved generic-query response that
 * carries a BIN range of 12 or more characters. Later approved responses for cards in that range
 * add results for other product codes to its Buffer1F. Lookups scan ranges by id for a match on
 * BIN, application and entry mode. All callers share the singleton and the static enabled flag,
 * and null in the flag means caching was never configured.
 */
package com.fensaro.ctfclient.cache1f;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.CardApplicationTypeEnum;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.Response;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.excecoes.ExcecaoObjetoInexistente;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.PersistenciaObjetos;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

class Cache1F extends PersistenciaObjetos {

    private static final String NAME = "cache1f.dat";
    private static final String PATH = String.format("%s%s", ControladorConfCTFClient.getDiretorioTrabalho(), NAME);
    
    /**
     * Null until set by getInstance(Boolean) or limparCache1F; Cache1FUtil treats null as "not
     * configured".
     */
    private static Boolean cache1fHabilitado;
    private static Cache1F instance;

    protected static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Cache1F.class);
   
    private Cache1F(Boolean cache1fHabilitado) throws ExcecaoNaoLocal {
        super(PATH);
        Cache1F.cache1fHabilitado = cache1fHabilitado;
    }
    
    /**
     * Creates the instance on the first call and otherwise only updates the enabled flag, so every
     * call applies the value it is given.
     */
    protected static Cache1F getInstance(Boolean cache1fHabilitado) throws ExcecaoNaoLocal {
        if(instance == null){
        	instance = new Cache1F(cache1fHabilitado);
        }else{
        	Cache1F.cache1fHabilitado = cache1fHabilitado; 
        }
    	return instance;
    }
    
    /**
     * With no instance yet, loads only when the file exists and then marks the cache enabled; a
     * missing file raises ExcecaoObjetoInexistente with code CCH01.
     */
    protected static Cache1F getInstance() throws ExcecaoNaoLocal, ExcecaoObjetoInexistente {
        if(instance == null){
        	if(!Files.exists(Paths.get(PATH))){
        		throw new ExcecaoObjetoInexistente("CCH01", "Arquivo cache1f não existe");
        	}
        	instance = Cache1F.getInstance(true);
        }
    	return instance;
    }
    
    protected void incluirRange1F(final EntradaApiTefC entrada, final SaidaApiTefC saida, OperationEnum operacao, Object fields)
    		throws ExcecaoNaoLocal {
    	 		
    	String produto;
   	 
    	// The product key is the entry's product code when present, otherwise the application
    	// alias, the same key that update and lookup use.
    	if(entrada.getCodigoProduto() != null) {
    		produto = String.valueOf(entrada.getCodigoProduto());
    	} else {
    		produto = operacao.getApplication().getAlias();
    	}
    	
    	// The subfield is removed before validation, so fields must be a Response with non-null
    	// output or the cast fails.
    	removeSubCampos1F(fields);
    	
    	if(isOperacao1FValida(operacao, saida, fields)) {    		
    		logger.debug("incluirRange1F :: Aplicacao: {}", operacao.getApplication());
        	logger.debug("incluirRange1F :: Codigo Produto: {}", produto);

        	Buffer1F buffer1F = new Buffer1F(entrada.getModoEntrada());
        	buffer1F.incluirBuffer1F(produto, fields);
        	
        	// The id is the number of stored ranges plus one, giving the sequence 1..n that
        	// buscaRange1F scans. The range text is split after six digits: "123456123499" gives
        	// initial BIN 123456 and final BIN 123499.
        	Range1F range = new Range1F(
        	        (getHash().size() + 1),
        	        Integer.parseInt(saida.getRangeDeBins().substring(0, 6)),
        	        Integer.parseInt(saida.getRangeDeBins().substring(6, saida.getRangeDeBins().length())),
        	        operacao.getApplication(),
		            saida.getCodigoVanAlfa(),
		            saida.getCodigoBandeiraCTF(),
		            buffer1F);
        	
        	save(range.getId(), range);
        	this.persist(true);
    	}  
    }
    
    private void removeSubCampos1F(Object res){
    	Response response = (Response) res;
    	
    	response.setOutput(removeSubcampoSaida("0143", response.getOutput()));    
    }
	
	/**
	 * Expects a 4-character tag, a 4-digit length and then that many data characters. For
	 * "AB01430003XYZCD" the tag is at 2, the length "0003" sits at 6..10 and the data ends at 13.
	 * The segment "01430003XYZ" is removed, leaving "ABCD".
	 */
	private String removeSubcampoSaida(String subCampo, String output) {
    	if (output.contains(subCampo)) {
    		final int idxSubCampo = output.indexOf(subCampo);
    		final int INICIO_TAG = output.indexOf(subCampo);
    		final int INICIO_DADO = INICIO_TAG + 8;
    		final int TAM_DADO = Integer.parseInt(output.substring(INICIO_TAG + 4, INICIO_DADO));
    		final int FIM_SUBCAMPO = INICIO_DADO + TAM_DADO;
    		output = output.replace(output.substring(idxSubCampo, FIM_SUBCAMPO), "");
    	}
    	return output;
    }
	
	/**
	 * Only approved responses are added; the buffer keeps the first result per product code, and a
	 * persistence error is logged rather than thrown.
	 */
	protected void atualizaBufferRange1F(Range1F r1F, EntradaApiTefC entrada, SaidaApiTefC saida, OperationEnum operacao, Object fields)
			throws ExcecaoNaoLocal {
		try {
			if(isTransacaoAprovada(saida)){
				String produto = entrada.getCodigoProduto() != null ? 
	                    String.valueOf(entrada.getCodigoProduto()) : 
	                	operacao.getApplication().getAlias();
							
				logger.trace("atualizaBufferRange1F :: Inicio");
				r1F.getBuffer1F().incluirBuffer1F(produto, fields);
				this.persist(true);
				logger.trace("atualizaBufferRange1F :: buffer Persistido");
			}
		} catch (ExcecaoNaoLocal e) {
			logger.error("atualizaBufferRange1F ::Não foi possivel persistir buffer no range1f", e);
		}
	}
    
    /**
     * Takes the first six PAN digits as the BIN, so a number shorter than six digits finds
     * nothing. A range matches when the BIN lies within its inclusive bounds and both the
     * application and the entry mode are equal.
     */
    protected Range1F buscaRange1F(String numeroCartao, CardApplicationTypeEnum aplicacao, ModoEntrada modo) {
    	logger.trace("buscaRange1F :: Inicio");
    	if(numeroCartao != null && numeroCartao.length() >= 6){
	    	int bin = Integer.parseInt(numeroCartao.substring(0, 6));
	    	try{
		    	// Walks ids 1..size in order and returns the first match; a NullPointerException
		    	// from any entry ends the search with no result.
		    	for(int i = 1; i <= this.getHash().size(); i++){
		    		Range1F range1f = (Range1F)this.get(i);
		    		if(range1f != null && (bin >= range1f.getBinInicial() && bin <= range1f.getBinFinal()) &&
					  range1f.getApplication().equals(aplicacao) && range1f.getBuffer1F().getModoEntrada().equals(modo)){
		    			logger.debug("buscaRange1F :: bin: {} application: {}", bin, aplicacao.getAlias());
		    			return range1f;
		    		}
		    	}
	    	}catch(NullPointerException e){
	    		// objeto nulo encerra a busca
	    	}
    	}
    	logger.trace("buscaRange1F :: não encontrado ou não existe");
    	return null;
    }
    
    /**
     * Deletes the stored data; when no instance exists yet, the NullPointerException is only
     * logged. The flag is set afterwards in every case.
     */
    protected static void limparCache1F(Boolean isCache1fHabilitado) {   	 
    	logger.trace("limparCache1F :: Inicio");
    	try {
    		instance.delete();
		} catch (NullPointerException e) {
			logger.warn("limparCache1F :: instancia cache1f inexistente");
		} catch (IOException e) {
			logger.error("limparCache1F :: arquivo não existe {}",e.getMessage());
		}  	
    	Cache1F.cache1fHabilitado = isCache1fHabilitado;
    	logger.trace("limparCache1F :: Fim ");
    }
    
    /**
     * Qualifies only approved credit or debit/voucher operations that allow cache1f, with a BIN
     * range of at least 12 characters and no additional-info or positive-confirmation buffer in
     * the response.
     */
    private boolean isOperacao1FValida(OperationEnum operacao, SaidaApiTefC saida, Object fields){
    	return 
    			fields != null &&
    			isTransacaoAprovada(saida) && 
    			saida.getRangeDeBins() != null  &&
    			saida.getRangeDeBins().length() >= 12 &&
    			ArrayUtils.isEmpty(saida.getInformacoesAdicionaisBuffer()) &&
    			StringUtils.isEmpty(saida.getConfirmacaoPositivaBuffer()) &&
    			operacao.isPermiteCache1f() &&
    			(CardApplicationTypeEnum.CREDIT.equals(operacao.getApplication()) || 
    			 CardApplicationTypeEnum.DEBIT_OR_VOUCHER.equals(operacao.getApplication()));
    			
    }
    
    /**
     * Approved means return code 0, error code "0000" and no request to read the card again.
     */
    private boolean isTransacaoAprovada(SaidaApiTefC saida){
    	return saida.getRetorno() == 0 &&
    		   "0000".equals(saida.getCodigoErro()) && 
    		   !saida.isRefazerLeituraCartao();
    }
    
    protected static Boolean isCache1fHabilitado() {
		return cache1fHabilitado;
	}
}
