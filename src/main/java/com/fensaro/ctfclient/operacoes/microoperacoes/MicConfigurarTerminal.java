/*
 * Runs the terminal "CONFIGURACAO" menu loop on the process peripherals and dispatches each
 * choice. The menu is rebuilt on every pass from config flags (multi-EC, HTTPS support,
 * client-service host), so items and their numbers vary. TERMINAL and PINPAD set the manual-config
 * override on the shared contexto and return a routing code at once. The other options run a
 * sub-step and come back to the menu: start-of-day or forced table-load subprocesses, CTF server
 * setup, or submenus that edit ConfClienteServico and ConfPOSTef and save them via
 * controladorConfCTFClient. Leaving through SAIR or a confirmed cancel stores a zero-return
 * SaidaApiTefC, clears both error holders and returns OK.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfClienteServico;
import com.fensaro.ctfclient.config.ConfPOSTef;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCargaTabelaForcada;
import com.fensaro.ctfclient.operacoes.action.ProcessInicioDia;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.servico.POSTefServico;

import java.util.List;

public class MicConfigurarTerminal extends MicAbstractBase {
	
	/**
	 * These texts are both the visible menu labels and the switch keys in execute, so changing one
	 * changes the label and the dispatch together.
	 */
	private static final String OPCAO_TERMINAL = "TERMINAL";
	private static final String OPCAO_PINPAD = "PINPAD";
	private static final String OPCAO_INICIALIZACAO = "INICIALIZACAO";
	private static final String OPCAO_CARGA_TABELA = "CARGA DE TABELAS";
	private static final String OPCAO_CLIENT_SERVICO = "CLIENTE SERVICO";
	private static final String OPCAO_POS_MOVEL = "POS-MOVEL";
	private static final String OPCAO_CTF_SERVER = "CTF-SERVER";

	private static final String OPCAO_SAIR = "SAIR";

	public static String ERRO = "ERRO";

	public static String OK = "OK";

	public static String CANCELADO_USUARIO = "CANCELADO_USUARIO";

	/**
	 * Returned by execute right after the TERMINAL option sets the manual-config override; no
	 * SaidaApiTefC is written on that path.
	 */
	public static String CONFIGURE_TERMINAL = "CONFIGURE_TERMINAL";

	/**
	 * Returned by execute after the PINPAD option, with the same override set and the same early
	 * exit as the terminal option.
	 */
	public static String CONFIGURE_PINPAD = "CONFIGURE_PINPAD";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = process.getPerifericos();
		ConfClienteServico confClienteServico = config.getConfClienteServico();

		int idxOpcao = 1;
		boolean sair = false;

		// Runs until SAIR is chosen or a cancel is confirmed; TERMINAL and PINPAD leave through an
		// early return instead.
		while (!sair) {
			
			LayoutMenu menu = new LayoutMenu("CONFIGURACAO", true);
			
			// Labels are handed out from 1 in the order items are added. With both flags false and
			// no client-service host, the menu is INICIALIZACAO 1, TERMINAL 2, CTF-SERVER 3,
			// PINPAD 4, CARGA DE TABELAS 5, SAIR 6. With multi-EC and HTTPS both on, it is PINPAD
			// 1 and SAIR 2.
			int menuOpcao = 1;
			
			if (!config.isMultiEC()) {
				menu.addItem(new ItemMenu(OPCAO_INICIALIZACAO, String.valueOf(menuOpcao++)));
			}

			if (!config.isSuporteHttps()) {
	            menu.addItem(new ItemMenu(OPCAO_TERMINAL, String.valueOf(menuOpcao++)));
				menu.addItem(new ItemMenu(OPCAO_CTF_SERVER, String.valueOf(menuOpcao++)));
			}

			menu.addItem(new ItemMenu(OPCAO_PINPAD, String.valueOf(menuOpcao++)));

			if (!config.isMultiEC()) {
				menu.addItem(new ItemMenu(OPCAO_CARGA_TABELA, String.valueOf(menuOpcao++)));
			}
			
			// The client-service host check uses confClienteServico, which was read once before
			// the loop. The multi-EC and HTTPS flags are read again on every pass.
			if (confClienteServico != null
					&& confClienteServico.getHost() != null) {
			    
				menu.addItem(new ItemMenu(OPCAO_POS_MOVEL, String.valueOf(menuOpcao++)));
				menu.addItem(new ItemMenu(OPCAO_CLIENT_SERVICO, String.valueOf(menuOpcao++)));
			}

			menu.addItem(new ItemMenu(OPCAO_SAIR, String.valueOf(menuOpcao++)));

			int opImprime = perifericos.imprimeMenu(menu);

			// imprimeMenu returns -1 when the operator cancels the menu.
			boolean cancelado = opImprime == -1;

			if (cancelado) {
				// Only a return of 1 from the cancellation prompt ends the loop; any other answer
				// shows the menu again.
				if (perifericos.exibeMenuCancelamento() == 1) {
					sair = true;
				}
			} else {
				// The value from imprimeMenu is used as a 1-based position in the item list. This
				// works because labels are numbered from 1 in insertion order; with the full menu
				// above, 4 gives index 3, which is PINPAD.
				idxOpcao = opImprime - 1;

				List<ItemMenu> itens = menu.getItens();

				String idOpcao = itens.get(idxOpcao).getTexto();

				switch (idOpcao) {
				case OPCAO_TERMINAL:
					contexto.setManualConfigOverride(true);
					return CONFIGURE_TERMINAL;
				case OPCAO_PINPAD:
					contexto.setManualConfigOverride(true);
					return CONFIGURE_PINPAD;
				case OPCAO_INICIALIZACAO:
					inicioDia(process);
					break;
				case OPCAO_CARGA_TABELA:
					cargaTabelasPinpad(process);
					break;
				case OPCAO_CLIENT_SERVICO:
					configurarClientService(process);
					break;
				case OPCAO_CTF_SERVER:
				    configurarCTFServer(process);
                    break;
				case OPCAO_POS_MOVEL:
				    configurarPOSMovel(process);
					break;
				case OPCAO_SAIR:
					sair = true;
					break;
				}
			}
		}

		// Reached only when leaving the loop. The zero return and the cleared errors replace
		// whatever the sub-steps left in contexto and the process.
		SaidaApiTefC saida = new SaidaApiTefC();
		saida.setRetorno(0);
		contexto.setSaidaApiTefC(saida);

		contexto.setErroIntegracao(null);
		process.setErro(null);
		
		return OK;
	}

	/**
	 * Sets the manual-config override and runs MicConfigureIPCTFServer on the same process.
	 * Control then returns to the main menu loop.
	 */
	private void configurarCTFServer(Process process) throws ExcecaoNaoLocal {
        contexto.setManualConfigOverride(true);
        
        MicConfigureIPCTFServer micConfigIPCTFServer = new MicConfigureIPCTFServer();
        micConfigIPCTFServer.execute(process);   
    }

    /**
     * Runs ProcessInicioDia as a subprocess under this process id, then reads the SaidaApiTefC
     * left in the shared contexto. If it is null, nothing is shown. A return of 0 shows a success
     * message. Any other value shows the return code, plus the error code when one is set.
     */
    private void inicioDia(Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = process.getPerifericos();

		ProcessInicioDia proc = new ProcessInicioDia(
				process.getProcessConstructorArguments(), null);
		// Links the subprocess to this process before ProcessManager runs it.
		proc.setParent(process);

		ProcessManager.getInstance().subProcess(process.getIdProcess(), proc);

		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();

		if (saidaApiTefC != null) {

			LayoutDisplay display = new LayoutDisplay();
			if (saidaApiTefC.getRetorno() == 0) {
				display.addLinha(new Linha("CTFCLIENT INICIALIZADO"));
				display.addLinha(new Linha("COM SUCESSO"));
			} else {

				display.addLinha(new Linha("NAO FOI POSSIVEL REALIZAR"));
				display.addLinha(new Linha("A INICIALIZACAO DO CTFCLIENT"));
				display.addLinha(new Linha("DETALHE:", 0, 2));
				display.addLinha(new Linha("RETORNO: "
						+ saidaApiTefC.getRetorno()));

				if (saidaApiTefC.getCodigoErro() != null) {
					display.addLinha(new Linha("ERRO: "
							+ saidaApiTefC.getCodigoErro()));
				}
			}

			perifericos.confirmaDado(display);
		}
	}

	/**
	 * Runs ProcessCargaTabelaForcada as a subprocess, then picks one of three messages from
	 * contexto. A non-zero SaidaApiTefC return takes precedence. Next comes an integration error
	 * code. Otherwise success is shown, which also covers a null saida with no integration error.
	 */
	private void cargaTabelasPinpad(Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = process.getPerifericos();

		ProcessCargaTabelaForcada proc = new ProcessCargaTabelaForcada(
				process.getProcessConstructorArguments());
		proc.setParent(process);

		ProcessManager.getInstance().subProcess(process.getIdProcess(), proc);

		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		CodigoErroIntegracao codigoErroIntegracao = contexto
				.getErroIntegracao();

		if (saidaApiTefC != null
				&& saidaApiTefC.getRetorno() != 0) {

			LayoutDisplay display = new LayoutDisplay();

			display.addLinha(new Linha("NAO FOI POSSIVEL REALIZAR"));
			display.addLinha(new Linha("A CARGA DE TABELAS DO PINPAD"));
			display.addLinha(new Linha("DETALHE:", 0, 2));
			display.addLinha(new Linha("RETORNO: "
					+ saidaApiTefC.getRetorno()));

			if (saidaApiTefC.getCodigoErro() != null) {
				display.addLinha(new Linha("ERRO: "
						+ saidaApiTefC.getCodigoErro()));
			}

			perifericos.confirmaDado(display);
		} else if (codigoErroIntegracao != null) {

			LayoutDisplay display = new LayoutDisplay();

			display.addLinha(new Linha("NAO FOI POSSIVEL REALIZAR"));
			display.addLinha(new Linha("A CARGA DE TABELAS DO PINPAD"));
			display.addLinha(new Linha("DETALHE:", 0, 2));
			display.addLinha(new Linha("RETORNO: "
					+ codigoErroIntegracao.getCodigo().getCode()));
			display.addLinha(new Linha("VERIFIQUE SE O PINPAD ESTA"));
			display.addLinha(new Linha("CONECTADO E REALIZE A CONFIGURACAO"));

			perifericos.confirmaDado(display);
		} else {
			LayoutDisplay display = new LayoutDisplay();

			display.addLinha(new Linha("CARGA DE TABELAS DO PINPAD"));
			display.addLinha(new Linha("REALIZADA COM SUCESSO"));

			perifericos.confirmaDado(display);
		}
	}

	/**
	 * Submenu for the client service. Option 1 toggles the enabled flag, connecting or
	 * disconnecting POSTef. Option 2 edits the PDV code. Each change is saved before its
	 * confirmation screen, and cancelling this menu returns to the main menu.
	 */
	private void configurarClientService(Process process)
			throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = process.getPerifericos();

		boolean sair = false;

		while (!sair) {
			Boolean enabled = null;
			String msgEnabled = null;
			
			// Read again on each pass, so the toggle label reflects the last saved state.
			ConfClienteServico confClienteServico = config.getConfClienteServico();
			
			if (confClienteServico.isHabilitado()) {
				msgEnabled = "DESABILITAR";
			} else {
				msgEnabled = "HABILITAR";
			}

			LayoutMenu menu = new LayoutMenu("CONFIGURACAO -> CLIENTE SERVICO", true);

			menu.addItem(new ItemMenu(msgEnabled, "1"));
			menu.addItem(new ItemMenu("CODIGO DO PDV", "2"));

			int alterar = perifericos.imprimeMenu(menu);

			if (alterar == -1) {
				sair = true;
			} else {
				// POSTef is initialised with POSTefServico before getInstance on both options, so
				// postef is ready for connect, disconnect and the isInicializado check.
				POSTef.init(POSTefServico.class);
			    POSTef postef = POSTef.getInstance();
				
				if (alterar == 1) {
					
					boolean confirmar = false;
					
					// Repeats until cancel (-1) or a SIM/NAO choice; other return values leave
					// enabled null and show the prompt again.
					while (!confirmar) {

						LayoutMenu menuConfirma = new LayoutMenu(msgEnabled
								.concat(" CLIENTE SERVICO?"), true);

						menuConfirma.addItem(new ItemMenu("SIM", "1"));
						menuConfirma.addItem(new ItemMenu("NAO", "2"));

						int confirma = perifericos.imprimeMenu(menuConfirma);

						if (confirma == -1) {
							confirmar = true;
						} else if (confirma == 1) {
							if (!confClienteServico.isHabilitado()) {
								enabled = Boolean.TRUE;
							} else {
								enabled = Boolean.FALSE;
							}
						} else if (confirma == 2) {
							if (confClienteServico.isHabilitado()) {
								enabled = Boolean.TRUE;
							} else {
								enabled = Boolean.FALSE;
							}
						}

						if (confClienteServico != null && enabled != null) {
							confClienteServico.setHabilitado(enabled);
							confirmar = true;
						}
					}

					// Skipped after a cancel, because enabled stays null. The main submenu then
					// shows again.
					if (confirmar && enabled != null) {
						LayoutDisplay display = new LayoutDisplay();

						display.addLinha(new Linha("CLIENTE SERVICO"));

						if (enabled) {

							// Connects before the HABILITADO line is added. For a disable,
							// desconecta runs after the line is added.
							postef.conecta();
							
							display.addLinha(new Linha("HABILITADO"));
						} else {
							display.addLinha(new Linha("DESABILITADO"));

							postef.desconecta();
						}
						
						// Persists the whole config before the confirmation screen is shown.
						controladorConfCTFClient.save(config);
						
						perifericos.confirmaDado(display);
					}
				} else if (alterar == 2) {
					
					Boolean confirmaAlteracaoCodigoPdv = Boolean.FALSE;
					String novoCodigoPdv = null;
					
					while (!confirmaAlteracaoCodigoPdv) {

						LayoutDisplay display = new LayoutDisplay();
						display.addLinha(new Linha("CONFIGURACAO -> CLIENTE SERVICO"));
						display.addLinha(new Linha("CODIGO PDV:"));
						
						// The field is prefilled with the current PDV code.
						EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(display,
								ConstantesApiAc.CAP_CODIGO_PDV, 0, 
								true, 12, true, confClienteServico.getCodigoPdv());
						
						// VOLTA leaves the whole client-service submenu, not just this prompt.
						// Changes saved on earlier passes stay saved.
						if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA") ) {
							return;
						}
						
						// Surrounding blanks are trimmed; an empty result shows an error and the
						// prompt repeats.
						String codigoDigitado = eventoTeclado.getStringLida().trim();

						if (codigoDigitado != null && !"".equals(codigoDigitado)) {
							confirmaAlteracaoCodigoPdv = true;
							novoCodigoPdv = codigoDigitado;

							if (confClienteServico != null) {
								confClienteServico.setCodigoPdv(novoCodigoPdv);
							}
						} else {
							LayoutDisplay layoutDisplay = new LayoutDisplay(
									"CODIGO DO PDV INVALIDO");

							perifericos.confirmaDado(layoutDisplay);
						}
					}
					
					// Always true once the loop ends, since the only other way out is the return
					// on VOLTA.
					if (confirmaAlteracaoCodigoPdv) {
						
						controladorConfCTFClient.save(config);
						
						LayoutDisplay display = new LayoutDisplay();
						display.addLinha(new Linha("CODIGO DO PDV"));
						display.addLinha(new Linha("CONFIGURADO"));
						
						
						// The restart-or-start hint depends on whether POSTef is already
						// initialised.
						if(postef.isInicializado()) {
			                display.addLinha(new Linha("NECESSARIO REINICIAR", 0, 1));
			                display.addLinha(new Linha("CLIENTE SERVICO"));
			            }else {
			                display.addLinha(new Linha("NECESSARIO INICIAR", 0, 1));
                            display.addLinha(new Linha("CLIENTE SERVICO"));
			            }
						
						perifericos.confirmaDado(display);
					}
				}
			}
		}
	}

	/**
	 * Same flow as the client-service submenu, but for ConfPOSTef. The toggle does not connect or
	 * disconnect POSTef, and the code edited is the POS terminal code.
	 */
	private void configurarPOSMovel(Process process)
            throws ExcecaoNaoLocal {

        ControladorPerifericos perifericos = process.getPerifericos();

        boolean sair = false;

        while (!sair) {
            Boolean enabled = null;
            String msgEnabled = null;
            
            ConfPOSTef confPOSTef = config.getConfPOSTef();
            
            if (config.getConfPOSTef().isHabilitado()) {
                msgEnabled = "DESABILITAR";
            } else {
                msgEnabled = "HABILITAR";
            }

            LayoutMenu menu = new LayoutMenu("CONFIGURACAO -> POS-MOVEL", true);

            menu.addItem(new ItemMenu(msgEnabled, "1"));
            menu.addItem(new ItemMenu("COD. TERMINAL", "2"));

            int alterar = perifericos.imprimeMenu(menu);

            if (alterar == -1) {
                sair = true;
            } else {
                POSTef.init(POSTefServico.class);
                POSTef postef = POSTef.getInstance();
                
                if (alterar == 1) {
                    
                    boolean confirmar = false;
                    
                    while (!confirmar) {

                        LayoutMenu menuConfirma = new LayoutMenu(msgEnabled
                                .concat(" POS-MOVEL?"), true);

                        menuConfirma.addItem(new ItemMenu("SIM", "1"));
                        menuConfirma.addItem(new ItemMenu("NAO", "2"));

                        int confirma = perifericos.imprimeMenu(menuConfirma);

                        // Cancelling the confirmation here also sets sair, so it leaves this
                        // submenu and returns to the main menu.
                        if (confirma == -1) {
                            confirmar = true;
                            sair = true;
                        } else if (confirma == 1) {
                            if (!confPOSTef.isHabilitado()) {
                                enabled = Boolean.TRUE;
                            } else {
                                enabled = Boolean.FALSE;
                            }
                        } else if (confirma == 2) {
                            // As in the client-service submenu, NAO writes back the current state,
                            // and the save and message still follow.
                            if (confPOSTef.isHabilitado()) {
                                enabled = Boolean.TRUE;
                            } else {
                                enabled = Boolean.FALSE;
                            }
                        }

                        if (confPOSTef != null && enabled != null) {
                            confPOSTef.setHabilitado(enabled);
                            confirmar = true;
                        }
                    }

                    if (confirmar && enabled != null) {
                        LayoutDisplay display = new LayoutDisplay();

                        display.addLinha(new Linha("POS-MOVEL"));

                        if (enabled) {
                            display.addLinha(new Linha("HABILITADO"));
                        } else {
                            display.addLinha(new Linha("DESABILITADO"));
                        }
                        
                        if(postef.isInicializado()) {
                            display.addLinha(new Linha("NECESSARIO REINICIAR",
                                    0,
                                    1));
                            display.addLinha(new Linha("CLIENTE SERVICO"));
                        } else {
                            display.addLinha(new Linha("NECESSARIO INICIAR",
                                    0,
                                    1));
                            display.addLinha(new Linha("CLIENTE SERVICO"));
                        }
                        
                        controladorConfCTFClient.save(config);
                        
                        perifericos.confirmaDado(display);
                    }
                } else if (alterar == 2) {
                    
                    Boolean confirmaAlteracaoCodigoPdv = Boolean.FALSE;
                    String novoCodigoPdv = null;
                    
                    while (!confirmaAlteracaoCodigoPdv) {

                        // Establishment and store values are concatenated only for the prompt
                        // text; the stored terminal code does not include them.
                        String enderecoMaquina = config.getEstabelecimento() + 
                                config.getLoja();
                        
                        LayoutDisplay display = new LayoutDisplay();
                        display.addLinha(new Linha("CONFIGURACAO -> POS-MOVEL"));
                        display.addLinha(new Linha("TERMINAL " + enderecoMaquina + ":"));
                        
                        // The field is prefilled with the current POS terminal code.
                        EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(display,
                                ConstantesApiAc.CAP_CODIGO_PDV, 0, 
                                true, 19, true, confPOSTef.getTerminalPosMovel());
                        
                        if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA") ) {
                            return;
                        }
                        
                        // considera apenas os caracteres efetivamente digitados
                        int numCaracteresAntesEnter = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
                        // Keeps only the last getNumCaracteresDigitados characters of the read
                        // string. For example, "ABC12345" with 5 typed gives start index 8 - 5 = 3
                        // and the result "12345".
                        String codigoDigitado = eventoTeclado.getStringLida().substring(numCaracteresAntesEnter);
                        
                        // Needs at least 3 characters after trimming, but the untrimmed text is
                        // what gets stored.
                        if (codigoDigitado != null && !"".equals(codigoDigitado)
                                && codigoDigitado.trim().length() >= 3) {
                            confirmaAlteracaoCodigoPdv = true;
                            novoCodigoPdv = codigoDigitado;

                            if (confPOSTef != null) {
                                confPOSTef.setTerminalPosMovel(novoCodigoPdv);
                            }
                        } else {
                            LayoutDisplay layoutDisplay = new LayoutDisplay(
                                    "CODIGO DO TERMINAL INVALIDO");

                            perifericos.confirmaDado(layoutDisplay);
                        }
                    }
                    
                    if (confirmaAlteracaoCodigoPdv) {
                        
                        controladorConfCTFClient.save(config);
                        
                        LayoutDisplay display = new LayoutDisplay();
                        display.addLinha(new Linha("COD. TERMINAL POS-MOVEL"));
                        display.addLinha(new Linha("CONFIGURADO"));
                        
                        // If POS-movel is disabled, the hint asks for it to be enabled. Otherwise
                        // the hint depends on whether POSTef is initialised.
                        if(confPOSTef.isHabilitado()) {
                            
                            if(postef.isInicializado()) {
                                display.addLinha(new Linha("NECESSARIO REINICIAR",
                                        0,
                                        1));
                                display.addLinha(new Linha("CLIENTE SERVICO"));
                            } else {
                                display.addLinha(new Linha("NECESSARIO INICIAR",
                                        0,
                                        1));
                                display.addLinha(new Linha("CLIENTE SERVICO"));
                            }
                        } else {
                            display.addLinha(new Linha("NECESSARIO HABILITAR",
                                    0,
                                    1));
                            display.addLinha(new Linha("POS-MOVEL"));
                        }
                        
                        perifericos.confirmaDado(display);
                    }
                }
            }
        }
    }
}
