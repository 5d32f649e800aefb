/*
 * Reads configCreditoDigital.xml once and turns its "operadora" entries into a set of telephone
 * operators, kept in a static ConfCreditoDigital. The file's directory comes from
 * ControladorConfCTFClient.getDiretorioTrabalho, so that controller's handler must be loaded
 * first; if it is not, the call fails and the failure is wrapped like any other read error. Every
 * problem during the read surfaces to getInstance as ExcecaoNaoLocal CCCD07. The parsed result can
 * then be read through getConfig.
 */
package com.fensaro.ctfclient.config;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.OperadoraTelefonia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.xml.Config;
import com.fensaro.ctfclient.tools.util.xml.ParameterSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ControladorConfCreditoDigital {
	
	private static ControladorConfCreditoDigital readerConfCreditoDigital = null;
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	private static ConfCreditoDigital confCreditoDigital = null;
	private final String FILE_CONFIG = "configCreditoDigital.xml";

	private ControladorConfCreditoDigital() {
		// Mantido privado para implementacao do Singleton.
	}
	
	public static synchronized ControladorConfCreditoDigital getInstance() throws ExcecaoNaoLocal {
		if (readerConfCreditoDigital == null) {
			logger.info("Inicializando controlador de configurações de crédito digital...");
			
			ControladorConfCreditoDigital instancia = new ControladorConfCreditoDigital();
			// If read() throws, no instance is kept and the next call reads the file again.
			confCreditoDigital = instancia.read();
			readerConfCreditoDigital = instancia;
		}
		
		return readerConfCreditoDigital;
	}
	
	private ConfCreditoDigital read() throws ExcecaoNaoLocal {
		logger.info("Inicializando carga dos parametros de configuração...");
        Config config;
        String diretorioTrabalho;
        // This local variable hides the static field of the same name; getInstance stores the
        // returned value into that field.
        ConfCreditoDigital confCreditoDigital = new ConfCreditoDigital();
        
        try {
        	logger.info("Inicializando leitura do arquivo de configurações");
        	diretorioTrabalho = ControladorConfCTFClient.getDiretorioTrabalho();
        	
            if (diretorioTrabalho != null) {
            	
            	// The path is built by plain concatenation, so the directory string must end with
            	// a separator; for example, "/opt/ctf/" gives "/opt/ctf/configCreditoDigital.xml".
            	File fileConfigCreditoDigital = new File(diretorioTrabalho + FILE_CONFIG);
            	if (!fileConfigCreditoDigital.exists()) {
                    logger.error("Arquivo " + (diretorioTrabalho + FILE_CONFIG) + " nao existe !");
                    
                    throw new FileNotFoundException(diretorioTrabalho + FILE_CONFIG);
                }
            	
                config = Config.getConfig(diretorioTrabalho + FILE_CONFIG);
            } else {
            	// With no working directory, the bare file name is passed to Config.getConfig, and
            	// no existence check is made first.
            	config = Config.getConfig(FILE_CONFIG);
            }
            logger.info("Arquivo de configuração carregado...");
            
            ParameterSet configCreditoDigitalParameterSet = config.getParameterSet("configCreditoDigital");
            
            ParameterSet operadorasTelefoniaParameterSet = configCreditoDigitalParameterSet.getParameterSet("operadoras");
            // At least one "operadora" entry under "operadoras" is required. If the list is null
            // or empty, the read fails with the message "operadora".
            if(operadorasTelefoniaParameterSet == null || operadorasTelefoniaParameterSet.getParameterSets("operadora") == null
            		|| operadorasTelefoniaParameterSet.getParameterSets("operadora").size() <= 0) {
            	throw new IllegalArgumentException("operadora");
            }
            
            List<ParameterSet> operadorasTelefoniaList = operadorasTelefoniaParameterSet.getParameterSets("operadora");
            String valorParametro;
            // A LinkedHashSet keeps the operators in the order they appear in the file.
            Set<OperadoraTelefonia> operadorasTelefonia = new LinkedHashSet<>();
            for(ParameterSet operadoraTelefoniaPS : operadorasTelefoniaList) {
            	// leitura do código de identificação da operadora de telefonia
            	valorParametro = operadoraTelefoniaPS.getParameter("codigo").getContent();
            	// An empty or missing code fails the whole read, not just this operator. The
            	// exception message names the field that failed.
            	if(valorParametro == null || valorParametro.equals("")) {
            		logger.error("valor de parametro invalido ==> operadora = " + "codigo");
            		throw new IllegalArgumentException("codigo");
            	}
            	String codOperadoraTemporaria = valorParametro;
            		
            	// leitura do nome da operadora de telefonia
            	valorParametro = operadoraTelefoniaPS.getParameter("nome").getContent();
            	if(valorParametro == null || valorParametro.equals("")) {
            		logger.error("valor de parametro invalido ==> operadora = " + "nome");
            		throw new IllegalArgumentException("nome");
            	}
            	String nomeOperadoraTemporaria = valorParametro;
            	
            	// leitura do valor do digito da operadora
            	valorParametro = operadoraTelefoniaPS.getParameter("digito").getContent();
            	if(valorParametro == null || valorParametro.equals("")) {
            		logger.error("valor de parametro invalido ==> operadora = " + "digito");
            		throw new IllegalArgumentException("digito");
            	}
            	// A value that is not a number throws NumberFormatException, which is wrapped as
            	// CCCD07 like any other error here.
            	int numeroDigitoOperadoraTemporaria = Integer.parseInt(valorParametro);
            	
            	OperadoraTelefonia operadoraTelefoniaTemporaria = new OperadoraTelefonia();
            	operadoraTelefoniaTemporaria.setAutorizadora(codOperadoraTemporaria);
            	operadoraTelefoniaTemporaria.setNome(nomeOperadoraTemporaria);
            	// Only a parsed value of exactly 1 sets the flag. "1" and "01" give true, while
            	// "0" or "2" give false.
            	operadoraTelefoniaTemporaria.setDigito(numeroDigitoOperadoraTemporaria == 1 ? true : false);
            	
            	operadorasTelefonia.add(operadoraTelefoniaTemporaria);
            }
            confCreditoDigital.setOperadorasTelefonia(operadorasTelefonia);
            
            
            return confCreditoDigital;
        } catch (Exception ex) {
        	logger.error(ex.getMessage());
            throw new ExcecaoNaoLocal(ex, "CCCD07","Erro ao ler arquivo de credito digital");
        }
	}
	
	/**
	 * This returns the static result stored by getInstance; it stays null until a read has
	 * succeeded.
	 */
	public ConfCreditoDigital getConfig() {
		return confCreditoDigital;
	}

}
