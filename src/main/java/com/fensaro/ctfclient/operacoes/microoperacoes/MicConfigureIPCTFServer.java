/*
 * Lets the terminal operator maintain the CTF server endpoints (host, port, TCP or UDP) stored in
 * the client configuration. execute first drops incomplete entries and saves the cleaned set. It
 * then opens the keypad menu only when manual configuration was requested or the stored list is
 * not usable, and otherwise returns at once. The menu loop re-reads the configured set on every
 * pass and forces the add screen while the set is empty. Removal depends on the list builder and
 * the delete helper numbering the same set in the same iteration order.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.communication.Host;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MicConfigureIPCTFServer extends MicAbstractBase {
	
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";	

	/**
	 * Every path that returns yields SUCCESS. An ExcecaoNaoLocal from sanitizing or from the menu
	 * flow propagates to the caller instead.
	 */
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		// primeiro, remove ips invalidos
		this.sanitizeIPList();

		// verifica se é preciso configurar
		if (contexto.isManualConfigOverride()) {
			logger.info("Configuração manual do IP do CTF.");
		} else if (this.isIPListValid()) {
			logger.info("Configuração automática do IP do CTF não é necessária. Ignorando.");
			return SUCCESS;
		}

		// Reached when the manual override is set or the stored list is invalid; the override wins
		// even when the list is valid.
		this.configureCTFServer(process);

		// The override is cleared once the menu closes, so the next execute goes back to the
		// automatic validity check unless something sets it again.
		contexto.setManualConfigOverride(false);

		return SUCCESS;
	}

	/**
	 * Determina se a lista de IPs configurados está em condições de uso.
	 */
	private boolean isIPListValid() {
		return this.controladorConfCTFClient.isListaIPValida();
	}

	/**
	 * Remove entradas inconsistentes da lista de IPs.
	 */
	private void sanitizeIPList() throws ExcecaoNaoLocal {
		// With no loaded configuration, or no entries, there is nothing to clean and nothing is
		// saved.
		if (this.config == null) {
			return;
		}

		final Set ips = this.config.getIps();

		if (ips == null || ips.isEmpty()) {
			return;
		}

		final List list = new ArrayList();
		// Valid entries are copied into a new list instead of being removed in place, so the set
		// is not changed while it is walked.
		final Object[] servicos = ips.toArray();

		for (Object object : servicos) {
			final ServicoCTF ip = (ServicoCTF) object;
			if (this.isValidIPEntry(ip)) {
				list.add(ip);
			}
		}

		// Example: five stored entries with two missing a host address leave three in list, so
		// removidos is 2 and the reduced set is saved; when nothing is dropped the configuration
		// is not written.
		final int removidos = ips.size() - list.size();

		if (removidos != 0) {
			this.logger.warn("Removidas " + removidos + " configuracoes de IP invalidas.");
			final Set newIPs = new HashSet(list);
			this.config.setIps(newIPs);
			this.controladorConfCTFClient.save(this.config);
		}

	}

	/**
	 * Indica se uma determinada entrada de IP está em condições de uso.
	 */
	private boolean isValidIPEntry(ServicoCTF ip) {
		// An entry is usable only when protocol, service identifier and host address are all
		// non-null and non-empty; a null host counts as invalid rather than throwing.
		return ip.getProtocolo() != null && !ip.getProtocolo().isEmpty() && ip.getIdentificadorServico() != null
				&& !ip.getIdentificadorServico().isEmpty() && ip.getHost() != null && ip.getHost().getEndereco() != null
				&& !ip.getHost().getEndereco().isEmpty();
	}

	/**
	 * Shows the menu until the operator picks option 4 or cancels with -1, or until an add ends
	 * the flow. An ExcecaoApiAc from any option is logged and the menu is shown again.
	 */
	private void configureCTFServer(Process process) throws ExcecaoNaoLocal {
		final ControladorPerifericos perifericos = process.getPerifericos();
		boolean finish = false;

		while (!finish) {
			// Re-read on every pass so a set created or changed by add is seen here.
			final Set ips = this.config.getIps();
			final LayoutMenu menu = new LayoutMenu("CONFIGURACAO -> CTF-SERVER", true);
			this.addLayoutMenu(menu, new ItemMenu[] { new ItemMenu("LISTAR", "1"), new ItemMenu("ADICIONAR", "2"),
					new ItemMenu("REMOVER", "3"), new ItemMenu("VOLTAR", "4") });

			final int itemMenu;
			// With no entries the menu is skipped and option 2 is forced, sending the operator
			// straight to the add screen.
			if (ips == null || ips.isEmpty()) {
				itemMenu = 2;
			} else {
				itemMenu = perifericos.imprimeMenu(menu);
			}

			if (itemMenu == -1) {
				finish = true;
				continue;
			}

			switch (itemMenu) {
			case 1:
				try {
					this.configureCTFServerOpcao01(perifericos);
				} catch (ExcecaoApiAc e) {
					this.logger.error("Erro na opção 1: " + itemMenu);
					this.logger.error(e.getMessage());
				}
				break;
			case 2:
				// adicionar
				try {
					this.configureCTFServerOpcao02(perifericos);
					if (!contexto.isManualConfigOverride()) {
						// configuração automática: encerra após adicionar
						return;
					}
					// In manual mode, an add cancelled while the list is still empty returns here;
					// otherwise the loop would force option 2 again and never let the operator
					// out.
					if (this.config.getIps() == null || this.config.getIps().isEmpty()) {
						return;
					}
				} catch (ExcecaoApiAc e) {
					this.logger.error("Erro na opção 2: " + itemMenu);
					this.logger.error(e.getMessage());
				}
				break;
			case 3:
				try {
					this.configureCTFServerOpcao03(perifericos);
				} catch (ExcecaoApiAc e) {
					this.logger.error("Erro na opção 3: " + itemMenu);
					this.logger.error(e.getMessage());
				}
				break;
			case 4:
				return;
			default:
				break;
			}
		}
	}

	/**
	 * Removes the entry whose menu number equals itemMenu by counting up from opcao while walking
	 * ips, so it must see the set in the order addLayoutMenu numbered it. Example: with opcao 1
	 * and itemMenu 3, the third element visited is removed, saved and confirmed on screen. The
	 * break right after removal means at most one entry goes and the iterator is not advanced
	 * after the set changes; an itemMenu beyond the set size removes nothing.
	 */
	private void delLayoutMenu(ControladorPerifericos perifericos, int itemMenu, int opcao, Set ips)
			throws ExcecaoApiAc {

		Iterator itIp = ips.iterator();

		while (itIp.hasNext()) {
			Object ip = itIp.next();
			if (opcao == itemMenu) {
				this.config.getIps().remove(ip);
				this.controladorConfCTFClient.save(this.config);
				LayoutDisplay layout = new LayoutDisplay();
				Linha linha1 = new Linha("CTF-SERVER REMOVIDO");
				layout.addLinha(linha1);
				perifericos.confirmaDado(layout);
				break;
			} else {
				opcao++;
			}
		}
	}

	private void addLayoutMenu(LayoutMenu menu, ItemMenu[] itens) {
		for (ItemMenu item : itens) {
			menu.addItem(item);
		}

	}

	private void addLayoutMenu(LayoutMenu menu, Integer opcao, Set ips) {
		Iterator it = ips.iterator();
		while (it.hasNext()) {
			ServicoCTF ip = (ServicoCTF) it.next();
			String texto = ip.getHost().getEndereco() + ":" + ip.getIdentificadorServico();
			String textoFinal = texto + ":" + ip.getProtocolo();
			menu.addItem(new ItemMenu(textoFinal, "" + opcao));
			opcao++;
		}
	}

	/**
	 * Shows the numbered list for viewing only; the selected item is ignored.
	 */
	private void configureCTFServerOpcao01(ControladorPerifericos perifericos) throws ExcecaoApiAc {
		final Set ips = this.config.getIps();
		final LayoutMenu menu = new LayoutMenu("CTF-SERVER -> LISTAR", true);
		this.addLayoutMenu(menu, 1, ips);
		perifericos.imprimeMenu(menu);
	}
	
	/**
	 * Collects host, port and protocol in three keypad steps. VOLTA or a menu cancel at any step
	 * sets saiu, which skips the remaining steps and saves nothing.
	 */
	private void configureCTFServerOpcao02(ControladorPerifericos perifericos) throws ExcecaoApiAc {
		boolean saiu = false;
		boolean validado = false;
		String host = "";

		while (!saiu && !validado) {
			LayoutDisplay layout = new LayoutDisplay("CTF-SERVER -> ADICIONAR");
			Linha linha = new Linha("HOST:");
			layout.addLinha(linha);
			EventoTeclado ev = (EventoTeclado) perifericos.capturaDado(layout,
					ConstantesApiAc.CAP_CTF_HOST);

			// se apertou "volta" retorna
			if (ev.getTeclaFinalizadora().equals("VOLTA")) {
				saiu = true;
				continue;
			}

			host = ev.getStringLida().trim();

			// Não pode ser vazio
			if (host.isEmpty()) {
				continue;
			}

			LayoutDisplay layoutVal = new LayoutDisplay();
			layoutVal.addLinha(new Linha("VALIDANDO HOST"));
			layoutVal.addLinha(new Linha("AGUARDE..."));
			perifericos.imprimeDisplay(layoutVal);

			// Validando HOST
			try {
				// getByName parses a literal address or looks the name up, and may block while
				// doing so. A host that cannot be resolved shows HOST INVALIDO and the host prompt
				// repeats.
				InetAddress addr = InetAddress.getByName(host);
				if (addr != null) {
					validado = true;
				}
			} catch (UnknownHostException e) {
				LayoutDisplay layoutVal2 = new LayoutDisplay();
				layoutVal2.addLinha(new Linha("HOST INVALIDO"));
				perifericos.confirmaDado(layoutVal2);
			}
		}

		int porta = 0;
		// Asks again while the port is zero or negative, or when the input is not numeric.
		while (!saiu && porta <= 0) {
			LayoutDisplay layout = new LayoutDisplay("CTF-SERVER -> ADICIONAR");
			Linha linha = new Linha("PORTA:");
			layout.addLinha(linha);
			EventoTeclado ev = (EventoTeclado) perifericos.capturaDado(layout,
					ConstantesApiAc.CAP_CTF_PORTA);

			if (ev.getTeclaFinalizadora().equals("VOLTA")) {
				saiu = true;
				continue;
			}
			String capturado = ev.getStringLida().trim();
			try {
				// Example: 8080 ends the loop, while -5 parses but still repeats and abc falls to
				// 0 through the catch.
				porta = Integer.parseInt(capturado);
			} catch (NumberFormatException e) {
				porta = 0;
			}
		}

		String protocolo = "";
		int opcao = 0;

		while (!saiu && opcao == 0) {
			String[] menuDesc = new String[] { "CTF-SERVER > ADICIONAR", "PROTOCOLO:" };
			LayoutMenu menu = new LayoutMenu(menuDesc, true);
			menu.addItem(new ItemMenu("TCP", "1"));
			menu.addItem(new ItemMenu("UDP", "2"));
			int param = perifericos.imprimeMenu(menu);
			// opcao takes the raw menu result, so this loop repeats only when the menu returns 0.
			opcao = param;

			if (param == 1) {
				protocolo = "TCP";
			} else if (param == 2) {
				protocolo = "UDP";
			} else if (param == -1) {
				// cancelou a escolha do protocolo
				saiu = true;
			}
		}

		if (!saiu) {
			Host novoHost = new Host(host);
			ServicoCTF novoIp = new ServicoCTF(novoHost, "" + porta, protocolo);
			// The set is created on the first add when the configuration has none yet.
			if (this.config.getIps() == null) {
				this.config.setIps(new HashSet());
			}
			// A duplicate, as judged by the set's equality on ServicoCTF, is neither added nor
			// saved, yet the ADICIONADO confirmation below is still shown.
			if (!this.config.getIps().contains(novoIp)) {
				this.config.getIps().add(novoIp);
				this.controladorConfCTFClient.save(this.config);
			}

			LayoutDisplay layout = new LayoutDisplay();
			Linha linha = new Linha("CTF-SERVER ADICIONADO");
			layout.addLinha(linha);
			perifericos.confirmaDado(layout);
		}
	}

	/**
	 * Removal is refused while only one entry exists, so this menu never empties the list. With
	 * more entries, only an explicit SIM (1) deletes, and the picked item number is passed with a
	 * starting count of 1 to match the numbering from addLayoutMenu.
	 */
	private void configureCTFServerOpcao03(ControladorPerifericos perifericos) throws ExcecaoApiAc {
		final Set ips = this.config.getIps();
		final LayoutMenu menu = new LayoutMenu("CTF-SERVER -> REMOVER", true);
		this.addLayoutMenu(menu, 1, ips);
		final int itemSelecionado = perifericos.imprimeMenu(menu);
		if (itemSelecionado != -1) {
			if (ips.size() == 1) {
				final LayoutDisplay layout = new LayoutDisplay();
				final Linha linha1 = new Linha("NAO FOI POSSIVEL REMOVER");
				layout.addLinha(linha1);
				final Linha linha2 = new Linha("O CTF-SERVER SELECIONADO");
				layout.addLinha(linha2);
				final Linha linha3 = new Linha("DETALHE:", 0, 1);
				layout.addLinha(linha3);
				final Linha linha4 = new Linha("DEVE EXISTIR PELO MENOS");
				layout.addLinha(linha4);
				final Linha linha5 = new Linha("UM CTF-SERVER CONFIGURADO");
				layout.addLinha(linha5);
				perifericos.confirmaDado(layout);
			} else {
				final LayoutMenu menuConfirma = new LayoutMenu("REMOVER CTF-SERVER?", true);
				menuConfirma.addItem(new ItemMenu("SIM", "1"));
				menuConfirma.addItem(new ItemMenu("NAO", "2"));
				final int resp = perifericos.imprimeMenu(menuConfirma);

				switch (resp) {
				case 1:
					this.delLayoutMenu(perifericos, itemSelecionado, 1, ips);
					break;
				default:
					break;
				}
			}
		}
	}

}
