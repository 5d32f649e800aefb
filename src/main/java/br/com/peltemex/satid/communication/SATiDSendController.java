/*
 * Turns each SAT command into one pipe-joined line sent over USB, and hands the caller the text of
 * the matching reply. Every public method follows one pattern: build an Object array with the
 * message code first and the session number second, create a Resposta tied to the shared lock,
 * register a one-shot listener on the SATiD singleton, call sendCommand, then return what
 * awaitRespondido yields. Each listener clears its own slot on the SATiD instance before passing
 * the reply text to responder. sendCommand records the command on the USB handler and sets the
 * SATiD processing flag, and it transmits only when no earlier command is still marked in
 * progress. Activation and signature association first run a status query through the same
 * pipeline and may answer with a reply built here instead.
 */
package br.com.peltemex.satid.communication;

import android.text.TextUtils;
import android.util.Log;

import br.com.peltemex.satid.Resposta;
import br.com.peltemex.satid.SATiD;
import br.com.peltemex.satid.USBManager;
import br.com.peltemex.satid.Utils;
import br.com.peltemex.satid.enums.EnumMessages;
import br.com.peltemex.satid.enums.EnumOptionCode;
import br.com.peltemex.satid.enums.EnumStateCode;
import br.com.peltemex.satid.enums.EnumSubCommand;
import br.com.peltemex.satid.objects.ActivateSat;
import br.com.peltemex.satid.objects.AssociateSignature;
import br.com.peltemex.satid.objects.BlockSat;
import br.com.peltemex.satid.objects.CancelLastSale;
import br.com.peltemex.satid.objects.ChangeActivateCode;
import br.com.peltemex.satid.objects.ConfigNetworkInterface;
import br.com.peltemex.satid.objects.ConsultOperationalStatus;
import br.com.peltemex.satid.objects.ConsultSat;
import br.com.peltemex.satid.objects.ConsultSessionId;
import br.com.peltemex.satid.objects.IcpCertificate;
import br.com.peltemex.satid.objects.Logs;
import br.com.peltemex.satid.objects.ResponseError;
import br.com.peltemex.satid.objects.ResponseSaleError;
import br.com.peltemex.satid.objects.SendSalesData;
import br.com.peltemex.satid.objects.TestEndOfEnd;
import br.com.peltemex.satid.objects.UnlockSat;
import br.com.peltemex.satid.objects.UpdateSoftware;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SATiDSendController {

    /*
 Attributes
 */
    protected USBManager usbManager;

    /**
     * Handed to every Resposta this controller creates, so all pending replies of one instance
     * share this one lock object.
     */
    private Lock lock = new ReentrantLock();

    /**
     * One call can send up to three commands in sequence, because consultaBloqueio may issue two
     * status queries before the activation itself goes out.
     */
    public String AtivarSAT(int numSessao, EnumSubCommand subcomando, String codigoAtivacao, String cnpjContribuinte, EnumStateCode cUf) {
        String response;

        // Any subcommand other than CERT_AC_SAT yields an empty string, and nothing is sent to the
        // device.
        if (subcomando != EnumSubCommand.CERT_AC_SAT) {
            return "";
        }

        // Faz a consulta de status e verifica se o equipamento esta bloqueado
        if (consultaBloqueio(codigoAtivacao)) {
            // When the device counts as blocked, or its status could not be read, the answer is
            // built here in the device's pipe-separated layout: the caller's session number, code
            // 04099, a message, then empty trailing fields.
            return (Integer.toString(numSessao) + "|04099|Erro desconhecido na ativa" + (char) 231 + "" + (char) 227 + "o||");
        }

        final Object[] params = new Object[]{EnumMessages.ACTIVATE_SAT.getCod(), numSessao, subcomando.getCod(), codigoAtivacao, cnpjContribuinte, cUf.getCod()};
        // Created before the listener so the anonymous class can capture it; the two callbacks
        // below are the only places in this method that supply the response.
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnActivateSatListener(
                new ISATiDListeners.OnActivateSatListener() {
                    @Override
                    public void onActivateSat(ActivateSat activateSat) {
                        // Clearing the slot before responding means the SATiD instance no longer
                        // refers to this call's Resposta once that Resposta has been answered.
                        SATiD.getInstance().setOnActivateSatListener(null);
                        resposta.responder(activateSat.getRespostaCompleta());
                    }

                    @Override
                    public void onErrorActivateSat(ResponseError error) {
                        SATiD.getInstance().setOnActivateSatListener(null);
                        resposta.responder(error.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.ACTIVATE_SAT, params);

        // The value returned is whatever text one of the two callbacks passed to responder, either
        // the success reply or the error reply.
        response = resposta.awaitRespondido();

        return response;
    }

    /**
     * The certificate and its signature go out as two separate pipe fields after the session
     * number; the method returns the IcpCertificate reply text.
     */
    public String ComunicarCertificadoICPBRASIL(int numSessao, String certificadoICP, String assinaturaICP) {
        String response;

        final Object[] params = new Object[]{EnumMessages.ICP_CERTIFICATE.getCod(), numSessao, certificadoICP, assinaturaICP};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnIcpCertificateListener(
                new ISATiDListeners.OnIcpCertificateListener() {
                    @Override
                    public void onIcpCertificate(IcpCertificate icpCertificate) {
                        SATiD.getInstance().setOnIcpCertificateListener(null);
                        resposta.responder(icpCertificate.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.ICP_CERTIFICATE, params);

        response = resposta.awaitRespondido();

        return response;
    }

    /**
     * Returns the device reply whether the success callback or the sale-error callback fires.
     */
    public String EnviarDadosVenda(int numSessao, String codigoAtivacao, String dadosVenda) {
        String response;

        // Realiza o replace dos pipes com hífen
        String payload = dadosVenda.replace('|', '-');

        final Charset utf8_charset = Charset.forName("UTF-8");
        // Ordinary text comes through this UTF-8 encode and decode unchanged. Charset.encode
        // substitutes a replacement for characters it cannot encode, such as unpaired surrogates,
        // so the string passed on can always be encoded as UTF-8.
        final String utf8_string = utf8_charset.decode(utf8_charset.encode(payload)).toString();

        final Object[] params = new Object[]{EnumMessages.SEND_SALES_DATA.getCod(), numSessao, codigoAtivacao, utf8_string};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnSendSalesDataListener(
                new ISATiDListeners.OnSendSalesDataListener() {
                    @Override
                    public void onSendSalesData(SendSalesData sendSalesData) {
                        SATiD.getInstance().setOnSendSalesDataListener(null);
                        resposta.responder(sendSalesData.getRespostaCompleta());
                    }

                    @Override
                    public void onErrorSendSalesData(ResponseSaleError error) {
                        SATiD.getInstance().setOnSendSalesDataListener(null);
                        resposta.responder(error.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.SEND_SALES_DATA, params);

        response = resposta.awaitRespondido();

        return response;
    }

    /**
     * Applies the same pipe-to-hyphen substitution as EnviarDadosVenda, without the UTF-8 round
     * trip. The sale key and the cancellation data follow the activation code as separate fields.
     */
    public String CancelarUltimaVenda(int numSessao, String codigoAtivacao, String chaveConsulta, String dadosVenda) {
        String response;

        // Realiza o replace dos pipes com hífen
        String payload = dadosVenda.replace('|', '-');

        final Object[] params = new Object[]{EnumMessages.CANCEL_LAST_SALE.getCod(), numSessao, codigoAtivacao, chaveConsulta, payload};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnCancelLastSaleListener(
                new ISATiDListeners.OnCancelLastSaleListener() {
                    @Override
                    public void onCancelLastSale(CancelLastSale cancelLastSale) {
                        SATiD.getInstance().setOnCancelLastSaleListener(null);
                        resposta.responder(cancelLastSale.getRespostaCompleta());
                    }

                    @Override
                    public void onErrorCancelLastSale(ResponseSaleError error) {
                        SATiD.getInstance().setOnCancelLastSaleListener(null);
                        resposta.responder(error.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.CANCEL_LAST_SALE, params);

        response = resposta.awaitRespondido();

        return response;
    }

    /**
     * Sends only the message code and the session number. AssociarAssinatura also calls it, with a
     * random session number, before it associates.
     */
    public String ConsultarSAT(int numSessao) {
        String response;

        final Object[] params = new Object[]{EnumMessages.CONSULT_SAT.getCod(), numSessao};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnConsultSatListener(
                new ISATiDListeners.OnConsultSatListener() {
                    @Override
                    public void onConsultSat(ConsultSat consultSat) {
                        SATiD.getInstance().setOnConsultSatListener(null);
                        resposta.responder(consultSat.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.CONSULT_SAT, params);

        response = resposta.awaitRespondido();

        return response;
    }

    /**
     * Here dadosVenda gets no pipe substitution, so dataWithParams joins it exactly as given.
     */
    public String TesteFimAFim(int numSessao, String codigoAtivacao, String dadosVenda) {
        String response;

        final Object[] params = new Object[]{EnumMessages.TEST_END_OF_END.getCod(), numSessao, codigoAtivacao, dadosVenda};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnTestEndOfEndListener(
                new ISATiDListeners.OnTestEndOfEndListener() {
                    @Override
                    public void onTestEndOfEnd(TestEndOfEnd testEndOfEnd) {
                        SATiD.getInstance().setOnTestEndOfEndListener(null);
                        resposta.responder(testEndOfEnd.getRespostaCompleta());
                    }

                    @Override
                    public void onErrorTestEndOfEnd(ResponseError error) {
                        SATiD.getInstance().setOnTestEndOfEndListener(null);
                        resposta.responder(error.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.TEST_END_OF_END, params);

        response = resposta.awaitRespondido();

        return response;
    }

    /**
     * Besides serving callers, this query is used by consultaBloqueio, which reads field 1 and the
     * last pipe-separated field of the reply.
     */
    public String ConsultarStatusOperacional(int numSessao, String codigoAtivacao) {
        String response;

        final Object[] params = new Object[]{EnumMessages.CONSULT_OPERATIONAL_STATUS.getCod(), numSessao, codigoAtivacao};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnConsultOperationalStatusListener(
                new ISATiDListeners.OnConsultOperationalStatusListener() {
                    @Override
                    public void onConsultOperationalStatus(ConsultOperationalStatus consultOperationalStatus) {
                        SATiD.getInstance().setOnConsultOperationalStatusListener(null);
                        resposta.responder(consultOperationalStatus.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.CONSULT_OPERATIONAL_STATUS, params);

        response = resposta.awaitRespondido();

        return response;

    }

    /**
     * numSessao sits in the second field as in every command, and numeroSessao is appended as the
     * last field.
     */
    public String ConsultarNumeroSessao(int numSessao, String codigoAtivacao, int numeroSessao) {
        String response;

        final Object[] params = new Object[]{EnumMessages.CONSULT_SESSION_ID.getCod(), numSessao, codigoAtivacao, numeroSessao};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnConsultSessionIdListener(
                new ISATiDListeners.OnConsultSessionIdListener() {
                    @Override
                    public void onConsultSessionId(ConsultSessionId consultSessionId) {
                        SATiD.getInstance().setOnConsultSessionIdListener(null);
                        resposta.responder(consultSessionId.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.CONSULT_SESSION_ID, params);

        response = resposta.awaitRespondido();
        return response;
    }

    /**
     * Checks the device with ConsultarSAT first. The association is sent only if that reply is
     * non-empty and its second field is not 08098; otherwise a local 13098 reply carrying the
     * caller's session number is returned.
     */
    public String AssociarAssinatura(int numSessao, String codigoSat, String certificadoCnpj, String assinaturaCnpjContribuinte) {
        String status;
        String response;

        // This internal query uses a random session number from 0 to 999999 instead of numSessao,
        // which is used only for the association itself.
        status = this.ConsultarSAT(get_random_num_sessao());

        // 08098 indica que o SAT ainda esta em processamento
        if (!status.isEmpty() && !"08098".equals(status.split("\\|")[1])) {
            final Object[] params = new Object[]{EnumMessages.ASSOCIATE_SIGNATURE.getCod(), numSessao, codigoSat, certificadoCnpj, assinaturaCnpjContribuinte};
            final Resposta resposta = new Resposta(lock);

            SATiD.getInstance().setOnAssociateSignatureListener(
                    new ISATiDListeners.OnAssociateSignatureListener() {
                        @Override
                        public void onAssociateSignature(AssociateSignature associateSignature) {
                            SATiD.getInstance().setOnAssociateSignatureListener(null);
                            resposta.responder(associateSignature.getRespostaCompleta());
                        }
                    }
            );

            sendCommand(EnumMessages.ASSOCIATE_SIGNATURE, params);

            response = resposta.awaitRespondido();
            return response;
        } else {
            // Built in the device's pipe layout, with the caller's session number in field 0 and
            // 13098 in field 1.
            return (Integer.toString(numSessao) + "|13098|SAT em processamento.Tente novamente.||");
        }
    }

    /**
     * The configuration data travels as a single field after the activation code, with no pipe
     * substitution applied to it.
     */
    public String ConfigurarInterfaceDeRede(int numSessao, String codigoAtivacao, String dadosConfiguracaoInterfaceRede) {
        String response;

        final Object[] params = new Object[]{EnumMessages.CONFIG_NETWORK_INTERFACE.getCod(), numSessao, codigoAtivacao, dadosConfiguracaoInterfaceRede};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnConfigNetworkInterfaceListener(
                new ISATiDListeners.OnConfigNetworkInterfaceListener() {
                    @Override
                    public void onConfigNetworkInterface(ConfigNetworkInterface configNetworkInterface) {
                        SATiD.getInstance().setOnConfigNetworkInterfaceListener(null);
                        resposta.responder(configNetworkInterface.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.CONFIG_NETWORK_INTERFACE, params);

        response = resposta.awaitRespondido();
        return response;
    }

    public String AtualizarSoftwareSAT(int numSessao, String codigoAtivacao) {
        String response;

        final Object[] params = new Object[]{EnumMessages.UPDATE_SOFTWARE.getCod(), numSessao, codigoAtivacao};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnUpdateSoftwareListener(
                new ISATiDListeners.OnUpdateSoftwareListener() {
                    @Override
                    public void onUpdateSoftware(UpdateSoftware updateSoftware) {
                        SATiD.getInstance().setOnUpdateSoftwareListener(null);
                        resposta.responder(updateSoftware.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.UPDATE_SOFTWARE, params);

        response = resposta.awaitRespondido();
        return response;
    }

    /**
     * The wait ends when either the logs callback or the error callback fires, and the method
     * returns the text of whichever arrived.
     */
    public String ExtrairLogs(int numSessao, String codigoAtivacao) {
        String response;

        final Object[] params = new Object[]{EnumMessages.LOGS.getCod(), numSessao, codigoAtivacao};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnLogsListener(
                new ISATiDListeners.OnLogsListener() {
                    @Override
                    public void onLogs(Logs logs) {
                        SATiD.getInstance().setOnLogsListener(null);
                        resposta.responder(logs.getRespostaCompleta());
                    }

                    @Override
                    public void onErrorLogs(ResponseError error) {
                        SATiD.getInstance().setOnLogsListener(null);
                        resposta.responder(error.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.LOGS, params);

        response = resposta.awaitRespondido();
        return response;
    }

    /**
     * Takes the same arguments as DesbloquearSAT; the two differ only in the message code and the
     * listener slot they use.
     */
    public String BloquearSAT(int numSessao, String codigoAtivacao) {
        String response;

        final Object[] params = new Object[]{EnumMessages.BLOCK_SAT.getCod(), numSessao, codigoAtivacao};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnBlockSatListener(
                new ISATiDListeners.OnBlockSatListener() {

                    @Override
                    public void onBlockSat(BlockSat blockSat) {
                        SATiD.getInstance().setOnBlockSatListener(null);
                        resposta.responder(blockSat.getRespostaCompleta());
                    }

                }
        );

        sendCommand(EnumMessages.BLOCK_SAT, params);

        response = resposta.awaitRespondido();
        return response;
    }

    public String DesbloquearSAT(int numSessao, String codigoAtivacao) {
        String response;

        final Object[] params = new Object[]{EnumMessages.UNLOCK_SAT.getCod(), numSessao, codigoAtivacao};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnUnlockSatListener(
                new ISATiDListeners.OnUnlockSatListener() {
                    @Override
                    public void onUnlockSat(UnlockSat unlockSat) {
                        SATiD.getInstance().setOnUnlockSatListener(null);
                        resposta.responder(unlockSat.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.UNLOCK_SAT, params);

        response = resposta.awaitRespondido();
        return response;

    }

    /**
     * opcao goes into params as the enum itself, so dataWithParams writes its toString. The other
     * enum arguments in this class are sent through getCod.
     */
    public String TrocarCodigoDeAtivacao(int numSessao, String codigoAtivacaoAtual, EnumOptionCode opcao, String novoCodigoAtivacao, String confNovoCodigoAtivacao) {
        String response;

        final Object[] params = new Object[]{EnumMessages.CHANGE_ACTIVATE_CODE.getCod(), numSessao, codigoAtivacaoAtual, opcao, novoCodigoAtivacao, confNovoCodigoAtivacao};
        final Resposta resposta = new Resposta(lock);

        SATiD.getInstance().setOnChangeActivateCodeListener(
                new ISATiDListeners.OnChangeActivateCodeListener() {
                    @Override
                    public void onChangeActivateCode(ChangeActivateCode changeActivateCode) {
                        SATiD.getInstance().setOnChangeActivateCodeListener(null);
                        resposta.responder(changeActivateCode.getRespostaCompleta());
                    }
                }
        );

        sendCommand(EnumMessages.CHANGE_ACTIVATE_CODE, params);

        response = resposta.awaitRespondido();
        return response;
    }

    /*
    Sends a command to the reader, with the appropriate params.

    @param messages Defined in the enum of the same name command to be sent to the reader
    @params Vector of objects to be concatenated with the '|' (pipe) character so that the reader can process all parameters
     */
    private void sendCommand(EnumMessages messages, Object[] params) {

        android.util.Log.d(SATiD.TAG, "SEND: " + messages.toString());

        // The processing flag lets only one command be outstanding at a time. While it is set,
        // nothing is written and only a debug line is logged; the listener the caller registered
        // stays in place.
        if (!SATiD.getInstance().isProcessing()) {
            // The command is recorded and the flag is set before sendData, so both are in place by
            // the time the device's reply can arrive.
            usbManager.getHandler().setLastCommand(messages);

            SATiD.getInstance().setProcessing(true);

            // usbManager must be assigned before any command is sent, because nothing in this
            // class assigns it.
            usbManager.sendData(dataWithParams(params));
        } else {
            android.util.Log.d(SATiD.TAG, "Serial port waiting for reply");
        }
    }

    /*
    Builds the data string, transforms it to bytes and converts it back to a hex string to be appended with the line break character.

    @params Vector of objects to be concatenated with the '|' (pipe) character
    @return byte array that must be send to the reader
     */
    private byte[] dataWithParams(Object[] params) {
        // Each element is converted with toString, so a null element throws a
        // NullPointerException, and a number becomes its decimal text, e.g. session 42 becomes 42.
        List<String> newParams = new ArrayList<String>();

        for (Object object : params) {
            newParams.add(object.toString());
        }

        // concatenate strings with |
        String prepedString = TextUtils.join("|", newParams);

        // getBytes uses the platform default charset. The bytes are hex-encoded, the hex for byte
        // 0x0A is appended, and hexString2Byte turns the whole string back into bytes: the text
        // bytes followed by one newline byte.
        String hexStr = Utils.byte2hex(prepedString.getBytes()) + "0A";

        return Utils.hexString2Byte(hexStr); // + "0A" -> this is the line break character
    }

    /*
    Gera numero da sessão.
    */
    private static int get_random_num_sessao() {
        // A new Random is created on every call. nextInt(1000000) gives 0 to 999999 inclusive, so
        // session numbers can repeat across calls.
        Random rand = new Random();

        int num_sessao = rand.nextInt(1000000);

        return num_sessao;
    }

    /*
    Verifica se valor é numérico
     */
    private static boolean isNumber(String s) {
        // Accepts an optional minus sign, digits, and an optional fractional part. For example, 0
        // and -12.5 match, while an empty string, 1. and 1e3 do not.
        return s.matches("-?\\d+(\\.\\d+)?");  // match a number with optional '-' and decimal.
    }


    /*
    Consulta o bloqueio do equipamento
     */
    private boolean consultaBloqueio(String CODIGO_ATIVACAO_PADRAO) {
        // Returns true when the device must be treated as blocked or its state is unknown. It
        // returns false only when the status reply has 10000 in field 1 and a numeric last field
        // equal to zero.
        String response;

        // Faz a consulta de status
        response = this.ConsultarStatusOperacional(get_random_num_sessao(), "00000000");

        // An empty reply counts as blocked, so activation is refused rather than attempted on an
        // unknown state.
        if (response.isEmpty()) {
            return true;
        }

        String[] status_consulta = response.split("\\|");

        // Se o status for igual a 10001, repete a consulta com o codigo de ativacao informado
        if ("10001".equals(status_consulta[1])) {
            // The reply to this second query is discarded; the method returns true whatever that
            // reply is.
            this.ConsultarStatusOperacional(get_random_num_sessao(), CODIGO_ATIVACAO_PADRAO);

            return true;
        } else {
            // Com status 10000, o ultimo campo igual a 0 indica equipamento desbloqueado
            int ultimo_status = status_consulta.length - 1;

            // String.split drops trailing empty strings, so for 7|10000|x|0| the last element is 0
            // and the method returns false, while 7|10000|x|1 returns true.
            String led_status = status_consulta[ultimo_status];

            if ("10000".equals(status_consulta[1]) && isNumber(led_status) && Integer.parseInt(led_status) == 0) {
                return false;
            } else {
                return true;
            }
        }
    }
}
