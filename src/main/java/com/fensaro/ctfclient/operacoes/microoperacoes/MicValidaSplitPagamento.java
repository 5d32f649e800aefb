/*
 * Copies split-payment data from the integration input into the TEF API input held in the context.
 * It also supplies a MAC address. execute returns UNNECESSARY when the integration list of split
 * products is null or empty. Otherwise it copies the seller id and the product list. For the MAC
 * address it prefers the one in the integration input and falls back to the address of this host's
 * network interface. The context, the integration input and the logger are inherited fields.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

import java.net.InetAddress;
import java.net.NetworkInterface;

public class MicValidaSplitPagamento extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	
	public static final String UNNECESSARY = "UNNECESSARY";

	@Override
	public String execute(Process p) throws ExcecaoNaoLocal {

		if (isSplitPagamentoMissing()) {
			logger.info("Sem informações de split de pagamento.");
			return UNNECESSARY;
		}

		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		
		entradaApiTefC.setProdutoSplitPagamentoSellerId(entradaIntegracao.getProdutoSplitPagamentoSellerId());
		entradaApiTefC.setProdutosSplitPagamento(entradaIntegracao.getProdutosSplitPagamento());
		
		if (entradaIntegracao.getProdutoSplitPagamentoMacAddress() != null) {
			entradaApiTefC.setMacAddress(entradaIntegracao.getProdutoSplitPagamentoMacAddress());
		} else {
			// This can store null, because getMacAddress returns null when the lookup fails.
			entradaApiTefC.setMacAddress(getMacAddress());
		}

		return SUCCESS;

	}

	/**
	 * Resolves the local host address and finds the network interface bound to it. It renders that
	 * interface's hardware address as uppercase hex with no separators, so bytes 0x0A and 0x1B
	 * give "0A1B". Any exception is only logged and yields null; this includes a null interface or
	 * a null hardware address failing on dereference.
	 */
	protected String getMacAddress() {
		try {
			InetAddress ip;
			ip = InetAddress.getLocalHost();
			logger.info("Current IP address : " + ip.getHostAddress());

			NetworkInterface network = NetworkInterface.getByInetAddress(ip);

			byte[] mac = network.getHardwareAddress();
			
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mac.length; i++) {
				// %02X writes each byte as exactly two hex digits. The extra %s with an empty
				// argument adds nothing.
				sb.append(String.format("%02X%s", mac[i], ""));
			}

			String macStr = sb.toString();

			logger.info("Current MAC address : " + macStr);

			return macStr;
		} catch (Exception e) {
			logger.info("Erro na captura do mac address.");
		}

		return null;
	}

	private boolean isSplitPagamentoMissing() {
		return entradaIntegracao.getProdutosSplitPagamento() == null
				|| entradaIntegracao.getProdutosSplitPagamento().isEmpty();
	}

}
