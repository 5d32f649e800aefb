/*
 * Drives an attached display-and-keypad device over a pair of byte streams. It turns display
 * layouts, menus and data-capture requests into length-prefixed binary frames and decodes the
 * replies into keyboard or document-reader events. bindSocketTranslator must supply the streams
 * first; every frame then goes through the synchronized executaComando, which writes it and waits
 * for one length-prefixed reply. The static versaoBibliotecaIntegracao chooses a 2-byte or 3-byte
 * frame length for all outgoing frames, so it must be set before commands are built. Most commands
 * are retried up to MAX_RETRY times while the reply has the wrong size or code, and capturaDado
 * may run a VerificaAbort thread that polls for cancellation on the same channel while it waits
 * for input.
 */
package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.pattern.Holder;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.translator.ComandoTranslator;
import com.fensaro.ctfclient.tools.devices.translator.TipoMensagemTranslator;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.ClassUtil;
import com.fensaro.ctfclient.tools.util.DateUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Kept as a lazily created singleton; display dimensions are read once in the constructor, while
 * the streams and the started flag are replaced on each bind.
 */
public class ControladorTranslator {

    /**
     * Protocol selector values: exactly 100 gives a 2-byte frame length, and 200 or more gives a
     * 3-byte length; the frame builders in this class recognize no other values.
     */
    public static final int VERSAO_BIBLIOTECA_LEGADO = 100;
    public static final int VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES = 200;

    /**
     * Single payload byte appended to the timed-menu header: FLAG_PING is sent on each poll, and
     * FLAG_TIMEOUT once the menu deadline has passed.
     */
    public static final char FLAG_PING = '1';
	public static final char FLAG_TIMEOUT = '2';
	/**
	 * Compared with the first character of a CMC7 or barcode reply to tell a reader capture from
	 * keyed input.
	 */
	public static final String FLAG_DADO_CAPTURADO = "1";

    public static final int TEMPO_PING_MENU_TEMPORIZADO = 1000;//Equivale 1 segundo em millis

    /**
     * Attempts per command; each loop counts a failed or malformed reply as one attempt, except
     * where noted otherwise.
     */
    private static final int MAX_RETRY = 3;

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(
			ControladorTranslator.class);

	private static ControladorTranslator controladorTranslator = null;

    /**
     * Static, so a change through setVersaoBibliotecaIntegracao affects every later frame,
     * including those built by a running VerificaAbort thread.
     */
    private static int versaoBibliotecaIntegracao = VERSAO_BIBLIOTECA_LEGADO;
	
	/**
	 * Operator display size used by exibeDisplay to decide whether type-1 text fits; defaults to
	 * 20 columns by 2 lines.
	 */
	int colunasDisplayOpe = 20;
	int linhasDisplayOpe = 2;
	
	private OutputStream outputStream;
    private InputStream inputStream;

    /**
     * True between bindSocketTranslator and either clearSocketTranslator or the first read error;
     * while false, executaComando still writes frames but reads no reply.
     */
    private boolean started = false;

	private ControladorTranslator() {
		try {
			ControladorConfCTFClient confCTFClient;
			confCTFClient = ControladorConfCTFClient.getInstance();
			String[] params = confCTFClient.getConfig().getDisplayOperador()
					.getParametros();
			// Parameters are rows first, then columns. A missing config, a short array or a
			// non-numeric value lands in the catch and keeps the defaults. If the rows parse but
			// the columns fail, the parsed row count is kept.
			this.linhasDisplayOpe = Integer.parseInt(params[0]);
			this.colunasDisplayOpe = Integer.parseInt(params[1]);
		} catch (Exception e) {
			// deixa o default que eh 20 x 2
		}
	}

	/**
	 * Not synchronized; the first caller builds the instance and all later callers share it.
	 */
	public static ControladorTranslator getInstancia() {
		if (controladorTranslator == null) {
			controladorTranslator = new ControladorTranslator();
		}
		return controladorTranslator;
	}

	/**
	 * Método responsável por montar a POSSAIDA e escreve-la no buffer.
	 */
	public static void montaPossaida(OutputStream out, StringBuffer text) {
		// Writes to the stream passed in rather than the bound one: length prefix, then the bytes
		// 1 and 4, then the text. For "ABC" the length field is 5, which is 3 text bytes plus the
		// two fixed bytes.
		logger.trace("montaPossaida: Inicio");
		try {

			String textPossaida = text.toString();
			// POSSAIDA.
			if (versaoBibliotecaIntegracao == VERSAO_BIBLIOTECA_LEGADO) {
				// The computed array is not used. The length written is the text's byte length + 2,
				// covering the two bytes 1 and 4 that follow.
				byte[] tamanho = new byte[textPossaida.length() + 4];
				out.write(ByteUtil.shortToByteArray(textPossaida.getBytes().length + 2));
			} else if (versaoBibliotecaIntegracao >= VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
				byte[] tamanho = new byte[textPossaida.length() + 5];
				// Versions of 200 or more write the same count as a 3-byte length.
				out.write(ByteUtil.intTo3BytesArray(textPossaida.getBytes().length + 2));
			}
			out.write(1);
			out.write(4);
			out.write(textPossaida.getBytes());
			out.flush();

			logger.trace("montaPossaida: Fim");
		} catch (IOException e) {
			// Write failures are only logged; the caller gets no signal that the frame was lost.
			logger.error("Erro ao montar POSSAIDA: ", e);
		}
	}

	/**
	 * Limpa ambos os displays.
	 * 
	 * @throws ExcecaoNaoLocal
	 */
	public void limpaDisplay() throws ExcecaoNaoLocal {
		logger.debug("limpaDisplay: tipoDisplay: {}",
				(byte) 3);
		// exibeMenu and exibeMenuTemporizado call this before drawing the title, so both displays
		// start empty.
		limpaDisplay((byte) 3);
	}

	/**
	 * Método responsável por executar uma limpa display.
	 * 
	 * @param tipoDisplay
	 * @throws ExcecaoNaoLocal
	 */
	private void limpaDisplay(byte tipoDisplay) throws ExcecaoNaoLocal {
		// Sends a fixed frame: length prefix, version, message type, command and display type. It
		// retries until the reply's third byte is 3; after MAX_RETRY failures it only logs and
		// returns, so callers carry on without knowing whether the display was cleared.
		logger.trace("limpaDisplay: Inicio");
		byte[] comando = null;

		int posicao = 0;
		byte tipoMsg = TipoMensagemTranslator.COMANDO.getCodigoAsByte();
		byte tipoComando = ComandoTranslator.LIMPA_DISPLAY.getCodigoAsByte();

		logger.debug(
				"limpaDisplay: Envia Comando: Versao: {} TipoMsg: {} TipoComando: {} TipoDisplay: {}",
				(byte) 1, tipoMsg, tipoComando,
				tipoDisplay);

		// Hand-built header whose length value 4 covers the four bytes after the prefix, giving 6
		// bytes in total in the 2-byte form and 7 in the 3-byte form.
		if (versaoBibliotecaIntegracao == VERSAO_BIBLIOTECA_LEGADO) {
			comando = new byte[6];
			comando[0] = (byte) 0;
			comando[1] = (byte) 4;
			posicao = 2;
		} else if (versaoBibliotecaIntegracao >= VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
			comando = new byte[7];
			comando[0] = (byte) 0;
			comando[1] = (byte) 0;
			comando[2] = (byte) 4;
			posicao = 3;
		}

		comando[posicao] = (byte) 1;
		posicao++;
		comando[posicao] = tipoMsg;
		posicao++;
		comando[posicao] = tipoComando;
		posicao++;
		comando[posicao] = tipoDisplay;

		// contador de tentativas
		byte[] resposta;
		boolean comandoOK = false;
		int qtdTentativas = 0;
		do {
			resposta = executaComando(comando);
			// A reply of any length other than 3 counts as a failed attempt without logging; a
			// 2-byte array from executaComando means no reply was read.
			if (resposta.length == 3) {
				if (resposta[2] == (byte) 3) {
					comandoOK = true;
				} else {
					logger.error(
							"limpaDisplay: erro na execucao do comando: Resposta: {}",
							resposta[2]);
				}
			}
			qtdTentativas++;

		} while (!comandoOK && qtdTentativas < MAX_RETRY);

		logger.debug("limpaDisplay: Resposta: {} ComandoOK: {}", resposta,
				comandoOK);
		logger.trace("limpaDisplay: Fim");
	}

	/**
	 * Executa comando de escrita no display, aguardando o delay do layout
	 * apos a exibicao.
	 * 
	 * @param layoutDisplay
	 * @return
	 * @throws ExcecaoNaoLocal
	 */
	public int exibeDisplay(LayoutDisplay layoutDisplay) throws ExcecaoNaoLocal {
		logger.trace("exibeDisplay: Inicio");
		
		// Six header bytes in the 2-byte form: 2 length bytes, version, message type, command and
		// display type. The 3-byte form has seven; the text starts right after the header.
		int tamanhoCabecalho = 0;
		if (versaoBibliotecaIntegracao == VERSAO_BIBLIOTECA_LEGADO) {
			tamanhoCabecalho = 6;
		} else if (versaoBibliotecaIntegracao >= VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
			tamanhoCabecalho = 7;
		}

		byte tipoMsg = TipoMensagemTranslator.COMANDO.getCodigoAsByte();
		byte tipoComando = ComandoTranslator.EXIBE_DISPLAY.getCodigoAsByte();
		// May be switched to 2 below when type-1 text does not fit the operator display; the clear
		// call just below uses the layout's original type.
		byte tipoDisplay = (byte) (layoutDisplay.getTipo());

		// Em todos os casos irah limpar o display
		limpaDisplay(tipoDisplay);

		StringBuilder sb = new StringBuilder();
		List<Linha> linhas = layoutDisplay.getLinhas();
		// Lines are joined with ';' as separator. coluna left-pads a line with spaces, and
		// pularLinha appends extra ';' for blank lines. For example, "OK" with coluna 3 becomes "
		// OK", and "A" with pularLinha 1 followed by "B" gives "A;;B".
		for (int i = 1; i <= linhas.size(); i++) {
			Linha linha = linhas.get(i - 1);
			String texto = linha.getTexto();
			if (linha.getColuna() > 0) {
				texto = StringUtil.completaString(texto, linha.getColuna()
						+ texto.length(), ' ', StringUtil.COMPLETAR_ESQUERDA);
			}

			if (linha.getPularLinha() > 0) {
				texto = StringUtil.completaString(texto, linha.getPularLinha()
						+ texto.length(), ';', StringUtil.COMPLETAR_DIREITA);
			}

			sb.append(texto);
			if (i != linhas.size()) {
				sb.append(";");
			}
		}

		// Se for TipoDisplay LINHA, deve avaliar se eh possivel exibir no C2000
		if (layoutDisplay.getTipo() == 1) {
            // With a single line only its trimmed text is considered. When that is longer than
            // colunasDisplayOpe, every run of spaces collapses to one, so "AB   CD" becomes "AB
            // CD". Padding added above is dropped on this path.
            if (layoutDisplay.getLinhas().size() == 1) {//Tenta remover espacos em branco desnecessarios
                Linha linha = layoutDisplay.getLinhas().get(0);
                String str = linha.getTexto();
                String strTrim = str.trim();
                if (strTrim.length() > colunasDisplayOpe) {
                    StringBuilder sb1 = new StringBuilder();
                    //Remove um espaco em branco de cada dois espacos seguidos
                    for (int j = 0; j < strTrim.length(); j++) {
                        char c = strTrim.charAt(j);
                        if (c == ' ' && j+1 != strTrim.length() && strTrim.charAt(j+1) == ' ') {
                            continue;
                        }
                        sb1.append(c);
                    }
                    // The length test uses the full assembled text, not the compacted one: if that
                    // is over the column count the display type becomes 2. In either case the
                    // compacted text is what gets sent.
                    if (sb.length() > colunasDisplayOpe) {
                        tipoDisplay = 2;
                        sb = new StringBuilder(sb1.toString());
                    }
                    else {
                        sb = new StringBuilder(sb1.toString());
                    }
                }
            }
            else {
                boolean isCompativel;
                // split drops trailing empty strings, so trailing ';' added by pularLinha do not
                // count as lines here.
                String[] msgs = sb.toString().split(";");//Decompoe a mensagem
                // Exactly one line too many: try merging the last line into the one before it.
                // Example with 2 rows and 20 columns: "TOTAL;R$ 10,00;OK..." gives aux "OK", and 8
                // + 2 is at most 20. The text becomes "TOTAL;R$ 10,00 OK" and the type stays 1.
                if (msgs.length == (linhasDisplayOpe + 1)) {//Verifica se ha uma linha a mais que o display suporta
                    if (msgs[msgs.length - 1].length() < colunasDisplayOpe) {//Verifica se a ultima mensagem eh menor que no total de colunas
                        String aux = msgs[msgs.length-1];
                        if (aux.endsWith("...")) {
                            aux = aux.substring(0, aux.length() - 3);//Remove os tres pontinhos
                        }
                        //Se o tamanho da pen-ultima mensagem somada com a ultima estiverem dentro do limite de colunas, concatena
                        if (msgs[msgs.length-2].length() + aux.length() <= colunasDisplayOpe) {
                            isCompativel = false;
                            //Concatena a ultima mensagem com a penultima
                            msgs[msgs.length-2] = msgs[msgs.length-2] + " " + aux;
                            sb = new StringBuilder(); //Inicializa um builder limpo
                            String[] newMsgs = new String[msgs.length-1]; //Inicializando o array de mensagens
                            for (int k = 0; k < msgs.length-1; k++) {
                                newMsgs[k] = msgs[k];
                                sb.append(msgs[k]);
                                if (!(k == msgs.length-2)) {//Pula a linha somente se nao for a ultima
                                    sb.append(";");
                                }
                            }
                            msgs = newMsgs; //atualiza a lista de mensagens
                        }
                        else {
                            // The merged length would exceed the columns, so the text is sent
                            // unchanged to display type 2.
                            isCompativel = true;
                        }
                    }
                    else {
                        // The last line alone already reaches the column count, so type 2 is used.
                        isCompativel = true;
                    }
                }
                else if (msgs.length > linhasDisplayOpe) {
                    // Two or more lines over the limit always go to type 2; text that already fits
                    // within the rows keeps type 1.
                    isCompativel = true;
                }
                else {
                    isCompativel = false;
                }
                if (isCompativel) {
                    tipoDisplay = 2;
                }
            }
		}

		logger.debug("exibeDisplay: Envia Comando: Versao: {} TipoMsg: {} TipoComando: {} TipoDisplay: {} TextoDisplay: {}",
                (byte) 1, tipoMsg, tipoComando, tipoDisplay, sb.toString());

		// The size is computed from the bytes produced by getBytes() in the platform charset, so
		// multi-byte characters match the array size.
		int tamanhoComando = tamanhoCabecalho + sb.toString().getBytes().length;
		byte[] comando = new byte[tamanhoComando];
		// montaComandoBasico leaves idx on the command byte, so ++idx writes the display type at
		// index 5 (or 6), and the text starts at tamanhoCabecalho.
		Holder<Integer> idx = new Holder<Integer>(0);
		montaComandoBasico((byte) 1, tipoMsg, tipoComando, comando, idx);
		comando[++idx.value] = tipoDisplay;
		
		byte[] strBytes = sb.toString().getBytes();
		for (int j = tamanhoCabecalho, strIdx = 0; j < tamanhoComando; j++, strIdx++) {
			comando[j] = strBytes[strIdx];
		}

		// contador de tentativas
		byte[] resposta;
		boolean comandoOK = false;
		int qtdTentativas = 0;
		do {
			resposta = executaComando(comando);
			// The success code here is 1. The layout's delay then keeps the text on screen before
			// the method returns, and an interrupted sleep is ignored.
			if (resposta.length != 3) {
				// resposta invalida: nova tentativa
			} else if (resposta[2] == (byte) 1) {
				// Aguarda o delay se foi informado e algum valor maior que zero
				if (layoutDisplay.getDelay() > 0) {
					try {
						Thread.sleep(layoutDisplay.getDelay());
					} catch (InterruptedException e) {
					}
				}
				comandoOK = true;
			} else {
				logger.error(
						"exibeDisplay: erro na execucao do comando: Resposta: {}",
						resposta[2]);
			}
			qtdTentativas++;

		} while (!comandoOK && qtdTentativas < MAX_RETRY);

		logger.debug("exibeDisplay: Resposta: {} ComandoOK: {}", resposta,
				comandoOK);
		logger.trace("exibeDisplay: Fim");

		// Always returns 0, even when every attempt failed; failures are only logged.
		return 0;
	}

    /**
     * Sends the menu title lines, joined with ';', to display type 3. Success is reply code 2;
     * after MAX_RETRY failures it only logs, and no exception is thrown.
     */
    protected void exibeTextoMenu(LayoutMenu layoutMenu) throws ExcecaoNaoLocal {
        logger.debug("exibeTextoMenu: Inicio");

        int tamanhoCabecalho = 0;
        if (versaoBibliotecaIntegracao == VERSAO_BIBLIOTECA_LEGADO) {
            tamanhoCabecalho = 6;
        } else if (versaoBibliotecaIntegracao >= VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
            tamanhoCabecalho = 7;
        }

        byte tipoMsg = TipoMensagemTranslator.COMANDO.getCodigoAsByte();
        byte tipoComando = ComandoTranslator.EXIBE_TEXTO_DISPLAY.getCodigoAsByte();

        StringBuilder sb = new StringBuilder();
        String[] textoMenu = layoutMenu.getTitulo();
        for (int i = 0; i < textoMenu.length; i++) {
            String texto = textoMenu[i];
            sb.append(texto);
            if (!(i == (textoMenu.length - 1))) {//Pula a linha somente se nao for a ultima
                sb.append(";");
            }
        }

        logger.debug(
                "exibeTextoMenu: Envia Comando: Versao: {} TipoMsg: {} TipoComando: {} TipoDisplay: {} TextoDisplay: {}",
                (byte) 1, tipoMsg, tipoComando, (byte) 3, sb.toString());

        // The header is 6 or 7 bytes because a display-type byte follows the command code.
        int tamanhoComando = sb.toString().getBytes().length + tamanhoCabecalho;
        byte[] comando = new byte[tamanhoComando];
        Holder<Integer> idx = new Holder<Integer>(0);
        montaComandoBasico((byte) 1, tipoMsg, tipoComando, comando, idx);
        comando[++idx.value] = (byte) 3;

        byte[] strBytes = sb.toString().getBytes();
        for (int j = tamanhoCabecalho, strIdx = 0; j < tamanhoComando; j++, strIdx++) {
            comando[j] = strBytes[strIdx];
        }

        // contador de tentativas
        byte[] resposta;
        boolean comandoOK = false;
        int qtdTentativas = 0;
        do {
            resposta = executaComando(comando);
            if (resposta.length == 3) {
                if (resposta[2] == (byte) 2) {
                    comandoOK = true;
                } else {
                    logger.error(
                            "exibeTextoMenu: erro na execucao do comando: Resposta: {}",
                            resposta[2]);
                }
            }
            qtdTentativas++;

        } while (!comandoOK && qtdTentativas < MAX_RETRY);

        logger.debug("exibeTextoMenu: Resposta: {} ComandoOK: {}", resposta, comandoOK);
        logger.trace("exibeTextoMenu: Fim");
    }

    /**
     * 
     * @param layoutMenu
     * @return
     * @throws ExcecaoNaoLocal
     */
    public EventoTeclado exibeMenu(LayoutMenu layoutMenu) throws ExcecaoNaoLocal {
        // Executa limpa display
        limpaDisplay();

        // Executa exibicao do texto do menu
        exibeTextoMenu(layoutMenu);

        logger.debug("exibeMenu: executa comando");

        // This frame has no display-type byte, so the header is one byte shorter than
        // exibeTextoMenu's and the text starts right after the command code.
        int tamanhoCabecalho = 0;
        if (versaoBibliotecaIntegracao == VERSAO_BIBLIOTECA_LEGADO) {
            tamanhoCabecalho = 5;
        } else if (versaoBibliotecaIntegracao >= VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
            tamanhoCabecalho = 6;
        }

        byte tipoMsg = TipoMensagemTranslator.COMANDO.getCodigoAsByte();
        byte tipoComando = ComandoTranslator.SHOW_MENU.getCodigoAsByte();

        // Each item becomes "key:text", so items ("1","Credito") and ("2","Debito") give
        // "1:Credito;2:Debito". The keys are collected so the device's answer can be checked
        // against them.
        StringBuilder sb = new StringBuilder();
        Collection<String> opcoesHabilitadas = new ArrayList<String>();
        List<ItemMenu> itensMenu = layoutMenu.getItens();
        for (int i = 0; i < itensMenu.size(); i++) {
            ItemMenu itemMenu = itensMenu.get(i);

            // Teclas validas para resposta
            String teclaFinalizadora = itemMenu.getTeclaFinalizadora();
            opcoesHabilitadas.add(teclaFinalizadora);

            // Tecla a ser exibida
            sb.append(teclaFinalizadora).append(":");
            // Texto a ser exibido
            sb.append(itemMenu.getTexto());

            if (!(i == (itensMenu.size() - 1))) { // Pula a linha somente se nao
													// for a ultima
				sb.append(";");
			}
		}

		logger.debug(
				"exibeMenu: Envia Comando: Versao: {} TipoMsg: {} TipoComando: {} TextoDisplay: {}",
				(byte) 1, tipoMsg, tipoComando,
				sb.toString());

		int tamanhoComando = sb.toString().getBytes().length + tamanhoCabecalho;
		byte[] comando = new byte[tamanhoComando];

		// Uses the overload without an index holder because only the text, copied by fixed offset
		// below, follows the command code.
		montaComandoBasico((byte) 1, tipoMsg, tipoComando, comando);

		byte[] strBytes = sb.toString().getBytes();

		for (int j = tamanhoCabecalho, strIdx = 0; j < tamanhoComando; j++, strIdx++) {
			comando[j] = strBytes[strIdx];
		}

		// contador de tentativas
		byte[] resposta;
		boolean comandoOK = false;
		int qtdTentativas = 0;
		do {
			resposta = executaComando(comando);

			// Replies shorter than 3 bytes, including the 2-byte result of executaComando when
			// nothing was read, count as attempts.
			if (resposta.length < 3) {
				qtdTentativas++;
				continue;
			}

			// Caso o operador cancele a operacao do menu, receberah resposta
			// 0x08 - Cancelado.
			if ((resposta[2] == (byte) 5) || (resposta[2] == (byte) 8)) {

				// Code 8 is accepted as is. Code 5 is accepted only when the bytes after index 2
				// equal an enabled key as a String, so "1 " would not match "1".
				if ((resposta[2] != (byte) 5)
						|| opcoesHabilitadas.contains(new String(ByteUtil
								.copyOfRange(resposta, 3, resposta.length)))) {
					// continue jumps to the loop test, which ends the loop once comandoOK is set.
					// For an unmatched key the menu is resent with the attempt count unchanged,
					// for as long as the device keeps returning unknown keys.
					comandoOK = true;
				}
				// Opcao nao habilitada: reenvia o menu sem contar como tentativa
				continue;
			} else {
				logger.error(
						"exibeMenu: erro na execucao do comando: Resposta: {}",
						resposta[2]);
			}
			// Only reply codes other than 5 and 8 reach here and count as an attempt.
			qtdTentativas++;

		} while (!comandoOK && qtdTentativas < MAX_RETRY);

		logger.debug("exibeMenu: Resposta: {} ComandoOK: {}", resposta,
				comandoOK);
		// Unlike the display methods, a menu failure throws, with code CT01.
		if (!comandoOK) {
			throw new ExcecaoNaoLocal("CT01", "Erro ao enviar comando", "");
		}
		if (resposta[2] == (byte) 8) {
			return new EventoTeclado("", "VOLTA", 0);
		} else {
			// The key bytes after index 2 become the event's raw text, its trimmed name and its
			// length.
			byte[] retorno = ByteUtil.copyOfRange(resposta, 3, resposta.length);
			String aux = new String(retorno);
			return new EventoTeclado(aux, aux.trim(), aux.length());
		}
	}

	/**
	 * 
	 * @param layoutDisplay
	 * @return
	 * @throws ExcecaoNaoLocal
	 */
	public EventoDispositivoEntrada confirmaDado(LayoutDisplay layoutDisplay)
			throws ExcecaoNaoLocal {
		// Da a instrucao ao C2000 para exibir a mensagem
		exibeDisplay(layoutDisplay);

		// confirmacao do dado
		logger.debug("confirmaDado: executa comando");

		// Sends CONFIRMA_DADO after showing the layout; reply code 6 maps to an "ENTRA" event and
		// code 8 to "VOLTA".
		byte tipoMsg = TipoMensagemTranslator.COMANDO.getCodigoAsByte();
		byte tipoComando = ComandoTranslator.CONFIRMA_DADO.getCodigoAsByte();

		logger.debug(
				"confirmaDado: Envia Comando: Versao: {} TipoMsg: {} TipoComando: {}",
				(byte) 1, tipoMsg, tipoComando);

		// The length value 3 covers version, message type and command, giving a 5- or 6-byte
		// frame.
		byte[] comando = null;
		int pos = 0;
		if (versaoBibliotecaIntegracao == VERSAO_BIBLIOTECA_LEGADO) {
			comando = new byte[5];
			comando[0] = (byte) 0;
			comando[1] = (byte) 3;
			pos = 2;
		} else if (versaoBibliotecaIntegracao >= VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
			comando = new byte[6];
			comando[0] = (byte) 0;
			comando[1] = (byte) 0;
			comando[2] = (byte) 3;
			pos = 3;
		}

		comando[pos] = (byte) 1;
		pos += 1;
		comando[pos] = tipoMsg;
		pos += 1;
		comando[pos] = tipoComando;

		// contador de tentativas
		byte[] resposta;
		boolean comandoOK = false;
		int qtdTentativas = 0;
		do {
			resposta = executaComando(comando);
			// Any other reply, including one of the wrong length, counts as an attempt; after
			// three the method throws CT02.
			if (resposta.length == 3
					&& (resposta[2] == (byte) 6 || resposta[2] == (byte) 8)) {
				comandoOK = true;
			}
			qtdTentativas++;

		} while (!comandoOK && qtdTentativas < MAX_RETRY);

		logger.debug("confirmaDado: Resposta: {} ComandoOK: {} ", resposta,
				comandoOK);
		if (!comandoOK) {
			throw new ExcecaoNaoLocal("CT02", "Erro ao confirmar dado", "");
		}
		if (resposta[2] == (byte) 8) {
			return new EventoTeclado("", "VOLTA", 0);
		} else {
			return new EventoTeclado("", "ENTRA", 0);
		}
	}

	/**
	 * @param layoutDisplay
	 * @param tipoCampo
	 * @param verificaVolta
	 * @param eventoEsperado
	 * @param entradaDeDados
	 * @param eventoNaoEsperadoHandler
	 * @return
	 * @throws ExcecaoNaoLocal
	 */
	public EventoDispositivoEntrada capturaDado(LayoutDisplay layoutDisplay,
			ConstantesApiAc.TipoCampo tipoCampo, boolean verificaVolta, long[] eventoEsperado,
			EntradaDeDados entradaDeDados,
			EventoNaoEsperadoHandler eventoNaoEsperadoHandler)
			throws ExcecaoNaoLocal {

		if (layoutDisplay != null) {
			exibeDisplay(layoutDisplay);
		}

		logger.trace("capturaDado: executa comando");

		// Prepara o evento esperado
		long evento = 0;
		// evento is the OR of all expected event masks, so {0x01, 0x08} gives 0x09 for leValor.
		// ouvindoPinpad is set when any entry equals 0x08 or 0x20.
		boolean ouvindoPinpad = false;
		for (long itEvt : eventoEsperado) {
			evento |= itEvt;
			if (itEvt == (byte) 0x08 || itEvt == (byte) 0x20) {
				ouvindoPinpad = true;
			}
		}

		logger.debug("capturaDado: ouvindoPinpad: {}", ouvindoPinpad);

		// Codigos de barras de convenio e titulo sao capturados como codigo de barras
		if (tipoCampo.equals(ConstantesApiAc.CAP_CODIGO_BARRAS_CONVENIO_BL1)
				|| tipoCampo.equals(ConstantesApiAc.CAP_CODIGO_BARRAS_TITULO_BL1)) {
			// Both barcode subtypes are sent to the device under the generic barcode code, and the
			// reply is decoded by the barcode branch below.
			tipoCampo = ConstantesApiAc.CAP_CODIGO_BARRAS;
		}

		logger.debug("capturaDado: tipoCampo: {}", tipoCampo);

		// Se o campo eh de cartao digitado e jah houve leitura de cartao no
		// leitor, entao nao deve executar a capturaDado no movimento.
		boolean capturaCartaoPinpad = false;

		// Typed-card capture is read locally instead of from the device only when a card reader
		// exists and the pinpad is among the expected events.
		if (tipoCampo.equals(ConstantesApiAc.CAP_CARTAO_DIGITADO)
				&& entradaDeDados.getLeitorCartao() != null && ouvindoPinpad) {
			capturaCartaoPinpad = true;
		}

		logger.debug("capturaDado: capturaCartaoPinpad: {}", capturaCartaoPinpad);

		// Device path: every field type except local card entry, PIN reading and generic commands.
		if (!capturaCartaoPinpad && !tipoCampo.equals(ConstantesApiAc.CAP_LEITURA_PIN)
				&& !ConstantesApiAc.CAP_GENERIC_COMMAND.equals(tipoCampo)) {
			// acao comum ao C2000

			int tamanhoCabecalho = 0;
			if (versaoBibliotecaIntegracao == VERSAO_BIBLIOTECA_LEGADO) {
				// 12 bytes = 2 length bytes, version, message type, command, 4 field-code bytes, 2
				// max-digit bytes and 1 flag byte; the 3-byte form adds one.
				tamanhoCabecalho = 12;
			} else if (versaoBibliotecaIntegracao >= VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
				tamanhoCabecalho = 13;
			}

			byte tipoMsg = TipoMensagemTranslator.COMANDO.getCodigoAsByte();
			byte tipoComando = ComandoTranslator.CAPTURA_DADO.getCodigoAsByte();

			logger.debug(
					"capturaDado: Envia Comando: Versao: {} TipoMsg: {} TipoComando: {}",
					(byte) 1, tipoMsg, tipoComando);

			Holder<Integer> idx = new Holder<Integer>(0);
			byte[] comando = new byte[tamanhoCabecalho];
			montaComandoBasico((byte) 1, tipoMsg, tipoComando, comando, idx);

			// Seta o tipo do campo a ser capturado no comando para o C2000
			byte[] tipoCampoBytes = tipoCampo.getCodigo().getBytes();
			// Calcula o tamanho de caracteres que a mascara possui
			byte[] maxDigitos = ByteUtil.shortToByteArray(calculaMaxDigitos(tipoCampo
					.getMascaraEdicao()));

			// Only the first four bytes of the field code are sent, so the code must be at least
			// four bytes long.
			comando[++idx.value] = tipoCampoBytes[0];
			comando[++idx.value] = tipoCampoBytes[1];
			comando[++idx.value] = tipoCampoBytes[2];
			comando[++idx.value] = tipoCampoBytes[3];
			// The maximum length comes from calculaMaxDigitos on the edit mask, packed into two
			// bytes by ByteUtil.shortToByteArray.
			comando[++idx.value] = maxDigitos[0];
			comando[++idx.value] = maxDigitos[1];

			// Verifica se verifica volta.
			if (verificaVolta) {
				// Byte 1 when verificaVolta is true, otherwise byte 2.
				comando[++idx.value] = (byte) 1;
			} else {
				comando[++idx.value] = (byte) 2;
			}

			byte[] resposta;
			boolean comandoOK = false;
			int qtdTentativas = 0;
			do {
				resposta = executaComando(comando);

				// Code 7 is a capture and 8 a cancel; longer replies are accepted here because the
				// captured data follows index 2.
				if (resposta.length >= 3
						&& (resposta[2] == (byte) 7 || resposta[2] == (byte) 8)) {
					// capturou ou cancelou a captura...
					comandoOK = true;
				}

				qtdTentativas++;

			} while (!comandoOK && qtdTentativas < MAX_RETRY);

			logger.debug("capturaDado: Resposta: {} ComandoOK: {}", resposta, comandoOK);
			if (!comandoOK) {
				throw new ExcecaoNaoLocal("CT03", "Erro ao capturar dado", "");
			}

			if (resposta[2] == (byte) 8) {
				return new EventoTeclado("", "VOLTA", 0);
			} else {
				byte[] retorno = ByteUtil.copyOfRange(resposta, 3, resposta.length);

				// Se for CMC7 ou codigo de barras, deve montar um evento com
				// EventoLeitorDocumento
				String aux = new String(retorno);
				// For CMC7 and barcode fields the first payload character is a flag.
				// FLAG_DADO_CAPTURADO yields an EventoLeitorDocumento, type 0 for CMC7 and 1 for
				// barcode; anything else yields an EventoTeclado carrying the rest as typed data.
				// The reply must carry at least one byte after the code.
				if (tipoCampo.equals(ConstantesApiAc.CAP_CMC7)) {
					// Remove o primeiro byte (isValido)
					String cmc7 = aux.substring(1);
					String isValido = aux.subSequence(0, 1).toString();
					if (isValido.equals(FLAG_DADO_CAPTURADO)) {
						return new EventoLeitorDocumento(cmc7, 0, false,
								false, "");
					} else {
						return new EventoTeclado(cmc7, "", cmc7.length());
					}
				} else if (tipoCampo.equals(ConstantesApiAc.CAP_CODIGO_BARRAS)) {
					// Remove o primeiro byte (isValido)
					String codigoBarras = aux.substring(1);
					String isValido = aux.subSequence(0, 1).toString();
					if (isValido.equals(FLAG_DADO_CAPTURADO)) {
						return new EventoLeitorDocumento(codigoBarras, 1, false,
								false, "");
					} else {
						return new EventoTeclado(codigoBarras, "",
								codigoBarras.length());
					}

				} else {
					// Other field types return the whole payload as an "ENTRA" keyboard event.
					return new EventoTeclado(aux, "ENTRA", aux.length());
				}
			}
		} else {
			// Local path: a VerificaAbort thread polls the device for cancellation while this
			// thread waits for input, and posts any cancel to entradaDeDados as a "VOLTA" event.
			logger.trace("capturaDado: vou inicializar thread de abort");

			// Inicializa Thread para verificar hora do abort.
			VerificaAbort threadAbort = new VerificaAbort(this, entradaDeDados);
			threadAbort.start();
			logger.trace("capturaDado: thread de abort iniciada");

			// Inicializa o evento.
			EventoDispositivoEntrada eventoLido = null;

			// Espera o evento.
			logger.trace("capturaDado: inicializa espera evento");

            /*
             * Identifica evento externo!
             */
            try {
                // A pending event from the handler wins, and leValor is not called at all.
                if (eventoNaoEsperadoHandler != null && eventoNaoEsperadoHandler.getEvento() != null) {
                    logger.trace("capturaDado: evento externo identificado...");
                    eventoLido = eventoNaoEsperadoHandler.getEvento();
                } else {
                    logger.trace("capturaDado: leValor()...");
                    eventoLido = entradaDeDados.leValor(evento);
                }
            } finally {
                // In finally so the polling thread is told to stop even when reading throws; it
                // stops at its next loop check, after any poll and sleep in progress.
                threadAbort.cancelaVerificacao();
            }

			logger.debug("capturaDado: evento lido: {}", ClassUtil.getSimpleClassName(eventoLido));

			logger.debug("capturaDado: abort da verificacao de cancelamento.");

			return eventoLido;
		}

	}

	/**
	 * @param comando
	 * @return
	 * @throws ExcecaoNaoLocal
	 */
	protected synchronized final byte[] executaComando(byte[] comando) throws ExcecaoNaoLocal {
		// synchronized so that each frame and its reply stay paired when VerificaAbort and the
		// calling thread share the channel.
		logger.trace("executaComando: Inicio");
		try {
			outputStream.write(comando);
			outputStream.flush();
		} catch (IOException e) {
			logger.error("Nao foi possivel enviar o comando: {}", e.getMessage());
			throw new ExcecaoNaoLocal(e, "CT04", "Erro ao executar comando");
		}

		// Returned unchanged when no reply is read, so callers see a 2-byte array and treat it as
		// a failure.
		byte[] resposta = new byte[2];
		/*
		 * Le a resposta
		 */
		logger.debug("executaComando: started: {} ", started);
		while (started) {
			try {
				// The reply's length prefix is read as two bytes in every protocol version.
				if (inputStream.read(resposta, 0, 2) < 0) {
					throw new IOException("Fim do stream");
				}
				short tamanhoBuffer = ByteUtil.byteArrayToShort(resposta);

				// A zero or negative length is treated as not ready: sleep 500 ms, then read
				// another prefix.
				if (tamanhoBuffer <= 0) {
					try {
						logger.trace("executaComando: Entrou no sleep de 500 mili");
						Thread.sleep(500);
					} catch (InterruptedException e) {
						logger.info("executaComando: Espera da execucao do comando: {}", e.getMessage() );
					}
				} else {
					byte[] nova = new byte[tamanhoBuffer];
					// Reads until tamanhoBuffer bytes have arrived in nova.
					int lidos = 0;
					while (lidos < tamanhoBuffer) {
						int n = inputStream.read(nova, lidos, tamanhoBuffer - lidos);
						if (n < 0) {
							throw new IOException("Fim do stream");
						}
						lidos += n;
					}
					// The returned array is the payload only, without the prefix, so index 2 is
					// the third payload byte that callers test.
					resposta = nova;
					break;
				}

			} catch (IOException e) {
				// Any read error ends the loop and disables reading until bindSocketTranslator
				// runs again; the prefix buffer is returned as it stands.
				started = false;
				logger.error("executaComando: erro na execucao do comando: started: false ");
			}
		}

		logger.trace("executaComando: Fim");
		return resposta;
	}

	/**
	 * 
	 * @param layoutMenu
	 * @return
	 * @throws ExcecaoNaoLocal
	 */
	public EventoTeclado exibeMenuTemporizado(LayoutMenu layoutMenu) throws ExcecaoNaoLocal {
		// Executa limpa display
		limpaDisplay();

		// Executa exibicao do texto do menu
		exibeTextoMenu(layoutMenu);
		
		// Verifica se foi informado o timeout do menu
		if (layoutMenu.getTimeout() == null){
			// Timeout and default option are checked only after the title has been drawn, so a
			// missing value still leaves the title on screen.
			throw new ExcecaoNaoLocal("CT01", "Erro ao enviar comando", "Valor de timeout nao informado para o display");
		}
		// Verifica se foi informado um valor para o Valor Padrao
		if (layoutMenu.getOpcaoPadrao() == null) {
			throw new ExcecaoNaoLocal("CT01", "Erro ao enviar comando", "Valor do valor padrao nao informado para o display");
		}

		logger.debug("exibeMenuTemporizado: executa comando");
		int tamanhoCabecalho = 0;
		if (versaoBibliotecaIntegracao == VERSAO_BIBLIOTECA_LEGADO) {
			tamanhoCabecalho = 5;
		} else if (versaoBibliotecaIntegracao >= VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
			tamanhoCabecalho = 6;
		}
		byte tipoMsg = (byte) TipoMensagemTranslator.COMANDO.getCodigo();
		byte tipoComando = ComandoTranslator.MENU_TEMPORIZADO.getCodigoAsByte();
		StringBuilder sb = new StringBuilder();
		Collection<String> opcoesHabilitadas = new ArrayList<String>();
		List<ItemMenu> itensMenu = layoutMenu.getItens();
		logger.debug("exibeMenuTemporizado: started: {} ", started);
		// The deadline is now plus the menu timeout, computed by DateUtil; it is reset whenever an
		// invalid key is received.
		Date dataTimeout = DateUtil.somarAgoraComTimeout(layoutMenu.getTimeout()
				.intValue());
		for (int i = 0; i < itensMenu.size(); i++) {
			ItemMenu itemMenu = itensMenu.get(i);
			// Teclas validas para resposta
			String teclaFinalizadora = itemMenu.getTeclaFinalizadora();
			opcoesHabilitadas.add(teclaFinalizadora);
			// Tecla a ser exibida
			sb.append(teclaFinalizadora).append(":");
			// Texto a ser exibido
			sb.append(itemMenu.getTexto());
			if (!(i == (itensMenu.size() - 1))) { // Pula a linha somente se nao
													// for a ultima
				sb.append(";");
			}
		}
		logger.debug("exibeMenuTemporizado: Envia Comando: Versao: {} TipoMsg: {} TipoComando: {} TextoDisplay: {}",
						(byte) 1, tipoMsg, tipoComando, sb.toString());
		
		int tamanhoComando = sb.toString().getBytes().length + tamanhoCabecalho;
		byte[] comando = new byte[tamanhoComando];//Comando baseado em tipo de versao
		// Ping and timeout frames reuse the menu's header and carry one flag byte instead of the
		// item text; montaComandoBasico sets each length from its own array size.
		byte[] comandoPing = new byte[tamanhoCabecalho + 1];//Comando baseado em tipo de versao
		byte[] comandoTimeout = new byte[tamanhoCabecalho + 1];//Comando baseado em tipo de versao

		montaComandoBasico((byte) 1, tipoMsg, tipoComando, comando);
		montaComandoBasico((byte) 1, tipoMsg, tipoComando, comandoPing);
		montaComandoBasico((byte) 1, tipoMsg, tipoComando, comandoTimeout);

		byte[] strBytes = sb.toString().getBytes();
		
		//Definicao de ping
		comandoPing[tamanhoCabecalho] = ControladorTranslator.FLAG_PING;
		comandoTimeout[tamanhoCabecalho] = ControladorTranslator.FLAG_TIMEOUT;
		
		//Comando
		for (int j = tamanhoCabecalho, strIdx = 0; j < tamanhoComando; j++, strIdx++) {
			comando[j] = strBytes[strIdx];
		}

		// contador de tentativas
		byte[] resposta;
		boolean comandoOK = false;
		boolean timeout = false;
		// A value of 1 sends the full menu; later rounds send a ping, or a timeout once the
		// deadline has passed.
		int iteracoes = 1;
		Holder<Integer> retryCounter;
		byte[] comandoEnvio;
		
		do {
			// The retry counter is per round, so MAX_RETRY limits consecutive bad replies, not the
			// whole wait.
			retryCounter = new Holder<Integer>(0);
			comandoOK = false;
			
			do {

				if (iteracoes == 1) {
					comandoEnvio = comando;
				}
				else {
					// The deadline is checked before each send, so timeout is never true on a
					// round that sends the full menu.
					timeout = dataTimeout.before(Calendar.getInstance().getTime());
					comandoEnvio = timeout ? comandoTimeout : comandoPing;
				}

				
				resposta = executaComando(comandoEnvio);
				
				// Replies shorter than 3 bytes, or whose code is neither cancel nor timed menu,
				// are counted and retried; continue goes to the loop test.
				if (validaSeRepete(retryCounter, resposta, ComandoTranslator.VERIFICA_CANCEL.getCodigo(), ComandoTranslator.MENU_TEMPORIZADO.getCodigo())) {
					continue;
				}
			
				// A timed-menu reply needs a fourth byte, the capture flag; without it the ping or
				// timeout frame is retried.
				if(resposta[2] == ComandoTranslator.MENU_TEMPORIZADO.getCodigo() && resposta.length < 4){
					retryCounter.value++;//retry no ping ou timeout
				}
				else {
					comandoOK = true;
				}
			
			} while (!comandoOK && retryCounter.value < MAX_RETRY);
			
			logger.debug("exibeMenuTemporizado: Resposta: {} ComandoOK: {}, timeout={}, interacoes={}, retrays={}", 
					new Object[]{resposta, comandoOK, timeout, iteracoes, retryCounter.value});
			
			if (!comandoOK) {
				throw new ExcecaoNaoLocal("CT01", "Erro ao enviar comando", "");
			}
			
			if(resposta[2] == ComandoTranslator.VERIFICA_CANCEL.getCodigo()){//cancelado
				return new EventoTeclado("", "VOLTA", 0);
			}
			
			// Byte 3 is the capture flag and the rest is the typed value; both are trimmed.
			String idxSelecionado = new String(ByteUtil.copyOfRange(resposta, 3, 4)).trim();//indicador de dado capturado (1)
			String aux = new String(ByteUtil.copyOfRange(resposta, 4, resposta.length)).trim();//valor digitado pelo usuario
			
			logger.debug("aux={}, idxSelecionado={} ", new Object[]{idxSelecionado, aux});
			
			//Timeout extrapolado
			if(timeout){
				// After the deadline any typed value is discarded, and the layout's default option
				// is returned instead.
				if(!aux.isEmpty()){
					logger.warn("Dado retornado ignorado devido ao timeout");
				}
				aux = layoutMenu.getOpcaoPadrao();
				logger.info("Captura de menu terminada por timeout. Selecionada opcao padrao do menu.");
				return new EventoTeclado(aux, aux.trim(), aux.length());
			}
			
			//Dado valido digitado
			if ("1".equals(idxSelecionado)) {
				// The value must equal an enabled key after trimming; otherwise the deadline
				// restarts and the full menu is resent on the next round.
				if (opcoesHabilitadas.contains(aux)) {
					return new EventoTeclado(aux, aux.trim(), aux.length());
				}
				else{
					logger.trace("valor invalido - resetando contador de interacoes e timeout");
					dataTimeout = DateUtil.somarAgoraComTimeout(layoutMenu.getTimeout().intValue());//recalcula timeout
					iteracoes= 1;
					continue;
				}
			}
			//Soh espera se nao expirou o timeout
			try {
				// One second between polls; an interrupt is logged and the loop continues.
				Thread.sleep(ControladorTranslator.TEMPO_PING_MENU_TEMPORIZADO);
			} catch (InterruptedException e) {
				logger.warn("Espera ocupada interrompida indevidamente.");
			}
			iteracoes++;
		} while (true);
		
	}

	/**
	 * Returns true when the reply must be repeated: it is shorter than 3 bytes, or its third byte
	 * is not in intervaloCodigos. Only then is retryCounter incremented. For example, a third byte
	 * of 99 against {cancel, timed menu} increments the counter and returns true.
	 */
	private boolean validaSeRepete(Holder<Integer> retryCounter, byte[] resposta, int... intervaloCodigos) {
		boolean comandoOK = resposta.length >= 3;
		
		if(comandoOK){
			comandoOK = false;
			for (int i : intervaloCodigos) {
				if(i == resposta[2]){
					comandoOK = true;
					break;
				}
			}
		}
		
		if(!comandoOK){
			retryCounter.value++;
		}
		
		return !comandoOK;
	}

	/**
	 * Convenience overload for frames whose later bytes are written at fixed offsets.
	 */
	private void montaComandoBasico(byte versao, byte tipoMsg,	byte tipoComando, byte[] buffer) {
		Holder<Integer> idx = new Holder<Integer>(0);
		montaComandoBasico(versao, tipoMsg, tipoComando, buffer, idx);

	}

	/**
	 * Writes the length prefix as buffer.length minus the prefix size, then version, message type
	 * and command, and leaves idx on the command byte (index 4 in the 2-byte form, 5 in the 3-byte
	 * form). The buffer must already be sized to the whole frame; a 10-byte legacy buffer gets a
	 * length of 8.
	 */
	private void montaComandoBasico(byte versao, byte tipoMsg,	byte tipoComando, byte[] buffer, Holder<Integer> idx) {
		
		if (versaoBibliotecaIntegracao == VERSAO_BIBLIOTECA_LEGADO) {
			byte[] tamanho = ByteUtil.shortToByteArray(buffer.length - 2);
			buffer[idx.value] = tamanho[0];
			buffer[++idx.value] = tamanho[1];
			idx.value += 1;

		} else if (versaoBibliotecaIntegracao >= VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
			byte[] tamanho = ByteUtil.intTo3BytesArray(buffer.length - 3);
			buffer[idx.value] = tamanho[0];
			buffer[++idx.value] = tamanho[1];
			buffer[++idx.value] = tamanho[2];
			idx.value += 1;
		}
		
		buffer[idx.value] = versao;
		buffer[++idx.value] = tipoMsg;
		buffer[++idx.value] = tipoComando;
	}

	/**
	 * Calcula o tamanho da mascara de edicao
	 * 
	 * @param mascEdic
	 * @return
	 */
	private int calculaMaxDigitos(String mascEdic) {
		// Counts the mask's placeholders '@', 'Z', '9' and '&', so "99/99/9999" gives 8. A mask
		// with none of them, such as "ABCD", gives its own length, 4, and an empty mask gives 0.
		int maxDigitos = StringUtil.count('@', mascEdic)
				+ StringUtil.count('Z', mascEdic)
				+ StringUtil.count('9', mascEdic)
				+ StringUtil.count('&', mascEdic);

		// Quando nao ha mascara de edicao, a quantidade de digitos serah igual
		// ao tamanho da mascara.
		if (maxDigitos == 0) {
			maxDigitos = mascEdic.length();
		}

		logger.debug("calculaMaxDigitos: Mascara Edicao: {} Tamanho da Mascara: {} Tamanho do dado: {} ",
						"\"" + mascEdic + "\"",
						mascEdic.length(),
						maxDigitos > 0 ? maxDigitos : mascEdic.length());

		return maxDigitos;
	}

    /**
     * Affects only frames built after the call; nothing already sent is resent.
     */
    public static void setVersaoBibliotecaIntegracao(int versaoBibliotecaIntegracao) {
        ControladorTranslator.versaoBibliotecaIntegracao = versaoBibliotecaIntegracao;
    }

    /**
     * Must run before any command; it sets started so that executaComando waits for replies.
     */
    public void bindSocketTranslator(InputStream inputStream, OutputStream outputStream) {
        this.outputStream = outputStream;
		this.inputStream = inputStream;
        this.started = true;
    }

    /**
     * Clears only the flag; the streams are kept, and a later executaComando still writes to them
     * but reads nothing.
     */
    public void clearSocketTranslator() {
        this.started = false;
    }

    interface ComunicacaoHandler {

        void read(byte[] buf);

        void send(byte[] buf);

    }

	/**
	 * Executa a verificacao se ocorreu um cancelamento pelo C2000
	 */
	static class VerificaAbort extends Thread {

		/** Indica se houve cancelamento ou nao. */
		private boolean abort = false;
		private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(VerificaAbort.class);
		private final EntradaDeDados entradaDeDados;
		/**
		 * Polls through the controller's synchronized executaComando, so each poll waits for any
		 * command already in progress.
		 */
		private final ControladorTranslator controlador;

		/**
		 * Construtor.
		 */
		public VerificaAbort(final ControladorTranslator controlador, EntradaDeDados entradaDeDados) {
			this.entradaDeDados = entradaDeDados;
			this.controlador = controlador;
		}

		@Override
		public void run() {
			// Builds the VERIFICA_CANCEL frame once, then loops until abort is set. Each cycle
			// sends the frame up to MAX_RETRY times and accepts codes 0 or 8. On code 8 it posts a
			// "VOLTA" event, then it sleeps one second.
			logger.trace("Thread: inicio");

			byte[] comando = null;
			byte tipoMsg = TipoMensagemTranslator.COMANDO.getCodigoAsByte();
			byte tipoComando = ComandoTranslator.VERIFICA_CANCEL.getCodigoAsByte();

			logger.debug("Thread: Envia Comando: Versao: {} TipoMsg: {} TipoComando: {}", (byte) 1, tipoMsg, tipoComando);
			int pos = 0;
			if (versaoBibliotecaIntegracao == VERSAO_BIBLIOTECA_LEGADO) {
				comando = new byte[5];
				comando[0] = (byte) 0;
				comando[1] = (byte) 3;
				pos = 2;
			} else if (versaoBibliotecaIntegracao >= VERSAO_BIBLIOTECA_HEADER_RETORNO_3_BYTES) {
				comando = new byte[6];
				comando[0] = (byte) 0;
				comando[1] = (byte) 0;
				comando[2] = (byte) 3;
				pos = 3;
			}

			comando[pos] = (byte) 1;
			pos += 1;
			comando[pos] = tipoMsg;
			pos += 1;
			comando[pos] = tipoComando;

			logger.debug("Thread: abort: {} ", abort);
			while (!abort) {
				byte[] resposta = new byte[3];
				boolean comandoOK = false;
				int qtdTentativas = 0;
				do {
					try {
						resposta = controlador.executaComando(comando);
					} catch (ExcecaoNaoLocal e) {
						// A send failure is handled as a cancel: abort is set and a "VOLTA" event
						// is delivered to entradaDeDados.
						abort = true;
						// Se houve problema -> tratar cancelado.
						EventoTeclado evento = new EventoTeclado("", "VOLTA", 0);

						entradaDeDados.eventoOcorrido(evento);
					}

					if (resposta.length == 3) {
						if (resposta[2] == (byte) 0 || resposta[2] == (byte) 8) {
							// Saiu da verificacao com sucesso...
							comandoOK = true;
							// continue reaches the loop test with comandoOK set, so a success does
							// not count as an attempt.
							continue;
						} else {
							logger.error(
									"Thread: erro na execucao do comando: Resposta: {}",
									resposta[2]);
						}
					}

					// After three failed attempts the cycle still ends normally, and polling
					// resumes after the sleep.
					qtdTentativas++;
				} while (!comandoOK && qtdTentativas < MAX_RETRY);

				logger.debug("Thread: Resposta: {} ComandoOK: {}", resposta, comandoOK);
				if (comandoOK && resposta[2] == (byte) 8) {
					abort = true;
					// Se houve Cancelamento na leitura -> tratar cancelado.
					EventoTeclado evento = new EventoTeclado("", "VOLTA", 0);
					entradaDeDados.eventoOcorrido(evento);
				}

				try {
					logger.trace("Thread: Entrou no sleep de 1000 mili");
					// Because of this sleep, the thread can keep running for about a second after
					// cancelaVerificacao, longer if a poll is in progress.
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					logger.info("Thread: Espera do abort interrompida: " + e.getMessage());
				}
				logger.trace("Thread: Fim");
			}

		}

		/**
		 * Only sets the flag; the thread is not interrupted and notices the flag at its next loop
		 * check.
		 */
		public void cancelaVerificacao() {
			this.abort = true;
		}

		/**
		 * Metodo para obter o status do cancelamento
		 * 
		 * @return - abort
		 */
		public boolean isAbort() {
			return abort;
		}

	}

    /**
     * Lets capturaDado take an event supplied by other code; a non-null getEvento() result is used
     * instead of reading from entradaDeDados.
     */
    public interface EventoNaoEsperadoHandler {

        EventoDispositivoEntrada getEvento();

    }

}
