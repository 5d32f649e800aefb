package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.IdentApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.CnpjUtil;

/**
 * Executa perguntas ao usuário para a configuração do terminal.
 */
public class MicConfigureTerminal extends MicAbstractBase {
    private static final int COMPANY_INPUT_MIN_LENGTH = 5;
    private static final int STORE_INPUT_MIN_LENGTH = 4;
    private static final int PDV_INPUT_MIN_LENGTH = 3;
    private static final int CNPJ_INPUT_MIN_LENGTH = 14;

    public static String SUCCESS = "SUCCESS";
    public static String USER_CANCEL = "USER_CANCEL";
    public static String UNNECESSARY = "UNNECESSARY";
    public static String ERROR = "ERROR";

    /**
     * {@inheritDoc}
     */
    @Override
    public String execute(Process processObj) throws ExcecaoNaoLocal {
        // The flag is read once here because it is cleared further down; every later branch must
        // use this local copy.
        boolean manualConfigOverride = contexto.isManualConfigOverride();
        if (manualConfigOverride) {
            logger.info("Configuração manual inicializada.");
        } else {
            // Without a manual override, an already valid establishment, store and terminal means
            // nothing is asked.
            if (isConfigured()) {
                logger.info("Configuração automática não é necessária. Ignorando.");
                return UNNECESSARY;
            }
            // Multi-EC installations never run the automatic prompts; only a manual override
            // reaches them.
            if (controladorConfCTFClient.isMultiEc()) {
                logger.info("Pulando validacao do terminal para instalacoes multi-ec");
                return UNNECESSARY;
            }
        }

        // Garante que ja foi lida a variavel antes da alteracao.
        contexto.setManualConfigOverride(false);

        ControladorPerifericos perifericos = processObj.getPerifericos();

        // Each prompt runs only if the previous one was answered, so pressing back at any step
        // skips the rest and ends in a cancel.
        String empresa = getCompanyInput(perifericos);
        String loja = null;
        if (empresa != null) {
            loja = getStoreInput(perifericos);
        }
        String pdv = null;
        if (loja != null) {
            pdv = getPDVInput(perifericos);
        }
        // In automatic mode the stored CNPJ is kept; only a manual override asks for it again.
        String cnpj = config.getCnpj();
        if (manualConfigOverride) {
            // A null CNPJ here does not block saving: with the three codes present, the
            // configuration is saved with a null CNPJ.
            cnpj = pdv != null ? getCompanyCNPJInput(perifericos) : null;
        }
        // The values are written both to the persisted config and to the identity in the context,
        // so the current process uses them without reloading.
        if (empresa != null && loja != null && pdv != null) {
          IdentApiTefC ident = contexto.getIdentApiTefC();
          config.setEstabelecimento(empresa);
          ident.setNumeroEstabelecimento(empresa);
          config.setLoja(loja);
          ident.setNumeroLoja(loja);
          config.setTerminal(pdv);
          ident.setNumeroPdv(pdv);
          config.setCnpj(cnpj);
          controladorConfCTFClient.save(config);
          LayoutDisplay layout = new LayoutDisplay();
          layout.addLinha(new Linha("TERMINAL CONFIGURADO"));
          perifericos.confirmaDado(layout);
          logger.info(String.format("Terminal Configurado (Est: %s Loja: %s PDV: %s CNPJ: %s)",
                      empresa, loja, pdv, cnpj));
          return SUCCESS;
        } else {
          logger.info("Cancelamento do Usuário");
          return USER_CANCEL;
        }
    }

    /**
     * Valida se a configuracao da EMPRESA, LOJA e PDV estao completas.
     *
     * @return indica se as configuracoes existem e sao validas.
     */
    private boolean isConfigured() {
        return controladorConfCTFClient.isEstabelecimentoValido()
            && controladorConfCTFClient.isLojaValida()
            && controladorConfCTFClient.isTerminalValido();
    }

    /**
     * Mostra um display pedindo para o usuário digitar o código da
     * empresa.
     *
     * @return o código da empresa fornecido pelo usuário, ou null se
     * o usuário apertou o voltar.
     */
    private String getCompanyInput(ControladorPerifericos perifericos)
                                    throws ExcecaoNaoLocal {
        // Starting from an empty string forces at least one prompt; any answer shorter than the
        // minimum after trimming is asked again.
        String input = "";
        while (input.length() < COMPANY_INPUT_MIN_LENGTH) {
            LayoutDisplay layout = new LayoutDisplay("CONFIGURACAO -> TERMINAL");
            layout.addLinha(new Linha("EMPRESA:"));
            EventoTeclado evento = (EventoTeclado) perifericos.capturaDado(
                    layout, ConstantesApiAc.CAP_CODIGO_EMPRESA, config.getEstabelecimento());
            // Only the back key aborts; other finishing keys with short input just repeat the
            // prompt.
            if (evento.getTeclaFinalizadora().equals("VOLTA")) {
                return null;
            }
            input = evento.getStringLida().trim();
        }
        return input;
    }

    /**
     * Mostra um display pedindo para o usuário digitar o código da
     * loja.
     *
     * @return o código da loja fornecido pelo usuário, ou null se
     * o usuário apertou o voltar.
     */
    private String getStoreInput(ControladorPerifericos perifericos)
                                    throws ExcecaoNaoLocal {
        // Same loop as the company prompt, with a minimum of 4 characters.
        String input = "";
        while (input.length() < STORE_INPUT_MIN_LENGTH) {
            LayoutDisplay layout = new LayoutDisplay("CONFIGURACAO -> TERMINAL");
            layout.addLinha(new Linha("LOJA:"));
            EventoTeclado evento = (EventoTeclado) perifericos.capturaDado(
                    layout, ConstantesApiAc.CAP_CODIGO_LOJA, config.getLoja());
            if (evento.getTeclaFinalizadora().equals("VOLTA")) {
                return null;
            }
            input = evento.getStringLida().trim();
        }
        return input;
    }

    /**
     * Mostra um display pedindo para o usuário digitar o código do terminal.
     *
     * @return o código do terminal fornecido pelo usuário, ou null se
     * o usuário apertou o voltar.
     */
    private String getPDVInput(ControladorPerifericos perifericos)
                                    throws ExcecaoNaoLocal {
        // Same loop as the company prompt, with a minimum of 3 characters.
        String input = "";
        while (input.length() < PDV_INPUT_MIN_LENGTH) {
            LayoutDisplay layout = new LayoutDisplay("CONFIGURACAO -> TERMINAL");
            layout.addLinha(new Linha("PDV:"));
            EventoTeclado evento = (EventoTeclado) perifericos.capturaDado(
                    layout, ConstantesApiAc.CAP_CODIGO_PDV, config.getTerminal());
            if (evento.getTeclaFinalizadora().equals("VOLTA")) {
                return null;
            }
            input = evento.getStringLida().trim();
        }
        return input;
    }

    /**
     * Mostra um display pedindo para o usuário digitar o CNPJ do terminal.
     *
     * @return o CNPJ fornecido pelo usuário, ou null se
     * o usuário apertou o voltar.
     */
    private String getCompanyCNPJInput(ControladorPerifericos perifericos)
                                    throws ExcecaoNaoLocal {
        String input = "";
        while (input.length() < CNPJ_INPUT_MIN_LENGTH) {
            LayoutDisplay layout = new LayoutDisplay("CONFIGURACAO -> TERMINAL");
            layout.addLinha(new Linha("CNPJ:"));
            EventoTeclado evento = (EventoTeclado) perifericos.capturaDado(
                    layout, ConstantesApiAc.CAP_CNPJ, config.getCnpj() != null ? config.getCnpj() : "");
            if (evento.getTeclaFinalizadora().equals("VOLTA")) {
                return null;
            }
            input = evento.getStringLida().trim();
            
            // Input of 14 or more characters still has to pass the CNPJ check; a failure shows a
            // message and clearing the input keeps the loop going.
            if (!CnpjUtil.validaCnpj(input)) {
        		perifericos.confirmaDado(new LayoutDisplay("CNPJ INVALIDO"));
        		input = "";
        	}           
        }
        return input;
    }
}
