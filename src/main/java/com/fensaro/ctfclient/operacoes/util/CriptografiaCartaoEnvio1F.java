/*
 * Encrypts card data through the pinpad's encryptBuffer and writes the encrypted PAN and tracks
 * into the request kept in Contexto. For a typed card only the PAN is encrypted; for other cards
 * track 1, track 2 and the PAN are each handled. Each piece is taken from the request itself when
 * KeyFactory reports a local key. Otherwise it is taken from a secure field of the response, laid
 * out as a two-digit position, a two-digit length and then the data. criptografaBuffer fits a
 * value to a 16-character block, and criptografaDadoEncryptBuffer makes the pinpad call, which
 * needs a BibliotecaPinpad.
 */
package com.fensaro.ctfclient.operacoes.util;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.LeitorCartao;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.devices.emv.SaidaEncryptBufferEMV;
import com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.util.HexaUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class CriptografiaCartaoEnvio1F {

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CriptografiaCartaoEnvio1F.class);

	/**
	 * Needs the request and response already in Contexto. The secure response fields must start
	 * with four digits, or Integer.parseInt throws.
	 */
	public void montaCriptografiaDados(Process processo) throws ExcecaoPerifericos {
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		SaidaEncryptBufferEMV saidaCriptografia = null;
		String bufferACriptografar = null;
		boolean realizaCriptografiaReversa;
		// These two flags are passed to criptografaDadoEncryptBuffer to choose between reverse and
		// normal mode.
		Boolean criptografiaReversa=true;
		Boolean criptografiaNormal=false;
		logger.debug("montaCriptografiaDados :: Tipo Cartao: "+Contexto.getContexto().getCartao());
		logger.debug("montaCriptografiaDados :: isChaveLocal: "+KeyFactory.isChaveLocal());
		if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
			bufferACriptografar = entrada.getPAN();

			if(KeyFactory.isChaveLocal()) {
				// With a local key, reverse mode is used only under secure communication and for a
				// PAN longer than 12 characters.
				if (!ProtocoloBibliotecaCompartilhada.isSecureCommunication() || entrada.getPAN().length() <= 12) {
					realizaCriptografiaReversa = false;
				} else {
					logger.debug("montaCriptografiaDados :: Comunicação segura: utilizando o PAN 3 DES Reverso do cartão digitado");
					realizaCriptografiaReversa = true;
				}
			} else {
				if (saida.getPanSeguroCriptDados() != null) {
					saida.getPanSeguroCriptDados();
					// The payload runs from posicao+3 to posicao+tamanho+3, so it is tamanho
					// characters long, and posicao counts from 1 just after the 4-character
					// header. For example, "0510" plus data gives posicao 5 and tamanho 10, and
					// substring(8, 18) takes the 10 characters starting at the fifth one after the
					// header.
					int posicao = Integer.parseInt(saida.getPanSeguroCriptDados().substring(0, 2));
					int tamanho = Integer.parseInt(saida.getPanSeguroCriptDados().substring(2, 4));
					bufferACriptografar = saida.getTrilha2SeguraCriptDados().substring(posicao + 3, posicao - 1 + tamanho + 4);
				}

				realizaCriptografiaReversa = false;
			}
			saidaCriptografia = criptografaBuffer(processo, bufferACriptografar, realizaCriptografiaReversa);

			// For a typed card the whole criptografaBuffer result is stored, including any clear
			// tail beyond 16 characters.
			entrada.setCartaoCriptografado(saidaCriptografia.getDadosCriptografados());
		} else {

			if (KeyFactory.isChaveLocal()) {
				// Track 1 is encrypted only when present and not blank. Characters 3 to 10 are
				// sent as EBCDIC hex, and the first 16 characters of the result replace those 8
				// characters, with the prefix and the rest kept.
				if (entrada.getTrilha1() != null && !entrada.getTrilha1().trim().equals("")) {
					saidaCriptografia = criptografaDadoEncryptBuffer(processo, HexaUtil.toEBCDICHex(entrada.getTrilha1().substring(3, 11)),criptografiaReversa);
					String dados = saidaCriptografia.getDadosCriptografados().substring(0, 16);

					entrada.setTrilha1Criptografada(entrada.getTrilha1().substring(0, 3) + dados
							+ entrada.getTrilha1().substring(11));
				}
			} else if (saida.getTrilha1SeguraCriptDados() != null) {
				int posicao = Integer.parseInt(saida.getTrilha1SeguraCriptDados().substring(0, 2));
				int tamanho = Integer.parseInt(saida.getTrilha1SeguraCriptDados().substring(2, 4));
				saidaCriptografia = criptografaDadoEncryptBuffer(processo, saida.getTrilha1SeguraCriptDados()
						.substring(posicao + 3, posicao - 1 + tamanho + 4),criptografiaNormal);
				String novoConteudoTrilha1 = saidaCriptografia.getDadosCriptografados();
				// The rebuilt track starts at index 4, so the position and length header is
				// dropped. The encrypted payload replaces the original one between the surrounding
				// parts.
				entrada.setTrilha1Criptografada(
						saida.getTrilha1SeguraCriptDados().substring(4, posicao + 3) + novoConteudoTrilha1 + saida
								.getTrilha1SeguraCriptDados().substring(posicao - 1 + tamanho + 4));
			}

			if (KeyFactory.isChaveLocal()) {
				if (entrada.getInfo() != null && !entrada.getInfo().trim().equals("")) {
					bufferACriptografar = entrada.getPAN();
					String dadoPAN;
					// A PAN shorter than 16 is replaced by the first 16 characters of track 2,
					// with '=' turned into 'D'. A longer PAN is cut to 16. dadoPAN is the text
					// that atualizaTrilha replaces inside track 2.
					if (bufferACriptografar.length() < 16) {
						dadoPAN = entrada.getInfo().substring(0, 16);
						bufferACriptografar = dadoPAN.replace('=', 'D');
					} else if (bufferACriptografar.length() > 16) {
						bufferACriptografar = bufferACriptografar.substring(0, 16);
						dadoPAN = bufferACriptografar;
					} else {
						dadoPAN = bufferACriptografar;
					}

					saidaCriptografia = criptografaDadoEncryptBuffer(processo, bufferACriptografar,criptografiaReversa);
					String novoConteudoPAN = saidaCriptografia.getDadosCriptografados().substring(0, 16);
					entrada
							.setTrilha2Criptografada(LeitorCartao.atualizaTrilha(entrada.getInfo(), dadoPAN, novoConteudoPAN));
               	}
			} else if (saida.getTrilha2SeguraCriptDados() != null) {
				int posicao = Integer.parseInt(saida.getTrilha2SeguraCriptDados().substring(0, 2));
				int tamanho = Integer.parseInt(saida.getTrilha2SeguraCriptDados().substring(2, 4));
				saidaCriptografia = criptografaDadoEncryptBuffer(processo, saida.getTrilha2SeguraCriptDados()
						.substring(posicao + 3, posicao - 1 + tamanho + 4),criptografiaNormal);
				String novoConteudoTrilha2 = saidaCriptografia.getDadosCriptografados();
				entrada.setTrilha2Criptografada(
						saida.getTrilha2SeguraCriptDados().substring(4, posicao + 3) + novoConteudoTrilha2 + saida
								.getTrilha2SeguraCriptDados().substring(posicao - 1 + tamanho + 4));
			}

			// The PAN is read again here because the track 2 branch may have replaced
			// bufferACriptografar.
			bufferACriptografar = entrada.getPAN();
			if (KeyFactory.isChaveLocal()) {
				if (ProtocoloBibliotecaCompartilhada.isSecureCommunication() && entrada.getPAN().length() > 12) {
					logger.debug("Comunicação segura: Criptografando o PAN");
					bufferACriptografar = entrada.getPANCripto();
				}
			} else if (saida.getPanSeguroCriptDados() != null) {
				saida.getPanSeguroCriptDados();
				int posicao = Integer.parseInt(saida.getPanSeguroCriptDados().substring(0, 2));
				int tamanho = Integer.parseInt(saida.getPanSeguroCriptDados().substring(2, 4));
				bufferACriptografar = saida.getTrilha2SeguraCriptDados().substring(posicao + 3, posicao - 1 + tamanho + 4);
			}

			// The block is skipped when no PAN is available.
			if (bufferACriptografar != null) {
				saidaCriptografia = criptografaBuffer(processo, bufferACriptografar, false);
				// Unlike the typed-card path, only the first 16 characters of the result are kept.
				entrada.setCartaoCriptografado(
						saidaCriptografia.getDadosCriptografados().substring(0, 16));
			}
		}
	}

	/**
	 * A value shorter than 16 is padded on the right with 'F', and only 16 characters of the
	 * result are kept; for example "1234567890123" is sent as "1234567890123FFF". From 16
	 * characters up, only the first 16 are encrypted and the rest is appended unchanged, so a
	 * 19-digit PAN gives the encrypted block plus its last 3 digits.
	 */
	private SaidaEncryptBufferEMV criptografaBuffer(Process processo, String bufferAberto, boolean criptografiaReversa) throws ExcecaoPerifericos {
		SaidaEncryptBufferEMV saidaCriptografia;
		
		logger.debug("criptografaBuffer :: bufferAberto.length: "+bufferAberto.length());

		if (bufferAberto.length() < 16) {
			saidaCriptografia = criptografaDadoEncryptBuffer(processo, StringUtil.completaString(bufferAberto, 16, 'F',
					StringUtil.COMPLETAR_DIREITA), criptografiaReversa);

			saidaCriptografia.setDadosCriptografados(saidaCriptografia.getDadosCriptografados().substring(0, 16));
		} else {
			saidaCriptografia = criptografaDadoEncryptBuffer(processo, bufferAberto.substring(0, 16), criptografiaReversa);

			saidaCriptografia.setDadosCriptografados(saidaCriptografia.getDadosCriptografados()
					+ bufferAberto.substring(16));
		}

		return saidaCriptografia;
	}

	/**
	 * Throws ExcecaoPerifericos with code CCE01 when the pinpad is not a BibliotecaPinpad. The key
	 * always comes from the main data-encryption entry of the table.
	 */
	private SaidaEncryptBufferEMV criptografaDadoEncryptBuffer(Process processo, String pan, Boolean criptografiaReversa) throws ExcecaoPerifericos {
		SaidaEncryptBufferEMV saidaOperacao = null;
		
		PinEMV pinEMV = processo.getPerifericos().getPinpad();
		if (pinEMV instanceof BibliotecaPinpad) {
			BibliotecaPinpad bibliotecaPinpad = (BibliotecaPinpad) pinEMV;

			RegistroCriptografia chaveCriptografiaDeDados = ControladorCriptografia.getTabelaCriptografia().getCriptografiaDadosPrincipal();

			Integer tipoCriptografado = chaveCriptografiaDeDados.getAlgoritmo();
			String workingKey = StringUtil.completaString(chaveCriptografiaDeDados.getWorkingKey().trim(), 32, '0',
					false);

			Integer indice;
			// A master key index of 0x002A is sent as 0; any other index is passed unchanged.
			if (chaveCriptografiaDeDados.getIndiceMasterKey() == 0x002A) {
				indice = 0x00;
			} else {
				indice = chaveCriptografiaDeDados.getIndiceMasterKey();
			}

			logger.debug("criptografaDadoEncryptBuffer :: Criptografia: " + "Indice: " + indice + ", Modo: "
					+ tipoCriptografado + ", Working Key: " + workingKey);
			if (tipoCriptografado == 0) {
				// For algorithm 0 the working key is also padded on the right with '0' up to 32
				// characters.
				workingKey = StringUtil.completaString(workingKey, 32, '0', StringUtil.COMPLETAR_DIREITA);
			}

			// Reverse mode applies only under secure communication: the buffer is first decrypted
			// with descriptografaPAN. If that fails, the error is logged and the buffer is
			// encrypted as received.
			if(ProtocoloBibliotecaCompartilhada.isSecureCommunication() && criptografiaReversa) {
				logger.debug("criptografaDadoEncryptBuffer :: Comunicação segura: Aplicando criptografia reversa no buffer para uso na EncryptBuffer");
				try {
					pan = LeitorCartao.descriptografaPAN(pan, false);
				} catch(Exception e) {
					logger.error("criptografaDadoEncryptBuffer :: Erro ao descriptografar PAN: "+e.getMessage());
				}
			}
			
			// The buffer is sent as ASCII bytes, with null passed as the last argument.
			saidaOperacao = bibliotecaPinpad.encryptBuffer(tipoCriptografado, indice, workingKey,
					StringUtil.asciiToByteArray(pan), null);

		}else{
			throw new ExcecaoPerifericos("CCE01", "Erro na criptografia do cart\u00e3o");
		}
		
		return saidaOperacao;
	}
}
