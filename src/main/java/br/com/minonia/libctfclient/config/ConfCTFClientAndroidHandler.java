/*
 * Builds the ctfclient configuration for a stand-alone Android integration from values kept in the
 * device preferences. A caller first passes a Context to setContext; getConfCTFClient, or either
 * save method, then runs reader. reader fills the single ConfCTFClient held by this handler,
 * registers it with the superclass, and derives terminal codes, server addresses, timeout, flags
 * and pinpad peripherals from PrefsUtil. Without a Context only the fixed defaults are applied and
 * both peripherals are cleared. isConfigurado is a quick check that enough preferences exist to
 * connect.
 */
package br.com.minonia.libctfclient.config;

import android.content.Context;

import br.com.minonia.libctfclient.device.FileDevice;
import br.com.minonia.libctfclient.util.PrefsUtil;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ConfCTFClientHandler;
import com.fensaro.ctfclient.config.ConfTraceApiwebctf;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.servicos.TipoIntegracaoEnum;
import com.fensaro.ctfclient.tools.communication.ServicoCTF;
import com.fensaro.ctfclient.tools.devices.config.ConfPeriferico;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Implementacao de ConfCTFClientHandler que monta a configuracao do ctfclient
 * a partir das preferencias salvas no dispositivo.
 */
public final class ConfCTFClientAndroidHandler extends ConfCTFClientHandler
{

    /**
     * The one configuration object this handler fills. Each reader call rewrites fields on it
     * instead of creating a new one, so a field not touched by a later call keeps the value an
     * earlier call set.
     */
    private ConfCTFClient confCTFClient = new ConfCTFClient();

    /**
     * Must be set through setContext before reader runs, otherwise every preference-based step is
     * skipped.
     */
    private Context mContext;
	/**
	 * compraSaque and pagamentoParcial are copied from preferences only inside reader, so their
	 * getters return false until reader has run with a Context.
	 */
	private boolean compraSaque = false;
	private boolean pagamentoParcial = false;
	/**
	 * Read by reader for the pinpad secure-communication flag, so setComunicacaoSegura must be
	 * called before reader for a change to take effect.
	 */
	private boolean comunicacaoSegura = true;     
	
	public ConfCTFClientAndroidHandler()
	{
		super();
	}

    public boolean isConfigurado(){

        String terminal =  PrefsUtil.getTerminal(mContext);
        String cnpjMultiEc = PrefsUtil.getGrupoMultiEc(mContext);
        String host = PrefsUtil.getHost(mContext);
        String protocolo = PrefsUtil.getProtocolo(mContext);
        String porta = PrefsUtil.getPorta(mContext);

        // True when host, protocol and port are all present together with either a terminal code
        // or a multi-EC group. Example: terminal null, group "12" and the other three set makes
        // the first group true and the second false, so the negated AND gives true.
        return !((terminal == null || host == null || protocolo == null || porta == null) && (cnpjMultiEc == null || host == null || protocolo == null || porta == null));
    }
    
    @Override
    public ConfCTFClient getConfCTFClient()
    {
    	try {
    		// reader must run first so the superclass hands back the freshly filled instance. If
    		// it throws ExcecaoApiAc the exception is dropped and null is returned, so callers
    		// have to handle null.
    		reader();
    		return super.getConfCTFClient();
		} catch (ExcecaoApiAc e) {
		}
    	return null;
    }
    
	@Override
	public void reader()
			throws ExcecaoApiAc {
        // Registers the instance before filling it, so the superclass returns this same object
        // afterwards.
        this.setConfCTFClient(confCTFClient);
        
        confCTFClient.setStandAlone(true);
        confCTFClient.setTipoIntegracao(TipoIntegracaoEnum.ANDROID.getId());
        
        ConfTraceApiwebctf confTraceApiwebctf = new ConfTraceApiwebctf(false, 1);
        confCTFClient.setConfTraceApiwebctf(confTraceApiwebctf);
        confCTFClient.setQuantidadeVias(2);
        confCTFClient.setNumeroSites(1);
        confCTFClient.setVersaoPathTerminal(1);
        confCTFClient.setConfirmaCancelamento(true);
		confCTFClient.setComunicacaoSeguraPinpad(isComunicacaoSegura());

		String macAddress = null;
		boolean isPinPadHabilitado = false;
		boolean isPibPadBluetooth = false;
		String prompt = "Minonia";
        if (mContext != null) {
            String terminal = PrefsUtil.getTerminal(mContext);
            // A 12-character code is split into fixed fields. Example: "123456789012" gives
            // establishment "12345", store "6789" and terminal "012". Any other length leaves
            // these fields as they were.
            if (terminal != null && terminal.trim().length() == 12) {
                confCTFClient.setEstabelecimento(terminal.substring(0, 5));
                confCTFClient.setLoja(terminal.substring(5, 9));
                confCTFClient.setTerminal(terminal.substring(9, 12));
            }
            
            String cnpj = PrefsUtil.getCNPJ(mContext);
            if (cnpj != null && cnpj.trim().length() > 0) {
                confCTFClient.setCnpj(cnpj);
            }
            
            // Suporte para HTTPS e multiplos IPs
            String host = PrefsUtil.getHost(mContext);
            String protocolo = PrefsUtil.getProtocolo(mContext);
            String porta = PrefsUtil.getPorta(mContext);
            
            // A host containing "http" selects the URL path: the certificate path and terminal
            // token are passed on, and protocol and port preferences are not used.
            if (host != null && host.toLowerCase().contains("http")) {
            	String certificado = PrefsUtil.getCertificado(mContext);
            	confCTFClient.setCertificadoHttps(certificado);
            	confCTFClient.setTokenTerminal(PrefsUtil.getTokenTerminal(mContext));
            	
            	String[] enderecos = host.split(";");
            	for (int i = 0; i < enderecos.length; i++) {
            		
            		String url = enderecos[i];
            		StringBuilder builder = new StringBuilder();
            		builder.append("6022");
            		// Each address becomes "6022", then the URL length as a four-character field
            		// filled with '0' by StringUtil.completaString, then the URL itself, then the
            		// fixed "602400014".
            		builder.append(StringUtil.completaString(""+ url.length(), 4, '0', true));
            		builder.append(url);
            		builder.append("602400014");
            		enderecos[i] = builder.toString();
				}
            	
            	confCTFClient.setComunicacaoCTF(enderecos);
            	
            } else {
            	if (host != null && host.trim().length() > 0 
            			&& protocolo != null && protocolo.trim().length() > 0 
            			&& porta != null && porta.trim().length() > 0) {
            		
            		String[] enderecos = host.split(";");
            		String[] protocolos = protocolo.split(";");
            		String[] portas = porta.split(";");
            		Set<ServicoCTF> servicoCTFs = new HashSet<>();
            		for (int i = 0; i < enderecos.length; i++) {
            			
            			// When the port or protocol list has a different count than the address
            			// list, its first entry is used for every address. Example: host "a;b"
            			// with port "80" gives "a:80" and "b:80".
            			ServicoCTF servicoCTF = new ServicoCTF(enderecos[i] + ":" + (portas.length != enderecos.length ? portas[0] : portas[i]));
            			servicoCTF.setProtocolo(protocolos.length != enderecos.length ? protocolos[0] : protocolos[i]);
    					
            			servicoCTFs.add(servicoCTF);

						confCTFClient.setIps(servicoCTFs);
            			
            		}
				}
			}

            String timeout = PrefsUtil.getTimeOut(mContext);
            // The timeout preference must hold an integer; parseInt throws NumberFormatException
            // otherwise, which is not an ExcecaoApiAc.
            int time = Integer.parseInt(timeout);

            // Zero or a negative value leaves the default timeout unchanged.
            if (time > 0) {
                confCTFClient.setTimeOutDefault(time);
            }

            
            compraSaque = PrefsUtil.isCompraSaque(mContext);
            pagamentoParcial = PrefsUtil.isPagamentoParcial(mContext);
            
            confCTFClient.setDesabilitadaDigitacao(!PrefsUtil.isPermiteDigitacao(mContext));

            macAddress = PrefsUtil.getMacAddressPinPad(mContext);
            prompt 	= PrefsUtil.getPromptPinPad(mContext);
            isPinPadHabilitado = PrefsUtil.isPinPadHabilitado(mContext);
            isPibPadBluetooth = PrefsUtil.isPinPadBluetooth(mContext);
            
            confCTFClient.setCapturaTelefonePinpad(PrefsUtil.isRecargaPinpad(mContext));
            // DDD confirmation is read only when phone capture on the pinpad is enabled.
            if(confCTFClient.isCapturaTelefonePinpad())
            	confCTFClient.setConfirmaDddTelefone(PrefsUtil.isConfirmaTelefone(mContext));
            
            confCTFClient.setVersaoLayoutCD(3);
            
            if(PrefsUtil.getGrupoMultiEc(mContext) != null){
				confCTFClient.setMultiEC(true);
				// The stored group code must parse as an integer.
				confCTFClient.setCodigoGrupoMultiEC(Integer.parseInt(PrefsUtil.getGrupoMultiEc(mContext)));
			}
        }

        // && binds tighter than ||, so the peripherals are cleared when the pinpad is disabled, or
        // when it is Bluetooth with an empty MAC address.
        if ("".equals(macAddress) && isPibPadBluetooth || !isPinPadHabilitado) {
            confCTFClient.setLeitorCartao(null);
            confCTFClient.setPin(null);
        } else {
            ConfPeriferico conf = new ConfPeriferico("PARAMS_LEITOR_CARTAO");
            conf.setNomeClasse("com.fensaro.ctfclient.tools.devices.LeitorCartaoHandler");
            // The MAC address and prompt read from preferences are passed to the reader; the
            // prompt stays "Minonia" only when no Context was set.
            conf.setParametros(new String[]{macAddress, "PASSE O CARTAO", prompt});
            confCTFClient.setLeitorCartao(conf);

            conf = new ConfPeriferico("PARAMS_PINPAD");
            conf.setNomeClasse("com.fensaro.ctfclient.tools.devices.emvfull.BibliotecaPinpad");
            conf.setParametros(new String[]{macAddress, prompt, "DIGITE A SENHA", "PROCESSANDO..."});
			confCTFClient.setPin(conf);
		}
    }

	@Override
	public void resetDadosAutenticacao() {
	}

	@Override
	public void save(ConfCTFClient conf)
			throws ExcecaoApiAc {
		// The conf argument is ignored: saving just rebuilds the held configuration from
		// preferences.
		reader();
	}

	@Override
	public void save(ConfCTFClient conf, boolean removeConf)
			throws ExcecaoApiAc {
		save(conf);
	}

	@Override
	public String getDiretorioTrabalho() {
		// The working directory comes from the bin path of the FileDevice singleton.
		return FileDevice.INSTANCE.getBin();
	}

    public void setContext(Context context) {
        this.mContext = context;
    }

	public boolean isCompraSaque(){
		return compraSaque;
	}
	
	public boolean isComunicacaoSegura() {
		return comunicacaoSegura;
	}

	public void setComunicacaoSegura(boolean comunicacaoSegura) {
		this.comunicacaoSegura = comunicacaoSegura;
	}

	public boolean isPagamentoParcial(){
		return pagamentoParcial;
	}
}
