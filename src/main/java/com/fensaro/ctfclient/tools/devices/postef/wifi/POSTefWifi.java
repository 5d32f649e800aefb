/*
 * Listens for POSTEF Wi-Fi devices on TCP port 3000 in a background thread. Each accepted socket
 * becomes a ProvedorMensagemWifi, which is passed to the inherited handler. The payment and result
 * hooks answer through ConsultaPagamentoPOSTefWifi and RespostaPagamentoPOSTefWifi. conecta() must
 * run before any device can connect, and desconecta() closes the listening socket so the accept
 * loop ends.
 */
package com.fensaro.ctfclient.tools.devices.postef.wifi;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.model.TipoMensagem;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * POSTEF, dispositivo remoto que será utilizado para realizar o pagamento
 */
public class POSTefWifi extends POSTef<ProvedorMensagemWifi> {

	private ServerSocket server;
	private MinoniaLogger logger;

	public POSTefWifi() {
		logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(
				POSTefWifi.class);
	}

	@Override
	public void conecta() {

		new Thread() {
			@Override
			public void run() {

				try {
					// If binding fails, for example because the port is in use, the catch below
					// only logs, this code never sets inicializado, and the thread exits.
					server = new ServerSocket(3000);
					setInicializado(true);

					while (isInicializado()) {
						// accept() blocks. Each connection is handled on this same thread before
						// the next accept() call.
						Socket socket = server.accept();
						logger.debug("socket recebido...");
						ProvedorMensagemWifi gerenciadorMensagem = new ProvedorMensagemWifi(
								TipoMensagem.pagamento_postef, socket);
						handler(gerenciadorMensagem);
					}

				} catch (Exception e) {
					logger.error("Erro ao conectar o POSTEF WIFI: "
									+ e.getMessage());
				}

			}
		}.start();
	}

	@Override
	public void desconecta() {
		super.desconecta();

		// The field is copied to a local so that the null check and close() use the same
		// reference. Closing the socket makes a blocked accept() throw, which ends the loop in
		// conecta() through its catch.
		ServerSocket server = this.server;
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
				;// não fazemos nada
			}
		}

	}

	/**
	 * Realiza o correto tratamento dos dados enviados pelo dispositivo remoto
	 * para realizar a consulta e pagamento.
	 */
	@Override
	protected synchronized void handlerPagamentoPOSTef(
			ProvedorMensagemWifi gerenciadorMensagem) {
		// The base class runs first, so the pending payment and its timestamp read below come from
		// the state it leaves.
		super.handlerPagamentoPOSTef(gerenciadorMensagem);
		this.execute(new ConsultaPagamentoPOSTefWifi(gerenciadorMensagem,
				getPagamentoPendente(), getTimestampPagamento()));
	}

	@Override
	protected synchronized void handlerResultadoPagamento(
			ProvedorMensagemWifi gerenciadorMensagem) {
		super.handlerResultadoPagamento(gerenciadorMensagem);
		// synchronized on this instance, so a result and a query from different connections are
		// not processed at the same time by these two hooks.
		this.execute(new RespostaPagamentoPOSTefWifi(gerenciadorMensagem, this,
				getPosTefListener()));
	}
}
