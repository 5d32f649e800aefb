/*
 * Reads document and CMC7 codes typed in as keystrokes, through the shared ProtocoloTecladoPC
 * keyboard protocol. setFrame must be called first: it parses the prefix and suffix strings into
 * key-code arrays and registers this object as a listener for sequences framed by them.
 * codigoDigitado turns each captured key sequence into text and reports it as a document or a CMC7
 * code. liberaRecursos removes the listener.
 */
package com.fensaro.ctfclient.tools.devices.tecpoint;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.LeitorDocumento;
import com.fensaro.ctfclient.tools.devices.generic.EventoSequenciaTeclado;
import com.fensaro.ctfclient.tools.devices.generic.ProtocoloTecladoPC;
import com.fensaro.ctfclient.tools.devices.generic.ProtocoloTecladoPCListener;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

public class LeitorDocumentoTecpointTL840 extends LeitorDocumento implements ProtocoloTecladoPCListener{
	private ProtocoloTecladoPC proto;
	private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(LeitorDocumentoTecpointTL840.class);

	private String prefixoStr;
	private String sufixoStr;

	/**
	 * prefixo and sufixo are key codes separated by '#', such as "2#3", which becomes {2, 3}. They
	 * are parsed only in setFrame.
	 */
	public LeitorDocumentoTecpointTL840(String prefixo, String sufixo) throws ExcecaoPerifericos {
		prefixoStr = prefixo;
		sufixoStr = sufixo;
	}

	@Override
	public void setFrame(Frame tc) {
		int g = 0;
		int []prefixo;
		int []sufixo;
		int []seqTeclas;
		StringTokenizer st;
		st = new StringTokenizer(prefixoStr,"#");
		StringTokenizer st1 = new StringTokenizer(sufixoStr,"#");
		prefixo = new int[st.countTokens()];
		sufixo = new int[st1.countTokens()];
		while(st.hasMoreTokens()) {
			// A token that is not an integer throws NumberFormatException out of setFrame, since
			// only ExcecaoPerifericos is caught.
			prefixo[g++] = Integer.parseInt(st.nextToken());
		}
		g = 0;
		while(st1.hasMoreTokens()) {
			sufixo[g++] = Integer.parseInt(st1.nextToken());
		}
		// Only these key codes are accepted into a captured sequence.
		seqTeclas = new int[]{KeyEvent.VK_0, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3,
							  KeyEvent.VK_4, KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7,
							  KeyEvent.VK_8, KeyEvent.VK_9, 13, KeyEvent.VK_SHIFT,
				                  KeyEvent.VK_COMMA, KeyEvent.VK_PERIOD, KeyEvent.VK_SEMICOLON,
				                  272, 300, 302,
				                  315
		};
		try {
			proto = ProtocoloTecladoPC.getInstancia(tc);
			// If registration fails, the error is only logged, proto stays unset and no codes will
			// arrive.
			proto.addProtocoloTecladoPCListener(prefixo,sufixo,120,seqTeclas,this);
		} catch (ExcecaoPerifericos e) {
			logger.error("Não foi possível adicionar ouvinte: "+e.getMessage());
			return;
		}
	}

	@Override
	public void codigoDigitado(EventoSequenciaTeclado e) {
		int []seqCapturada = e.getSeqLida();
		int numCaracteres = e.getNumCaracteresDigitados();
		boolean numeros = true;
		String saida = "";
		for(int i = 0;i < numCaracteres;i++) {
			switch(seqCapturada[i]) {

			  case KeyEvent.VK_0:
			  case KeyEvent.VK_1:
			  case KeyEvent.VK_2:
			  case KeyEvent.VK_3:
			  case KeyEvent.VK_4:
			  case KeyEvent.VK_5:
			  case KeyEvent.VK_6:
			  case KeyEvent.VK_7:
			  case KeyEvent.VK_8:
			  case KeyEvent.VK_9:
				// VK_0 to VK_9 have the same values as the characters '0' to '9', so the cast
				// gives the digit itself.
				saida+=(char)seqCapturada[i];
				continue;

			  case KeyEvent.VK_SEMICOLON:
			  case 315:
				saida+=";";
				break;

			  case KeyEvent.VK_COMMA:
			  case 300:
				saida+="<";
				break;

			  case KeyEvent.VK_PERIOD:
			  case 302:
				saida+=">";
				break;
			  default:
				// Keys with no case here, such as VK_SHIFT, 13 and 272, are dropped and don't
				// affect numeros.
				continue;
			}
			// a separator was read, so the code is not purely numeric
			numeros = false;
		}
		if(numeros == false){
			// Any code with separators must be at least 34 characters long. For example,
			// "<12345678<" has 10 and is reported as PER86.
			if(saida.length() < 34){
				erroOcorrido("PER86", TIPO_CMC7);
				return;
			}
		}

		codigoLido(saida, numeros ? TIPO_DOCUMENTO : TIPO_CMC7);
	}

	@Override
	public void desabilita() throws ExcecaoPerifericos {
		setHabilitado(false);
		super.desabilita();
	}

	@Override
	public void habilita() throws ExcecaoPerifericos {
		// Only the flag is set here; the listener stays registered from setFrame until
		// liberaRecursos.
		setHabilitado(true);
	}

	@Override
	public void liberaRecursos() throws ExcecaoPerifericos {
		desabilita();
		super.liberaRecursos();
		if(proto!=null) {
			proto.removeProtocoloTecladoPCListener(this);
		}
	}
}
