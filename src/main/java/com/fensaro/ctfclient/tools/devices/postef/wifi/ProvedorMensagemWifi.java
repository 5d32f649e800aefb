/*
 * Reads one framed message from a socket and sends one reply on it, closing the connection after
 * the reply. getProtocolo parses a header from the socket's input stream, reads exactly the body
 * length the header gives, and builds a Protocolo from header and body. It caches the result, so
 * later calls return the same object without reading again. enviar writes a String reply and then
 * runs closeSocket, so the socket can't be used once a reply is sent.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.devices.postef.ProvedorMensagemHandler;
import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;

public class ProvedorMensagemWifi extends ProvedorMensagemHandler<Socket> {

	private Protocolo protocolo;
	private MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);
	
	public ProvedorMensagemWifi(TipoMensagem tipo, Socket socket) {
		super(tipo, socket);
	}

	public Protocolo getProtocolo() {
		if(protocolo != null) {
			return protocolo;
		}
		
		// A failed read leaves protocolo null, so the next call tries to parse a fresh header from
		// the stream.
		try {
			final Socket s = getProvedor();
			Protocolo.Header header = Protocolo.header(s.getInputStream()); 
			logger.info("mensagem recebida: " + header);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int tam = 0;
			final int tamanhoMensagem = header.getTamanhoMensagem();
			// The buffer is capped at 8192 bytes; a body of 20000 bytes is read in chunks of at
			// most 8192, 8192 and 3616. A size of 0 skips the loop and gives an empty body.
			byte[] buffer = new byte[Math.min(tamanhoMensagem, 8192)];
			while(tam < tamanhoMensagem) {
				int lido = s.getInputStream().read(buffer, 0, Math.min(buffer.length, tamanhoMensagem - tam));
				if(lido < 0) {
					throw new IOException("conexao encerrada antes do fim da mensagem");
				}
				tam += lido;
				baos.write(buffer, 0, lido);
			}
			// Decodes with the platform default charset.
			String dados = new String(baos.toByteArray());
			logger.debug("dados recebidos: " + dados);
			return protocolo = Protocolo.build(header, dados);
		} catch (Exception e) {
			logger.error("Erro no processamento de protocolo: " + e.getMessage());
		}
		
		return null;
	}
	
	@Override
	public <Type extends Serializable> void enviar(Type object) {
		// Only String payloads work; any other type throws ClassCastException, which is not caught
		// here.
		String dados = (String) object;
		try {
			getProvedor().setKeepAlive(true);
			OutputStream outputStream = getProvedor().getOutputStream();
			outputStream.write(dados.getBytes());
			outputStream.flush();
			closeSocket(getProvedor());
		} catch (IOException e) {
			logger.error("Nao foi possivel enviar mensagem: " + e.getMessage());
		}
	}
	
	private void closeSocket(Socket socket) {
		if(socket != null) {
			try {
				logger.debug("socket close");
				// Half-closes the output and then drains the input until the peer closes its side,
				// before the socket is fully closed. Any error in this sequence is ignored.
				socket.shutdownOutput();
				try {
					byte[] b = new byte[4];
					int len;
					while((len = socket.getInputStream().read(b)) > 0) {
						logger.debug("aguardando close: " + len);
					}
				} catch (Exception e) { }
				socket.close();
				logger.debug("socket close ok");
			}
			catch (Exception ex) { }
		}
	}
}
