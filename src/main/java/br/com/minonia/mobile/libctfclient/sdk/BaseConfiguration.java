/*
 * Exposes the SDK settings as getters and setters that all pass the stored Context to PrefsUtil,
 * so each value lives in PrefsUtil's storage and this object keeps no copy; two reads on different
 * instances see the same value. Permission settings are stored as plain ints from
 * MinoniaPermissionType.value() and turned back into the enum by getPermissionType. The
 * administration password is hashed before it reaches PrefsUtil. Two methods only build explicit
 * Intents for configuration screens, and the caller starts them. The constructor is protected, so
 * instances come from the MinoniaConfiguration subclass, which MinoniaSDK.getConfiguration creates
 * lazily.
 */
package br.com.minonia.mobile.libctfclient.sdk;

import android.content.Context;
import android.content.Intent;

import br.com.minonia.libctfclient.config.logger.LogBackContext;
import br.com.minonia.libctfclient.seguranca.Criptografia;
import br.com.minonia.libctfclient.ui.ConfiguracaoActivity;
import br.com.minonia.libctfclient.ui.ConfiguracaoPinpadActivity;
import br.com.minonia.libctfclient.util.PrefsUtil;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;

import org.slf4j.Logger;

@SuppressWarnings("deprecation")
public class BaseConfiguration {

    /**
     * Contexto da aplicação
     */
    private Context mContext;
    /**
     * Built per instance from the LogBackContext singleton under the name "SDK". When the object
     * comes from MinoniaSDK.getConfiguration, the SDK constructor has already called
     * initLoggerContext by the time this initializer runs. In this class only
     * setMacPinpadBluetooth writes to it.
     */
    Logger loggerSDK = LogBackContext.Companion.getInstance()
            .getLoggerFactory()
            .getLogger("SDK");

    /**
     * The context is kept as given, without switching to the application context, and every
     * PrefsUtil call and Intent built here uses it.
     */
    protected BaseConfiguration(Context aContext) {
        mContext = aContext;
    }

    /**
     * Exibe a versão do libctfclient
     *
     * @return string
     */
    public static String getCTFClientVersion() {

        // Static, so it needs no instance or context. The result has the form
        // "VERSAO_CLIENT-VERSAO_CLIENT_DRAFT DATA_VERSAO": with the parts A, B and C it returns
        // "A-B C".
        return ControladorConfCTFClient.VERSAO_CLIENT
                + "-" + ControladorConfCTFClient.VERSAO_CLIENT_DRAFT
                + " " + ControladorConfCTFClient.DATA_VERSAO;

    }

    /**
     * Retorna um Intent que serve para exibir a tela de configuração padrão
     *
     * @return Intent
     */
    public Intent createDefaultIntent() {
        // Explicit Intent aimed at ConfiguracaoActivity with no extras; it targets the same screen
        // as MinoniaSDK.createDefaultConfigurationIntent.
        Intent lIntent = new Intent();
        lIntent.setClass(mContext, ConfiguracaoActivity.class);
        return lIntent;
    }

    /**
     * Retorna se o pinPad selecionado é USB ou Não
     *
     * @return true - Se o pinPad é USB
     * @return false - Se o pinPad NÃO é USB
     */
    public boolean getPinPadUSB() {
        // Reads the flag that setPinPadUSB writes.
        return PrefsUtil.isPinPadUSB(mContext);
    }

    /**
     * Define um pinpad USB caso {@param aPadFlag} == true
     *
     * @param aPadFlag
     */
    public void setPinPadUSB(boolean aPadFlag) {
        PrefsUtil.setPinPadUSB(mContext, aPadFlag);
    }

    /**
     * Seleciona se os logs serão salvos em disco ou não
     *
     * @param flag
     */
    public void setSaveLogsToFiles(boolean flag) {
        PrefsUtil.setSaveLogsToFiles(mContext, flag);
    }

    /**
     * Retorna se os logs serão salvos em disco ou não
     *
     */
    public boolean getIsLogsSavedToFiles() {
        return PrefsUtil.getIsLogsSavedToFiles(mContext);
    }

    /**
     * Retorna um Intent que serve para exibir a tela de configuração de Pair
     * Pinpad Bluetooth
     *
     * @return Intent
     */
    public Intent createPinpadBluetoothIntent() {
        Intent lIntent = new Intent();
        // Same pattern as createDefaultIntent, but aimed at ConfiguracaoPinpadActivity.
        lIntent.setClass(mContext, ConfiguracaoPinpadActivity.class);
        return lIntent;
    }

    /**
     * Retorna o aPinPad padrão definido nas configurações do SDK
     *
     * @return String
     */
    public String getPinpadBluetooth() {
        // Reads the value that setPinpadBluetooth writes, through PrefsUtil.getPinPad.
        return PrefsUtil.getPinPad(mContext);
    }

    /**
     * Define o aPinPad padrão nas configurações do SDK
     *
     * @param aPinPad
     */
    public void setPinpadBluetooth(String aPinPad) {
        PrefsUtil.setPinPad(mContext, aPinPad);
    }

    /**
     * Retorna o aPrompt padrão definido nas configurações do SDK
     *
     * @return String
     */
    public String getPromptPinpad() {
        return PrefsUtil.getPromptPinPad(mContext);
    }

    /**
     * Define o aPrompt padrão nas configurações do SDK
     *
     * @param aPrompt
     */
    public void setPromptPinpad(String aPrompt) {
        PrefsUtil.setPromptPinPad(mContext, aPrompt);
    }

    /**
     * Define o Mac Address do Pinpad Bluetooth nas configurações do SDK
     *
     * @param aMacAddress
     */
    public void setMacPinpadBluetooth(String aMacAddress) {
        // The address is logged at info level before it is stored.
        loggerSDK.info("MAC: " + aMacAddress);
        PrefsUtil.setMacAddressPinPad(mContext, aMacAddress);
        // Storing a MAC also sets the Bluetooth pinpad flag to true. Nothing in this method sets
        // that flag back to false, so passing any address, even an empty one, marks the pinpad as
        // Bluetooth.
        PrefsUtil.setPinPadBluetooth(mContext, true);
    }

    /**
     * Retorna o MacAddress padrão definido nas configurações do SDK
     *
     * @return String
     */
    public String getMacPromptPinpad() {
        // Returns the address that setMacPinpadBluetooth stored.
        return PrefsUtil.getMacAddressPinPad(mContext);
    }

    /**
     * Salva o token de segurança nas configurações do SDK
     */
    public void setToken(String token) {
        // Write-only in this class; no getter for the token appears here.
        PrefsUtil.setTokenSeguranca(mContext, token);
    }

    /**
     * Retorna a permissão configurada para recarga
     *
     * @return MinoniaPermissionType
     */
    public MinoniaPermissionType getMobileRechargePurchasePermissionType() {
        // If no value was stored, the default 0 (not_permited) is read, so a fresh install reports
        // recharge as not permitted.
        int lType = PrefsUtil.getPermiteRecarga(mContext, MinoniaPermissionType.not_permited.value());
        return getPermissionType(lType);
    }

    /**
     * Seleciona se a recarga será permitida, não permitida ou administrativa
     *
     * @param aType
     */
    public void setMobileRechargePurchasePermissionType(MinoniaPermissionType aType) {
        // Stores only the enum's int. A null aType throws NullPointerException when value() is
        // called.
        PrefsUtil.setPermiteRecarga(mContext, aType.value());
    }

    /**
     * Define se o pagamento parcial está habilitado
     *
     * @param aPartialPayment
     */
    public void setPagamentoParcial(Boolean aPartialPayment) {
        // Write-only here; no matching getter for partial payment appears in this class.
        PrefsUtil.setPagamentoParcial(mContext, aPartialPayment);
    }

    /**
     * Grava os métodos de pagamento disponíveis para recarga
     *
     * @param aPayMoney
     * @param aPayDebit
     * @param aPayCredit
     */
    public void setMobileRechargePurchaseWithPayment(boolean aPayMoney, boolean aPayDebit, boolean aPayCredit) {
        PrefsUtil.setRecargaPagtoDinheiro(mContext, aPayMoney);
        PrefsUtil.setRecargaPagtoDebito(mContext, aPayDebit);
        PrefsUtil.setRecargaPagtoCredito(mContext, aPayCredit);
        // The management flag is derived from the three choices and not set on its own. For
        // example, (false, true, false) stores true, and (false, false, false) stores false.
        // Calling this again always recomputes it.
        if(aPayMoney || aPayDebit || aPayCredit)
            PrefsUtil.setGerenciaPagtoRecarga(mContext, true);
        else
            PrefsUtil.setGerenciaPagtoRecarga(mContext, false);
    }

    /**
     * Verifica se o pagamento de recarga pode ser feito em dinheiro
     */
    public boolean isMobileRechargePurchaseWithMoney() {
        // Reads the flag stored by setMobileRechargePurchaseWithPayment; the debit and credit
        // getters below follow the same pattern.
        return PrefsUtil.isRecargaPagtoDinheiro(mContext);
    }

    /**
     * Verifica se o pagamento de recarga pode ser feito com o cartão de débito
     */
    public boolean isMobileRechargePurchaseWithDebit() {
        return PrefsUtil.isRecargaPagtoDebito(mContext);
    }

    /**
     * Verifica se o pagamento de recarga pode ser feito com o cartão de crédito
     */
    public boolean isMobileRechargePurchaseWithCredit() {
        return PrefsUtil.isRecargaPagtoCredito(mContext);
    }

    /**
     * Retorna a permissão configurada para cancelamento
     *
     * @return MinoniaPermissionType
     */
    public MinoniaPermissionType getCancellationPermissionType() {
        // Unlike recharge, an unset cancellation permission defaults to 1, so a fresh install maps
        // to administrative_access rather than not_permited.
        int lType = PrefsUtil.getPermiteCancelamento(mContext, MinoniaPermissionType.administrative_access.value());
        return getPermissionType(lType);
    }

    /**
     * Seleciona se o cancelamento será permitido, não permitido ou administrativo
     */
    public void setCancellationPermissionType(MinoniaPermissionType aType) {
        PrefsUtil.setPermiteCancelamento(mContext, aType.value());
    }

    /**
     * Grava o hash SHA-1 da senha de administrativo
     */
    public void setAdministrationPassword(String aPassword) {
        // Only the SHA-1 hash from Criptografia.getHash is passed to PrefsUtil, never the plain
        // password, so any check against it must hash its input the same way.
        String lPasswordSHA = Criptografia.getHash(aPassword, "SHA-1");
        PrefsUtil.setPassword(mContext, lPasswordSHA);
    }

    /**
     * Verifica se o número das vendas via recarga de celular é solicitado no
     * pinpad
     */
    public boolean isRechargePhoneNumberAskedOnPinpad() {
        // Reads the flag stored by setRechargePhoneNumberAskedOnPinpad.
        return PrefsUtil.isRecargaPinpad(mContext);
    }

    /**
     * Seleciona se o número das vendas via recarga de celular é solicitado no
     * pinpad
     *
     * @param aIsOnPinpad
     */
    public void setRechargePhoneNumberAskedOnPinpad(boolean aIsOnPinpad) {
        PrefsUtil.setRecargaPinpad(mContext, aIsOnPinpad);
    }

    /**
     * Verifica se o número de telefone deve ser confirmado no
     * momento da transação
     */
    public boolean isConfirmPhoneNumber() {
        // Reads the flag stored by setConfirmPhoneNumber.
        return PrefsUtil.isConfirmaTelefone(mContext);
    }

    /**
     * Seleciona se deve ou não solicitar a validação sobre o número de telefone
     *
     * @param aSolicitarConfirmacao
     */
    public void setConfirmPhoneNumber(boolean aSolicitarConfirmacao) {
        PrefsUtil.setConfirmaTelefone(mContext, aSolicitarConfirmacao);
    }

    /**
     * Verifica se a digitação de cartão está habilitada
     */
    public boolean isCardTypedEnabled() {
        // Reads the flag stored by setCardTypedEnabled.
        return PrefsUtil.isPermiteDigitacao(mContext);
    }

    /**
     * Seleciona se a digitação de cartão está habilitada
     *
     * @param aDigitarCartao
     */
    public void setCardTypedEnabled(boolean aDigitarCartao) {
        PrefsUtil.setPermiteDigitacao(mContext, aDigitarCartao);
    }


    /**
     * Converte o valor gravado no tipo de permissão; valores desconhecidos
     * resultam em not_permited
     *
     * @param aTypeInt
     */
    private MinoniaPermissionType getPermissionType(int aTypeInt) {
        MinoniaPermissionType lPermission = null;
        // The cases must match the ints in MinoniaPermissionType: 0 gives not_permited, 1 gives
        // administrative_access and 3 gives permited. Any other value, such as 2 or -1, falls to
        // default and reads as not_permited, so a corrupt or unknown stored value never grants
        // access.
        switch (aTypeInt) {

            case 0:
                lPermission = MinoniaPermissionType.not_permited;
                break;
            case 1:
                lPermission = MinoniaPermissionType.administrative_access;
                break;
            case 3:
                lPermission = MinoniaPermissionType.permited;
                break;
            default:
                lPermission = MinoniaPermissionType.not_permited;
                break;
        }
        return lPermission;
    }

    /**
     * Obtém a versão da SDK
     *
     * @return string
     */
    public static String getSDKVersion() {


        // A fixed literal that does not depend on ControladorConfCTFClient or on
        // getCTFClientVersion, so the two version strings change on their own.
        return "2.22.4";
    }
}
