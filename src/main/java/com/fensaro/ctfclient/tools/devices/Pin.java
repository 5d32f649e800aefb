package com.fensaro.ctfclient.tools.devices;

import com.fensaro.ctfclient.tools.devices.constants.TiposCriptografiaPin;
import com.fensaro.ctfclient.tools.devices.emv.ConstantesEMV;

/**
 * Teclado de entrada de dados para senhas
 */
public abstract class Pin extends PerifericoEntradaDados implements TiposCriptografiaPin, ConstantesEMV
{
    /**
     * indiceMasterKey is stored as given, with no range check.
     */
    public synchronized void setIndiceMasterKey(int indiceMasterKey)
    {
        this.indiceMasterKey = indiceMasterKey;
    }

    /** Número do cartão */
    private String numeroCartao;
    /** Número do cartão para uso na criptografia do PIN */
    private String numeroCartaoCripto;
    /** Tipo de criptografia utilizada */
    private int tipoCriptografia;
    /** Se a comunicação com o equipamento é segura */
    private boolean comunicacaoSegura;
    /** Índice da MasterKey */
    private int indiceMasterKey;
    /** Chave de trabalho */
    private String workingKey;
    /** Mensagem de prompt */
    private String msgPrompt;
    /** Mensagem de espera */
    private String msgAguardo;
    /** Padrão de todas as MasterKey */
    public static final String masterKeyPIN = "3132333435363738";
    /** Padrão do PAN */
    public static final String PAN = "0000000000000";
    /** Caracter usado como marcador de final da string da senha. */
    protected final char OK = '#';
    
    /**
     * The setters are synchronized but the getters are not, so a reader on another thread is not
     * guaranteed to see the newest value.
     */
    public synchronized void setNumeroCartao(String numeroCartao)
    {
        this.numeroCartao = numeroCartao;
    }
    public synchronized void setNumeroCartaoCripto(String numeroCartaoCripto)
    {
        this.numeroCartaoCripto = numeroCartaoCripto;
    }
    public synchronized void setComunicacaoSegura(boolean comunicacaoSegura)
    {
        this.comunicacaoSegura = comunicacaoSegura;
    }
    public synchronized void setWorkingKey(String workingKey)
    {
        this.workingKey = workingKey;
    }

    /**
     * @return Retorna o indiceMasterKey.
     */
    public int getIndiceMasterKey()
    {
        return indiceMasterKey;
    }
    /**
     * Obtém a chave de criptografia de PIN.
     * @return Working Key
     */
    public abstract String getKey();
    
    /**
     * @return Retorna o msgAguardo.
     */
    public String getMsgAguardo()
    {
        return msgAguardo;
    }
    /**
     * @return Retorna o msgPrompt.
     */
    public String getMsgPrompt()
    {
        return msgPrompt;
    }
    /**
     * @return Retorna o numeroCartao.
     */
    public String getNumeroCartao()
    {
        return numeroCartao;
    }
    /**
     * @return Retorna o numeroCartaoCripto.
     */
    public String getNumeroCartaoCripto()
    {
        return numeroCartaoCripto;
    }
    /**
     * @return Retorna o tipoCriptografia.
     */
    public int getTipoCriptografia()
    {
        return tipoCriptografia;
    }
    
    @Override
    public long getTipoPeriferico()
    {
        // Fixed type code for PIN pads; Scanner returns 2.
        return 4L;
    }
    /**
     * @return Retorna o workingKey.
     */
    public String getWorkingKey()
    {
        return workingKey;
    }
    public boolean isComunicacaoSegura()
    {
        return comunicacaoSegura;
    }
    /**
     * @param msgAguardo Define o msgAguardo.
     */
    public void setMsgAguardo(String msgAguardo)
    {
        this.msgAguardo = msgAguardo;
    }
    /**
     * @param msgPrompt Define o msgPrompt.
     */
    public void setMsgPrompt(String msgPrompt)
    {
        this.msgPrompt = msgPrompt;
    }

    /**
     * The value is not checked against the constants in TiposCriptografiaPin.
     */
    public void setTipoCriptografia(int tipoCriptografia)
    {
        this.tipoCriptografia = tipoCriptografia;
    }
}
