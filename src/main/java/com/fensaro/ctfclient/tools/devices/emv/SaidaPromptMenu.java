/*
 * Reads the index chosen in a menu prompt from a byte reply. It logs the buffer in hex, then takes
 * the value tagged ConstantesAbecs.PP_VALUE through ProtocoloAbecs.getValorParam. The return code
 * is stored separately by setRetorno.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class SaidaPromptMenu {
    private int indice;
    
    private int retorno;
    private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
    
    public void setRespostaDLLAbecs(byte buffer[]) {
      try {
          // An empty buffer only logs a warning and leaves indice as it was; a null buffer throws
          // here and is logged by the outer catch.
          if (buffer.length != 0) {
              logger.debug("Buffer SaidaPromptMenu: " + StringUtil.byteArrayToSpacedHexStr(buffer));
              
              String valorParam = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_VALUE, buffer);
              
              // A missing value and text that Integer.parseInt rejects both set indice to 0.
              if (valorParam != null) {
                  try {
                      indice = Integer.parseInt(valorParam);
                      
                  } catch (Exception e) {
                      indice = 0;
                  }
              } else {
                  indice = 0;
              }
              
          } else {
              logger.warn("Buffer 'SaidaPromptMenu' em branco!");
          }
      } catch (Throwable e) {
          logger.error("Nao foi possivel montar SaidaPromptMenu: " + e.getMessage());
      }
    }

    @Override
    public String toString() {
        return String.format("retorno=%s, indice=%s", retorno, indice);
    }

    public int getIndice() {
        return indice;
    }

    public int getRetorno() {
        return retorno;
    }

    public void setRetorno(int retorno) {
        this.retorno = retorno;
    }
}
