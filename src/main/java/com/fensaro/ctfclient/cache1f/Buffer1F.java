/*
 * Holds cached results for one card entry mode, keyed by product code; Cache1F creates one per BIN
 * range and serializes it together with the range.
 */
package com.fensaro.ctfclient.cache1f;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class Buffer1F implements Serializable {

    private static final long serialVersionUID = 1L;

    protected static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Buffer1F.class);

    private ModoEntrada modoEntrada;
    /**
     * The first value stored for a product code wins: incluirBuffer1F ignores later results for
     * the same code, so an entry is never overwritten here.
     */
    private Map<String, Object> buffer;

    public Buffer1F(ModoEntrada modoEntrada) {
        this.modoEntrada = modoEntrada;
        this.buffer = new HashMap<String, Object>();
    }
    
    public void incluirBuffer1F(String codigoProduto, Object res) {
    	
    	if(buffer.containsKey(codigoProduto)){
    		logger.trace("incluirBuffer1F :: Buffer 1F já existente");
    	} else {
    		logger.debug("incluirBuffer1F :: Codigo Produto: {}", codigoProduto);
            buffer.put(codigoProduto, res);
    	}    	
    }

    /**
     * Returns null when nothing is cached for the code.
     */
    public Object buscarBuffer1F(String codigoProduto) {
    	return buffer.get(codigoProduto);
    }

    public ModoEntrada getModoEntrada() {
        return this.modoEntrada;
    }

    public void setModoEntrada(ModoEntrada modoEntrada) {
        this.modoEntrada = modoEntrada;
    }
}
