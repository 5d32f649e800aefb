/*
 * Holds the card data returned by a card-reading call and fills it from one of four sources: a
 * fixed-position text buffer (setRespostaDLL), a tag-keyed ABECS byte buffer
 * (setRespostaDLLAbecs), a magnetic-stripe event buffer (setMagneticCheckEvent) or three raw track
 * strings (setMagneticCheckEventAbecs). Each parser stores the tracks and their lengths, then
 * derives the PAN from the text before '=' on track 2, from the text before '^' on track 1 or,
 * when no delimiter is found, from up to 19 characters of raw track text.
 * buildWithMagneticCheckEvent chooses between the two magnetic parsers by whether the event
 * carries a response buffer. The parsers overwrite shared fields but do not reset all of them, so
 * results are predictable when an object is filled once, right after construction.
 */
package com.fensaro.ctfclient.tools.devices.emv;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emvfull.KeyFactory;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloAbecs;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;
import com.fensaro.ctfclient.tools.devices.emvfull.TLVProtocol;
import com.fensaro.ctfclient.tools.devices.generic.Ansi98Crypto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class SaidaGetCardEMV {
    /**
     * '^' here and '=' below end the PAN on track 1 and track 2; every PAN scan in this class
     * stops collecting characters at the first one it meets.
     */
    private static final char delimitadorTrilha1 = '^';
    private static final char delimitadorTrilha2 = '=';
    /**
     * One formatter for all instances, used only by the 28-argument constructor to turn a Date
     * into appExpirationDate; SimpleDateFormat keeps mutable state, so constructions running on
     * several threads share that state.
     */
    public final static SimpleDateFormat sdfExpirationDate;
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(SaidaGetCardEMV.class);

    static {
        sdfExpirationDate = new SimpleDateFormat("");
    }

    /**
     * Track text as read from the device; the matching tamTrilha fields hold the lengths after the
     * parser clamps them, so a length can be smaller than the value the buffer declared.
     */
    private String trilha1;
    private String trilha2;
    private String trilha3;
    private String dadosEspecificosTrilha1 = "";
    private String numeroExternoCartao;
    private int tipoCartao;
    private int statusUltLeitura;
    private int retorno;
    private int tipoAplSelecionada;
    private String aidSelecionado = "";
    private int idRedeAdquirente;
    /**
     * Stays null until a parser reads it; both buffer formats supply it as two characters.
     */
    private String indRegistro = null;
    private int tamTrilha1 = 0;
    private int tamTrilha2 = 0;
    private int tamTrilha3 = 0;
    private int tamPAN = 0;
    /**
     * PAN ends up as the value the parsers pick among the buffer's PAN field, the track 2 PAN, the
     * track 1 PAN and raw track text; tamPAN follows it.
     */
    private String PAN = "";
    /**
     * Filled only through setPANCripto; no parser in this class writes it.
     */
    private String PANCripto = "";
    private int tamPANTrilha1 = 0;
    private String PANTrilha1 = "";
    private int tamPANTrilha2 = 0;
    private String PANTrilha2 = "";
    private int appPANSequenceNumber = 0;
    private String appLabel;
    private int serviceCode;
    private String cardholderName;

    private int tamNumeroExternoCartao;
    private long saldo;

    private int issuerCountryCode;

    /**
     * Length of dadosRestantes as declared in the fixed layout; the ABECS parser sets it to 0 even
     * when it fills dadosRestantes from EMV data.
     */
    private int tamDadosRestantes;
    private String dadosRestantes;
    /**
     * wFlags, wCardType, wPix and bIdCred are read only by setRespostaDLL, from the block that
     * follows dadosRestantes, and only when that block has a positive length.
     */
    private String wFlags = "";
    private int wCardType;
    private int wPix;
    private int bIdCred;
    /**
     * Set to true when no delimiter was found and the raw track was longer than 19 characters, so
     * the PAN is a cut piece of the track; no method here sets it back to false.
     */
    private boolean trilhasSemDelimitadores;
    /**
     * The four TapOnPhone fields are filled only through their setters and are not read by any
     * parser.
     */
    private String ksnDadosTapOnPhone;
    private String panCriptoTapOnPhone;
    private String trilha2CriptoTapOnPhone;
    private String dataVencCriptoTapOnPhone;
    private String srvErrMsg;
    private String msgNotify;
    private String tipoDispositivoCartao;

    private String appExpirationDate;

    /**
     * Set from the first character of the fixed layout or fixed at 48 by the ABECS parser; the
     * deprecated constructor passes 0.
     */
    private int libUtilizada;
    private boolean cartaoComErro;
    private String erroCodigo;

    /**
     * Repeats the field initialisers and also sets the fields that have none (tracks, appLabel,
     * cardholderName, numeroExternoCartao, dadosRestantes) to "", so getters return "" rather than
     * null before any parser runs.
     */
    public SaidaGetCardEMV() {
        tamTrilha1 = 0;
        tamTrilha2 = 0;
        tamTrilha3 = 0;
        tamNumeroExternoCartao = 0;
        tamDadosRestantes = 0;
        trilha1 = "";
        trilha2 = "";
        trilha3 = "";
        dadosEspecificosTrilha1 = "";
        numeroExternoCartao = "";
        tipoCartao = 0;
        statusUltLeitura = 0;
        tipoAplSelecionada = 0;
        aidSelecionado = "";
        idRedeAdquirente = 0;
        indRegistro = null;
        tamTrilha1 = 0;
        tamTrilha2 = 0;
        tamTrilha3 = 0;
        tamPAN = 0;
        PAN = "";
        PANCripto = "";
        tamPANTrilha1 = 0;
        PANTrilha1 = "";
        tamPANTrilha2 = 0;
        PANTrilha2 = "";
        appPANSequenceNumber = 0;
        appLabel = "";
        serviceCode = 0;
        cardholderName = "";
        tamNumeroExternoCartao = 0;
        saldo = 0;
        issuerCountryCode = 0;
        tamDadosRestantes = 0;
        dadosRestantes = "";
        wFlags = "";
    }

    /**
     * Converts each whole char array to a String, so any trailing filler characters in the arrays
     * become part of the strings handed to the setters.
     */
    public SaidaGetCardEMV(int retorno, char[] respostaDLL, char[] srvErrMsg, char[] msgNotify) {
        tamTrilha1 = 0;
        tamTrilha2 = 0;
        tamTrilha3 = 0;
        tamNumeroExternoCartao = 0;
        tamDadosRestantes = 0;
        trilha1 = "";
        trilha2 = "";
        trilha3 = "";
        dadosEspecificosTrilha1 = "";
        numeroExternoCartao = "";
        tipoCartao = 0;
        statusUltLeitura = 0;
        tipoAplSelecionada = 0;
        aidSelecionado = "";
        idRedeAdquirente = 0;
        indRegistro = null;
        tamTrilha1 = 0;
        tamTrilha2 = 0;
        tamTrilha3 = 0;
        tamPAN = 0;
        PAN = "";
        PANCripto = "";
        tamPANTrilha1 = 0;
        PANTrilha1 = "";
        tamPANTrilha2 = 0;
        PANTrilha2 = "";
        appPANSequenceNumber = 0;
        appLabel = "";
        serviceCode = 0;
        cardholderName = "";
        tamNumeroExternoCartao = 0;
        saldo = 0;
        issuerCountryCode = 0;
        tamDadosRestantes = 0;
        dadosRestantes = "";
        wFlags = "";
        setRetorno(retorno);
        // setRespostaDLL overwrites the defaults set above; if the buffer is short or malformed it
        // logs the error and the fields after the failing position keep these defaults.
        setRespostaDLL(new String(respostaDLL));
        setSrvErrMsg(new String(srvErrMsg));
        setMsgNotify(new String(msgNotify));
    }

    /**
     * Delegates to the full constructor with libUtilizada 0.
     */
    @Deprecated
    public SaidaGetCardEMV(boolean cartaoComErro, String erroCodigo, int tipoCartao, int statusUltLeitura, int tipoAplSelecionada, int idRedeAdquirente, String indRegistro, int tamTrilha1, String trilha1, int tamTrilha2, String trilha2, int tamTrilha3, String trilha3, int tamPAN, String PAN, int appPANSequenceNumber, String appLabel, int serviceCode, String cardholderName, Date appExpirationDate, int tamNumeroExternoCartao, String numeroExternoCartao, long saldo, int issuerCountryCode, int tamDadosRestantes, String dadosRestantes, String tipoDispositivoCartao) {
        this(
                cartaoComErro,
                erroCodigo,
                tipoCartao,
                statusUltLeitura,
                tipoAplSelecionada,
                idRedeAdquirente,
                indRegistro,
                tamTrilha1,
                trilha1,
                tamTrilha2,
                trilha2,
                tamTrilha3,
                trilha3,
                tamPAN,
                PAN,
                appPANSequenceNumber,
                appLabel,
                serviceCode,
                cardholderName,
                appExpirationDate,
                tamNumeroExternoCartao,
                numeroExternoCartao,
                saldo,
                issuerCountryCode,
                tamDadosRestantes,
                dadosRestantes,
                tipoDispositivoCartao,
                0);
    }

    /**
     * Copies the arguments as given, with no clamping or PAN search; fields with no parameter keep
     * their initialiser values, and the tracks, appLabel and cardholderName may be null if null is
     * passed.
     */
    public SaidaGetCardEMV(boolean cartaoComErro, String erroCodigo, int tipoCartao, int statusUltLeitura, int tipoAplSelecionada, int idRedeAdquirente, String indRegistro, int tamTrilha1, String trilha1, int tamTrilha2, String trilha2, int tamTrilha3, String trilha3, int tamPAN, String PAN, int appPANSequenceNumber, String appLabel, int serviceCode, String cardholderName, Date appExpirationDate, int tamNumeroExternoCartao, String numeroExternoCartao, long saldo, int issuerCountryCode, int tamDadosRestantes, String dadosRestantes, String tipoDispositivoCartao, int libUtilizada) {

        this.tipoCartao = tipoCartao;
        this.statusUltLeitura = statusUltLeitura;
        this.tipoAplSelecionada = tipoAplSelecionada;
        this.idRedeAdquirente = idRedeAdquirente;
        this.indRegistro = indRegistro;
        this.tamTrilha1 = tamTrilha1;
        this.trilha1 = trilha1;
        this.tamTrilha2 = tamTrilha2;
        this.trilha2 = trilha2;
        this.tamTrilha3 = tamTrilha3;
        this.trilha3 = trilha3;
        this.tamPAN = tamPAN;
        this.PAN = PAN;
        this.appPANSequenceNumber = appPANSequenceNumber;
        this.appLabel = appLabel;
        this.serviceCode = serviceCode;
        this.cardholderName = cardholderName;

        this.tipoDispositivoCartao = tipoDispositivoCartao;
        this.tamNumeroExternoCartao = tamNumeroExternoCartao;
        this.numeroExternoCartao = numeroExternoCartao;
        this.saldo = saldo;
        this.issuerCountryCode = issuerCountryCode;
        this.tamDadosRestantes = tamDadosRestantes;
        this.dadosRestantes = dadosRestantes;
        this.cartaoComErro = cartaoComErro;
        this.erroCodigo = erroCodigo;
        // A null date leaves appExpirationDate null rather than an empty string.
        if (appExpirationDate != null) {
            this.appExpirationDate = sdfExpirationDate.format(appExpirationDate);
        }
        this.libUtilizada = libUtilizada;
    }

    /**
     * Converte uma substring do buffer de resposta para um inteiro.
     */
    public int strResposta2Int(String strResp, int posIni, int posFin) {
        return Integer.parseInt(strResp.substring(posIni, posFin));
    }

    /**
     * Identifica o PAN em uma das trilhas
     */
    public String searchPanOfTrack(String strTrilha, char delimitador, int nroTrilha) {
        char Caract;
        StringBuilder strPAN = new StringBuilder();

        int cont = 0;
        // On track 1, a first character that is not the delimiter is a leading format character
        // and is skipped: "B4111^NAME^" yields "4111"; if the track starts with '^' the scan hits
        // it at once and returns null.
        if ((nroTrilha == 1) && (strTrilha.charAt(0) != delimitador)) {
            cont = 1;
        }

        while (cont < strTrilha.length()) {
            Caract = strTrilha.charAt(cont);
            if (Caract != delimitador) {
                strPAN.append(Caract);
                cont++;
            } else {
                if (strPAN.length() > 0) {
                    return strPAN.toString();
                }
                break;
            }
        }
        return null;
    }

    /**
     * Fills tracks and PAN from three separately supplied track strings, any of which may be null;
     * it resets retorno and tipoCartao but leaves PAN fields untouched when nothing is found and
     * all tracks are null.
     */
    public void setMagneticCheckEventAbecs(String trilha1, String trilha2, String trilha3) {
        int nroTrilha = 0;
        this.retorno = 0;
        this.tipoCartao = 0;

        this.trilha1 = trilha1;
        this.trilha2 = trilha2;
        this.trilha3 = trilha3;

        if (trilha1 == null) this.tamTrilha1 = 0;
        else this.tamTrilha1 = trilha1.length();

        // Track 1 is searched first and track 2 second, so when both hold a delimited PAN the
        // track 2 PAN wins for PAN and tamPAN, while PANTrilha1 still keeps the track 1 value.
        if (tamTrilha1 > 0) {
            String teste = searchPanOfTrack(this.trilha1, delimitadorTrilha1, 1);

            if (teste != null) {
                this.PANTrilha1 = teste;
                this.PAN = this.PANTrilha1;
                this.tamPANTrilha1 = this.PANTrilha1.length();
                this.tamPAN = this.tamPANTrilha1;
                nroTrilha = 1;
            }
        }

        if (trilha2 == null) this.tamTrilha2 = 0;
        else this.tamTrilha2 = trilha2.length();

        if (tamTrilha2 > 0) {
            String teste = searchPanOfTrack(this.trilha2, delimitadorTrilha2, 2);

            if (teste != null) {
                nroTrilha = 2;
                this.PANTrilha2 = teste;
                this.PAN = this.PANTrilha2;
                this.tamPANTrilha2 = this.PANTrilha2.length();
                this.tamPAN = this.tamPANTrilha2;
            }
        }

        // Track 3 is only measured; it never contributes to the PAN.
        if (trilha3 == null) this.tamTrilha3 = 0;
        else this.tamTrilha3 = trilha3.length();

        // Fallback when neither track had a delimited PAN: the raw text of track 2, or track 1
        // when track 2 is null, becomes the PAN; a non-null but empty track 2 is still chosen and
        // yields an empty PAN.
        if (nroTrilha == 0) {
            String tempoPAN;
            if (this.trilha2 != null) {
                tempoPAN = this.trilha2.trim();
                nroTrilha = 2;
            } else if (this.trilha1 != null) {
                tempoPAN = this.trilha1.trim();
                nroTrilha = 1;
            } else return;

            // Raw text longer than 19 characters is cut to its first 19 and marked as undelimited;
            // for example a 30-character track gives characters 0 to 18.
            if (tempoPAN.length() <= 19) this.PAN = tempoPAN;
            else {
                trilhasSemDelimitadores = true;
                this.PAN = tempoPAN.substring(0, 19);
            }

            this.PAN = this.PAN.trim();
            this.tamPAN = this.PAN.length();

            if (nroTrilha == 2) {
                this.PANTrilha2 = this.PAN;
                this.tamPANTrilha2 = this.tamPAN;
            } else {
                this.PANTrilha1 = this.PAN;
                this.tamPANTrilha1 = this.tamPAN;
            }
        }
    }


    /**
     * Parses a fixed-position stripe buffer: track 1 length at 1-2 with text from 3, track 2
     * length at 79-80 with text from 81, and track 3 as 104 characters from 121; character 0 is
     * not read.
     */
    public void setMagneticCheckEvent(String strResp) {
        // LER DADOS
        this.retorno = 0;
        this.tipoCartao = 0;
        this.tamTrilha1 = strResposta2Int(strResp, 1, 3);
        // Lengths are clamped to the room each track has in the layout (76 and 40), so a larger
        // declared length cannot spill into the next field.
        if (this.tamTrilha1 > 76) this.tamTrilha1 = 76;
        this.trilha1 = strResp.substring(3, 3 + this.tamTrilha1);
        this.tamTrilha2 = strResposta2Int(strResp, 79, 81);
        if (this.tamTrilha2 > 40) this.tamTrilha2 = 40;
        this.trilha2 = strResp.substring(81, 81 + this.tamTrilha2);
        // tamTrilha3 stays 104 even though the text is trimmed, so it need not equal
        // trilha3.length().
        this.tamTrilha3 = 104;
        this.trilha3 = strResp.substring(121, 121 + this.tamTrilha3).trim();

        StringBuilder strPAN = new StringBuilder();
        boolean bFound = false;

        if (this.tamTrilha1 > 0) {
            int cont = 0;
            // Same rule as searchPanOfTrack: a leading non-'^' format character is skipped, and an
            // empty PAN before '^' counts as not found.
            if (this.trilha1.charAt(0) != delimitadorTrilha1) cont = 1;

            while (!bFound && (cont < this.trilha1.length())) {
                char Caract = this.trilha1.charAt(cont);
                if (Caract != delimitadorTrilha1) {
                    strPAN.append(Caract);
                    cont++;
                } else {
                    if (strPAN.length() > 0) bFound = true;
                    break;
                }
            }

            if (bFound) {
                this.PANTrilha1 = strPAN.toString();
                this.tamPANTrilha1 = this.PANTrilha1.length();
            }
        }

        strPAN = new StringBuilder();
        boolean bOK = false;

        // Unlike the track 1 scan, finding '=' counts as success even when nothing precedes it, so
        // a track 2 of "=2512..." gives an empty PAN that still wins and ends the method.
        if (this.tamTrilha2 > 0) {
            int cont = 0;
            while (!bOK && (cont < this.trilha2.length())) {
                char Caract = this.trilha2.charAt(cont);
                if (Caract != delimitadorTrilha2) {
                    strPAN.append(Caract);
                    cont++;
                } else {
                    bOK = true;
                    break;
                }
            }

            if (bOK) {
                this.PANTrilha2 = strPAN.toString();
                this.tamPANTrilha2 = this.PANTrilha2.length();
            }

            if (bOK) {
                this.PAN = this.PANTrilha2;
                this.tamPAN = this.tamPANTrilha2;
                return;
            }
        }

        // Reached only when track 2 had no '='; a delimited track 1 PAN is used, otherwise the raw
        // track 2 text is.
        if (bFound) {
            this.PAN = this.PANTrilha1;
            this.tamPAN = this.tamPANTrilha1;
        } else {
            String tempoPAN = this.trilha2.trim();
            if (tempoPAN.length() <= 19) this.PAN = tempoPAN;
            else {
                trilhasSemDelimitadores = true;
                // For undelimited text over 19 characters the cut depends on the link: with secure
                // communication and a local key the last 19 characters are kept (a 25-character
                // value gives characters 6 to 24), without secure communication the first 19; with
                // secure communication and no local key, PAN keeps its earlier value.
                if (ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {
                    if (KeyFactory.isChaveLocal()) {
                        this.PAN = tempoPAN.substring(tempoPAN.length() - 19);
                    }
                } else {
                    this.PAN = tempoPAN.substring(0, 19);
                }
            }

            this.PAN = this.PAN.trim();
            this.tamPAN = this.PAN.length();

            this.PANTrilha2 = this.PAN;
            this.tamPANTrilha2 = this.tamPAN;
        }
    }

    /**
     * Reads each field by its ABECS parameter id through ProtocoloAbecs.getValorParam, which gives
     * null for a parameter the buffer lacks; an empty array is only logged.
     */
    public void setRespostaDLLAbecs(byte[] respostaDLL) {
        String PP;

        try {
            if (respostaDLL.length != 0) {
                logger.debug("Buffer SaidaGetCardEMV: " + respostaDLL.length + " bytes");

                this.libUtilizada = 48;
                PP = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_CARDTYPE, respostaDLL);
                // Card type is required: a missing value throws through requireNonNull, and the
                // catch below logs it with every later field left unset.
                this.tipoCartao = Integer.parseInt(Objects.requireNonNull(PP));

                PP = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_ICCSTAT, respostaDLL);
                if (PP != null) statusUltLeitura = Integer.parseInt(PP);

                // Acquirer data is read only when a card type is present; its value holds three
                // two-character parts, network id, record indicator and application type, in that
                // order.
                if (tipoCartao != 0) {
                    PP = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_AIDTABINFO, respostaDLL);
                    idRedeAdquirente = Integer.parseInt(Objects.requireNonNull(PP).substring(0, 2));
                    indRegistro = PP.substring(2, 4);
                    tipoAplSelecionada = Integer.parseInt(PP.substring(4, 6));
                }

                // Missing tracks are stored as "" with length 0, so track getters return non-null
                // values after this parser, unlike PAN, appLabel and cardholderName, which can be
                // null.
                this.trilha1 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK1INC, respostaDLL);
                if (this.trilha1 == null) {
                    this.tamTrilha1 = 0;
                    this.trilha1 = "";
                } else {
                    this.tamTrilha1 = trilha1.length();
                }

                this.trilha2 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK2INC, respostaDLL);
                if (this.trilha2 == null) {
                    this.tamTrilha2 = 0;
                    this.trilha2 = "";
                } else {
                    this.tamTrilha2 = trilha2.length();
                }

                this.trilha3 = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_TRK3INC, respostaDLL);
                if (this.trilha3 == null) {
                    this.tamTrilha3 = 0;
                    this.trilha3 = "";
                } else {
                    this.tamTrilha3 = trilha3.length();
                }

                // PAN is taken directly from its parameter, with no track search and no
                // 19-character limit.
                this.PAN = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_PAN, respostaDLL);
                this.tamPAN = (this.PAN != null) ? this.PAN.length() : 0;

                PP = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_PANSEQNO, respostaDLL);
                if (PP != null) {
                    this.appPANSequenceNumber = Integer.parseInt(PP);
                } else this.appPANSequenceNumber = 0;

                this.appLabel = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_LABEL, respostaDLL);
                this.cardholderName = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_CHNAME, respostaDLL);

                this.appExpirationDate = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_CARDEXP, respostaDLL);

                PP = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_ISSCNTRY, respostaDLL);
                if (PP != null) issuerCountryCode = Integer.parseInt(PP);

                PP = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_EMVDATA, respostaDLL);

                // Two TLV lookups on the EMV data fill aidSelecionado and dadosRestantes as hex
                // text, each only when its lookup returns bytes.
                if (PP != null) {
                    TLVProtocol tlvEMVData = new TLVProtocol(PP.toCharArray());
                    byte[] aux = tlvEMVData.getTLVData(new char[]{});
                    if (aux != null) aidSelecionado = Ansi98Crypto.chaveBin2StrHex(aux, aux.length);
                    aux = tlvEMVData.getTLVData(new char[]{});
                    if (aux != null) this.dadosRestantes = "" + Ansi98Crypto.chaveBin2StrHex(aux, aux.length);
                }

                this.tipoDispositivoCartao = ProtocoloAbecs.getValorParam(ConstantesAbecs.PP_DEVTYPE, respostaDLL);
                this.tamDadosRestantes = 0;
            } else logger.warn("Buffer 'SaidaGetCardEMV' em branco!");
        } catch (Throwable t) {
            logger.error("Nao foi possível montar SaidaGetCardEMV (ABECS): " + t.getMessage());
        }
    }


    /**
     * Parses the fixed-position buffer: header fields at 0-9, track 1 length at 10-11 with 76
     * characters, track 2 length at 88-89 with 40, track 3 at 130-233, PAN length at 234-235 with
     * 19 characters, then the application, expiry, external number, balance, country and
     * remaining-data fields at the positions below.
     */
    public void setRespostaDLL(String strResp) {
        int PosIni, tamNomeCart;
        StringBuilder strPAN;
        boolean bFound;

        try {
            logger.debug("SaidaGetCardEMV :: setRespostaDLL :: strResp length: " + strResp.length());

            // Stores the character's code, not its digit value.
            this.libUtilizada = strResp.charAt(0);
            this.tipoCartao = strResposta2Int(strResp, 1, 3);
            this.statusUltLeitura = strResposta2Int(strResp, 3, 4);
            this.tipoAplSelecionada = strResposta2Int(strResp, 4, 6);
            this.idRedeAdquirente = strResposta2Int(strResp, 6, 8);
            this.indRegistro = strResp.substring(8, 10);

            PosIni = 10;
            this.tamTrilha1 = strResposta2Int(strResp, PosIni, PosIni + 2);
            // Clamping keeps each read inside the track's slot, while the next start position is
            // fixed (88, 130), so the layout does not depend on the declared lengths.
            if (this.tamTrilha1 > 76) this.tamTrilha1 = 76;
            this.trilha1 = strResp.substring(PosIni + 2, PosIni + 2 + this.tamTrilha1);
            PosIni = 88;

            this.tamTrilha2 = strResposta2Int(strResp, PosIni, PosIni + 2);
            if (this.tamTrilha2 > 40) this.tamTrilha2 = 40;
            this.trilha2 = strResp.substring(PosIni + 2, PosIni + 2 + this.tamTrilha2);
            PosIni = 130;
            this.tamTrilha3 = 104;

            this.trilha3 = strResp.substring(PosIni, PosIni + this.tamTrilha3).trim();

            PosIni = 234;
            this.tamPAN = strResposta2Int(strResp, PosIni, PosIni + 2);
            // The PAN slot holds at most 19 characters; a larger declared length is cut to 19
            // before reading.
            if (tamPAN > 19) tamPAN = 19;
            // Kept aside because a non-blank buffer PAN overrides whatever the track search below
            // decides.
            String PANCartao = strResp.substring(PosIni + 2, PosIni + 2 + this.tamPAN);
            this.PAN = PANCartao;

            strPAN = new StringBuilder();
            bFound = false;
            if (this.tamTrilha1 > 0) {
                int cont = 0;
                if (this.trilha1.charAt(0) != delimitadorTrilha1) cont = 1;

                while (!bFound && (cont < this.trilha1.length())) {
                    char Caract = this.trilha1.charAt(cont);
                    if (Caract != delimitadorTrilha1) {
                        strPAN.append(Caract);
                        cont++;
                    } else {
                        if (strPAN.length() > 0) bFound = true;

                        break;
                    }
                }

                if (bFound) {
                    this.PANTrilha1 = strPAN.toString();
                    this.tamPANTrilha1 = this.PANTrilha1.length();
                }
            }

            strPAN = new StringBuilder();
            boolean bOK = false;

            if (this.tamTrilha2 > 0) {
                int cont = 0;

                while (!bOK && (cont < this.trilha2.length())) {
                    char Caract = this.trilha2.charAt(cont);

                    if (Caract != delimitadorTrilha2) {
                        strPAN.append(Caract);
                        cont++;
                    } else {
                        bOK = true;
                        break;
                    }
                }

                if (bOK) {
                    this.PANTrilha2 = strPAN.toString();
                    this.tamPANTrilha2 = this.PANTrilha2.length();
                }
            }

            // Priority is a track 2 PAN before '=', then a track 1 PAN before '^', then raw track
            // 2 text, the same order and truncation as setMagneticCheckEvent.
            if (bOK) {
                this.PAN = this.PANTrilha2;
                this.tamPAN = this.tamPANTrilha2;
            } else if (bFound) {
                this.PAN = this.PANTrilha1;
                this.tamPAN = this.tamPANTrilha1;
            } else {
                String tempoPAN = this.trilha2.trim();
                if (tempoPAN.length() <= 19)
                    this.PAN = tempoPAN;
                else {
                    trilhasSemDelimitadores = true;
                    if (ProtocoloBibliotecaCompartilhada.isSecureCommunication()) {
                        if (KeyFactory.isChaveLocal())
                            this.PAN = tempoPAN.substring(tempoPAN.length() - 19);
                    } else this.PAN = tempoPAN.substring(0, 19);
                }

                this.PAN = this.PAN.trim();
                this.tamPAN = this.PAN.length();

                this.PANTrilha2 = this.PAN;
                this.tamPANTrilha2 = this.tamPAN;
            }
            // A blank PAN field leaves the track-derived PAN; otherwise the buffer value is
            // restored untrimmed, while tamPAN and PANTrilha2 keep the track-derived values.
            if (PANCartao.trim().length() != 0) this.PAN = PANCartao;
            try{
                // Non-numeric sequence digits give 0 instead of aborting the rest of the parse.
                this.appPANSequenceNumber = Integer.parseInt(strResp.substring(255,257));
            }catch (NumberFormatException e){
                this.appPANSequenceNumber = 0;
            }
            // Fixed-width text fields are stored with their padding: label 16, service code 3,
            // cardholder name 26 and expiry 6 characters.
            this.appLabel = strResp.substring(257, 273);

            this.serviceCode = strResposta2Int(strResp, 273, 276);
            this.cardholderName = strResp.substring(276, 302);

            this.appExpirationDate = strResp.substring(302, 308);
            this.tamNumeroExternoCartao = strResposta2Int(strResp, 308, 310);
            // The external card number slot at 310 holds 19 characters, so the balance always
            // starts at 329.
            if (this.tamNumeroExternoCartao > 19) this.tamNumeroExternoCartao = 19;

            this.numeroExternoCartao = strResp.substring(310, 310 + this.tamNumeroExternoCartao);

            // An 8-digit balance read as int; non-digits throw and end the parse through the outer
            // catch.
            this.saldo = strResposta2Int(strResp, 329, 337);

            try{
                // A non-numeric country code becomes 0 and parsing goes on.
                this.issuerCountryCode = strResposta2Int(strResp, 337, 340);
            }catch (NumberFormatException nfe){
                this.issuerCountryCode = 0;
            }

            // A zero length, or a negative one, leaves dadosRestantes at its previous value and
            // stores 0.
            this.tamDadosRestantes = strResposta2Int(strResp, 340, 343);
            if (this.tamDadosRestantes > 0)
                this.dadosRestantes = strResp.substring(343, 343 + this.tamDadosRestantes);
            else this.tamDadosRestantes = 0;

            // The trailing block starts right after the remaining data: with 10 characters of it,
            // card type is at 353-356, flags at 357-360, pix at 361-364 and the credit id at
            // 365-366; any failure here stops this block only.
            if (tamDadosRestantes > 0) {
                PosIni = 343 + tamDadosRestantes;
                tamNomeCart = 4;
                try {
                    this.wCardType = strResposta2Int(strResp, PosIni, PosIni + tamNomeCart);
                    PosIni = 347 + tamDadosRestantes;
                    tamNomeCart = 4;
                    this.wFlags = strResp.substring(PosIni, PosIni + tamNomeCart);
                    PosIni = 351 + tamDadosRestantes;
                    tamNomeCart = 4;
                    this.wPix = strResposta2Int(strResp, PosIni, PosIni + tamNomeCart);
                    PosIni = 355 + tamDadosRestantes;
                    tamNomeCart = 2;
                    this.bIdCred = strResposta2Int(strResp, PosIni, PosIni + tamNomeCart);
                } catch (Exception e) {
                }
            }
        } catch (Throwable t) {
            logger.error("Nao foi possivel montar SaidaGetCardEMV: " + t.getMessage());
        }

    }

    /**
     * Prints lengths, codes and flags but not the PAN, tracks, cardholder name, external number or
     * balance.
     */
    @Override
    public String toString() {
        return String.format("retorno=%d, libUtilizada=%s, cartaoComErro=%s, erroCodigo=%s, tipoCartao=%s, statusUltLeitura=%s, tipoAplSelecionada=%s, aidSelecionado=%s, idRedeAdquirente=%s, indRegistro=%s, tamTrilha1=%s, tamTrilha2=%s, tamTrilha3=%s, tamPAN=%s, tamPANTrilha1=%s, tamPANTrilha2=%s, appLabel=%s, serviceCode=%s, tamNumeroExternoCartao=%s, issuerCountryCode=%s, tamDadosRestantes=%s, srvErrMsg=%s, wCardType=%s, wFlags=%s, wPix=%s, bIdCred=%s, trilhasSemDelimitadores=%s, msgNotify=%s," +
                        "tipoDispositivoCartao=%s", this.retorno,
                this.libUtilizada,
                this.cartaoComErro, this.erroCodigo, this.tipoCartao, this.statusUltLeitura, this.tipoAplSelecionada, this.aidSelecionado, this.idRedeAdquirente, this.indRegistro, this.tamTrilha1, this.tamTrilha2, this.tamTrilha3, this.tamPAN, this.tamPANTrilha1, this.tamPANTrilha2, this.appLabel, this.serviceCode, this.tamNumeroExternoCartao, this.issuerCountryCode, this.tamDadosRestantes, this.srvErrMsg, this.wCardType, this.wFlags, this.wPix, this.bIdCred, this.trilhasSemDelimitadores, this.msgNotify, this.tipoDispositivoCartao);
    }

    /**
     * A non-null response buffer selects the fixed-position parser; otherwise the three incomplete
     * tracks from the event go to the string-based parser.
     */
    public static SaidaGetCardEMV buildWithMagneticCheckEvent(SaidaCheckEventEMV saidaCheckEventEMV) {
            SaidaGetCardEMV saidaGetCardEMV = new SaidaGetCardEMV();
            logger.trace("Criando saidaGetCardEMV a partir da saidaCheckEventEMV");
            if (saidaCheckEventEMV.getBufferResposta() != null) {
                logger.trace("SaidaGetCardEMV: BufferResposta: setMagneticCheckEvent");
                saidaGetCardEMV.setMagneticCheckEvent(saidaCheckEventEMV.getBufferResposta());
            } else {
                logger.trace("SaidaGetCardEMV: setMagneticCheckEventAbecs");
                saidaGetCardEMV.setMagneticCheckEventAbecs(saidaCheckEventEMV.getTrilha1Incompleta(), saidaCheckEventEMV.getTrilha2Incompleta(), saidaCheckEventEMV.getTrilha3Incompleta());
            }

            return saidaGetCardEMV;
    }

    public String getAidSelecionado() {
        return aidSelecionado;
    }

    public String getAppExpirationDate() {
        return appExpirationDate;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public int getAppPANSequenceNumber() {
        return appPANSequenceNumber;
    }

    /**
     * Returns wCardType from the trailing block of setRespostaDLL, not tipoCartao.
     */
    public int getCardType() {
        return wCardType;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public boolean getCartaoComErro() {
        return cartaoComErro;
    }

    public String getDadosEspecificosTrilha1() {
        return dadosEspecificosTrilha1;
    }

    public String getDadosRestantes() {
        return dadosRestantes;
    }

    public String getDataVencCriptoTapOnPhone() {
        return dataVencCriptoTapOnPhone;
    }

    public String getErroCodigo() {
        return erroCodigo;
    }

    public String getFlags() {
        return wFlags;
    }

    public int getIdCred() {
        return bIdCred;
    }

    public int getIdRedeAdquirente() {
        return idRedeAdquirente;
    }

    public String getIndRegistro() {
        return indRegistro;
    }

    public int getIssuerCountryCode() {
        return issuerCountryCode;
    }

    public String getKsnDadosTapOnPhone() {
        return ksnDadosTapOnPhone;
    }

    public String getMsgNotify() {
        return msgNotify;
    }

    public String getNumeroExternoCartao() {
        return numeroExternoCartao;
    }

    /**
     * Can be null after the ABECS parser when the buffer has no PAN parameter.
     */
    public String getPAN() {
        return PAN;
    }

    public String getPANCripto() { return PANCripto; }

    public String getPANTrilha1() {
        return PANTrilha1;
    }

    public String getPANTrilha2() {
        return PANTrilha2;
    }

    public String getPanCriptoTapOnPhone() {
        return panCriptoTapOnPhone;
    }

    public int getPix() {
        return wPix;
    }

    public int getRetorno() {
        return retorno;
    }

    public long getSaldo() {
        return saldo;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public int getStatusUltLeitura() {
        return statusUltLeitura;
    }

    public int getTamDadosRestantes() {
        return tamDadosRestantes;
    }

    public int getTamNumeroExternoCartao() {
        return tamNumeroExternoCartao;
    }

    public int getTamPAN() {
        return tamPAN;
    }

    public int getTamTrilha1() {
        return tamTrilha1;
    }

    public int getTamTrilha2() {
        return tamTrilha2;
    }

    public int getTamTrilha3() {
        return tamTrilha3;
    }

    public int getTipoAppSelecionada() {
        return tipoAplSelecionada;
    }

    public int getTipoCartao() {
        return tipoCartao;
    }

    public String getTipoDispositivoCartao() {
        return tipoDispositivoCartao;
    }

    public String getTrilha1() {
        return trilha1;
    }

    public String getTrilha2() {
        return trilha2;
    }

    public String getTrilha2CriptoTapOnPhone() {
        return trilha2CriptoTapOnPhone;
    }

    public String getTrilha3() {
        return trilha3;
    }

    /**
     * True only after a fallback cut a raw track longer than 19 characters.
     */
    public boolean isTrilhasSemDelimitadores() {
        return trilhasSemDelimitadores;
    }

    public void setAidSelecionado(String aidSelecionado) {
        this.aidSelecionado = aidSelecionado;
    }

    public void setDataVencCriptoTapOnPhone(String dataVencCriptoTapOnPhone) {
        this.dataVencCriptoTapOnPhone = dataVencCriptoTapOnPhone;
    }

    public void setKsnDadosTapOnPhone(String ksnDadosTapOnPhone) {
        this.ksnDadosTapOnPhone = ksnDadosTapOnPhone;
    }

    public void setMsgNotify(String msgNotify) {
        this.msgNotify = msgNotify;
    }

    public void setPAN(String pan) {
        PAN = pan;
    }

    public void setPANCripto(String pan) { PANCripto = pan; }

    public void setPANTrilha1(String pan) {
        PANTrilha1 = pan;
    }

    public void setPANTrilha2(String pan) {
        PANTrilha2 = pan;
    }

    public void setPanCriptoTapOnPhone(String panCriptoTapOnPhone) {
        this.panCriptoTapOnPhone = panCriptoTapOnPhone;
    }

    public void setRetorno(int retorno) {
        this.retorno = retorno;
    }

    public void setSrvErrMsg(String srvErrMsg) {
        this.srvErrMsg = srvErrMsg;
    }

    public void setStatusUltLeitura(int statusUltLeitura) {
        this.statusUltLeitura = statusUltLeitura;
    }

    public void setTrilha1(String trilha1) {
        this.trilha1 = trilha1;
    }

    public void setTrilha2(String trilha2) {
        this.trilha2 = trilha2;
    }

    public void setTrilha2CriptoTapOnPhone(String trilha2CriptoTapOnPhone) {
        this.trilha2CriptoTapOnPhone = trilha2CriptoTapOnPhone;
    }

    public void setTrilha3(String trilha3) {
        this.trilha3 = trilha3;
    }
}
