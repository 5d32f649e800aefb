package br.com.minonia.mobile.libctfclient.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import br.com.minonia.libctfclient.config.logger.LogBackContext;
import br.com.minonia.libctfclient.util.DeviceUtil;
import br.com.minonia.mobile.libctfclient.sdk.control.SplitPagamentoIntegracao;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;

/**
 * Classe responsável por executar a maioria dos métodos do CTFClient
 *
 * @Api {/Intent com CTFClient}  Utilizar Intent do Android em vez do LibCTFClient
 * @ApiGroup CTFClient
 * @ApiDescription Caso deseje realizar os comandos via Intent, ao invés de utilizar LibCTFClient, essa é a action que deve ser utilizada:
 * br.com.minonia.mobile.ctfclient.intent.action.CTFCLIENT. Após realizar Intent, deve-se obter o resultado da transação através de Activiy.onActivityResult
 */

public final class LibCTFClient implements Constants {

    private Activity mActivity;
    private Fragment mFragment;
    private Context context;
    private Class customViewCTFClient;
    Logger loggerSDK;

    public LibCTFClient(Activity activity) {
        this.mActivity = activity;
        // The application context is kept rather than the Activity itself. It is only used later
        // to resolve the package for a custom view class.
        this.context = activity.getApplication();
        this.loggerSDK = LogBackContext.Companion.getInstance().getLoggerFactory().getLogger("SDK");
    }

    public LibCTFClient(Fragment fragment) {
        this.mFragment = fragment;
        // The Fragment must already be attached. getActivity() returns null before attach, and
        // this line would then throw.
        this.context = fragment.getActivity().getApplication();
        this.loggerSDK = LogBackContext.Companion.getInstance().getLoggerFactory().getLogger("SDK");
    }

    /**
     * @api {LibCTFClient: getAndroidID }  Obter o Android ID
     * @apiSuccess {String} androidID  Id do Android.
     * @apiGroup LibCTFClient
     * @apiExample {Java} Exemplo Android ID:
     * String androidID = LibCTFClient.getAndroidID(context);
     */
    public static String getAndroidID(Context context) {
        // The ID comes from DeviceUtil and needs only a Context, so it can be read before any
        // LibCTFClient exists.
        return DeviceUtil.getDeviceId(context);
    }

    /**
     * @api {LibCTFClient: TefResult createTefResult(Intent intent)}  Cria o TefResult()
     * @apiSuccess {Object} TefResult  Resultado da transação extraído da Intent de retorno. Ao fazer uma chamada de intent, o retorno precisa ser tratado no onActivityResult
     * @apiGroup LibCTFClient
     * @apiExample {Java} Exemplo TefResult:
     * TefResult tefResult = LibCTFClient.createTefResult(intent);
     * //Obter o status da transação:
     * String status = tefResult.getStatus();
     * //Obter o código de retorno da transação:
     * int codRetorno = tefResult.getReturnCode();
     */
    public static TefResult createTefResult(Intent intent) {
        TefResult tefResult = new TefResult(intent);
        tefResult.setStatus(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.STATUS"));
        // SDK version, transaction number and ID read as 0 when missing, so 0 means "not sent" for
        // these fields.
        tefResult.setSdkVersion(intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.VERSAO_SDK", 0));
        tefResult.setTransactionNumber(intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS", 0));
        tefResult.setTransactionID(intent.getLongExtra("br.com.minonia.mobile.ctfclient.intent.extra.ID", 0));
        tefResult.setDisplay(intent.getStringArrayExtra("br.com.minonia.mobile.ctfclient.intent.extra.DISPLAY"));
        // -1 is the default when the extra is missing, so an absent return code is never mistaken
        // for 0, which nextTransaction treats as success.
        tefResult.setReturnCode(intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RETORNO", -1));
        tefResult.setErrorCode(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_ERRO"));
        tefResult.setResponseCode(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_RESP_AUTORIZADORA"));
        tefResult.setAuthorizerCode(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.AUTORIZADORA"));
        // The authorizer name is read under a shorter key than most extras, and both key styles
        // are read exactly as written.
        tefResult.setAuthorizerName(intent.getStringExtra("ctfclient.NOME_AUTORIZADORA"));
        // Optional extras are copied only when present, so a missing extra leaves the TefResult's
        // own default rather than a value produced by getXxxExtra.
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.DADOS_COMPLEMENTARES_TEF")) {
            tefResult.setComplementaryData(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.DADOS_COMPLEMENTARES_TEF"));
        }
        tefResult.setApprovalCode(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_APROVACAO"));
        // An empty approval code is stored as null, so callers only need a single null check for
        // "no approval code".
        if ("".equals(tefResult.getApprovalCode()))
            tefResult.setApprovalCode(null);
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_CTF")) {
            tefResult.setNsuCTF(intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_CTF", 0));
            // An NSU of 0 is stored as null, the same as when the extra is absent, so 0 is never
            // exposed as a real NSU.
            if (tefResult.getNsuCTF() == 0)
                tefResult.setNsuCTF(null);
        }
        if (intent.hasExtra("ctfclient.MARKETPLACE_ID")) {
            tefResult.setSplitPagamentoMktTransactionID(intent.getStringExtra("ctfclient.MARKETPLACE_ID"));
        }
        if (intent.hasExtra("ctfclient.PAYMENT_ID")) {
            tefResult.setSplitPagamentoPaymentID(intent.getStringExtra("ctfclient.PAYMENT_ID"));
        }

        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR")) {
            String valorString = intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR");
            // VALOR arrives as an integer count of cents, so moving the point two places left
            // restores the currency value: "10000" becomes 100.00 and "1999" becomes 19.99. A text
            // that is not a plain number makes the BigDecimal constructor throw
            // NumberFormatException, and a null value makes it throw as well. This mirrors the
            // encoding in IntentBuilder.setAmount, so both sides must change together.
            BigDecimal valor = new BigDecimal(valorString).movePointLeft(2);
            tefResult.setAmount(valor);
        }
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_AUTORIZADORA")) {
            tefResult.setAuthorizerNsu(intent.getLongExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_AUTORIZADORA", 0));
            // An authorizer NSU of 0 is treated as absent and stored as null, the same as the CTF
            // NSU above.
            if (tefResult.getAuthorizerNsu() == 0)
                tefResult.setAuthorizerNsu(null);
        }
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.PARCELAS")) {
            tefResult.setInstallments(intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.PARCELAS", 0));
        }
        tefResult.setCardNumber(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.CARTAO"));
        tefResult.setTransactionDateTime(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.DATA_HORA"));
        // Receipt and display arrays are copied as they are, and stay null when the CTFClient did
        // not send them.
        tefResult.setAbbreviatedReceipt(intent.getStringArrayExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_REDUZIDO"));
        tefResult.setCustomerSalesReceipt(intent.getStringArrayExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_CLIENTE"));
        tefResult.setStoreSalesReceipt(intent.getStringArrayExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUPOM_ESTABELECIMENTO"));
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.STATUS_PARTICIPANTE_PROMOCAO")) {
            tefResult.setStatusParticipantePromocao(intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.STATUS_PARTICIPANTE_PROMOCAO", 0));
        }
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE")) {
            tefResult.setTelephone((MinoniaPhone) intent.getParcelableExtra("br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE"));
        }
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONSULTA_ID")) {
            tefResult.setSearchTransactionID(intent.getLongExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONSULTA_ID", 0));
        }
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA")) {
            tefResult.setSearchTransaction(intent.getBooleanExtra("br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA", false));
        }
        // This depends on the order of the steps. FLAG_CONSULTA must be read above this line,
        // because acquirer and brand are copied only for a result that is not a query. For a query
        // result they stay unset even if the Intent carries them.
        if (!tefResult.isSearchTransaction()) {
            tefResult.setAcquirer(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.REDE"));
            tefResult.setBrand(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.BANDEIRA"));
        }
        tefResult.setTerminal(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.TERMINAL"));
        tefResult.setToken(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.TOKEN"));
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.PAGAMENTO_SERVICO")) {
            // A service payment result comes back as a whole nested Intent, which is parsed by
            // calling this same method again. The nested Intent gets the same defaults and null
            // rules as the outer one, and its own nested payment is parsed the same way.
            tefResult.setPaymentResult(LibCTFClient.createTefResult((Intent) intent.getParcelableExtra("br.com.minonia.mobile.ctfclient.intent.extra.PAGAMENTO_SERVICO")));
        }
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA")) {
            // A missing extra is skipped by the hasExtra guard, so the true default here only
            // applies when the stored value is not a boolean. It matches the default used by
            // IntentBuilder.isAutomaticConfirmation.
            tefResult.setAutomaticConfirmation(intent.getBooleanExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA", true));
        }
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA")) {
            tefResult.setRemoteConfirmation(intent.getBooleanExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA", false));
        }
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.DADOS_ADICIONAIS")) {
            tefResult.setAdditionalData(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.DADOS_ADICIONAIS"));
        }
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.LIST_MERCHANT_MULTI_EC")) {
            tefResult.setMinoniaMerchantMultiECS(intent.getParcelableArrayListExtra("br.com.minonia.mobile.ctfclient.intent.extra.LIST_MERCHANT_MULTI_EC"));
        }
        if (intent.hasExtra("ctfclient.REPRINT_LIST")) {
            tefResult.setReprints(intent.getParcelableArrayListExtra("ctfclient.REPRINT_LIST"));
        }
        if (intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.IDENTIFICADOR_MULTI_EC")) {
            tefResult.setIdentifierMultiEC(intent.getStringExtra("br.com.minonia.mobile.ctfclient.intent.extra.IDENTIFICADOR_MULTI_EC"));
        }

        if (intent.hasExtra("ctfclient.DATA_PRIMEIRA_PARCELA")) {
            // The date is read in ddMMyy form with a two-digit year, using the device's default
            // time zone. For example, "020319" is read as 2 March 2019 at midnight local time.
            SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
            String scheduledDate = intent.getStringExtra("ctfclient.DATA_PRIMEIRA_PARCELA");
            try {
                // If the date text cannot be parsed, the exception is swallowed and the scheduled
                // date is simply left unset. A null date text would throw instead of being
                // ignored.
                tefResult.setScheduledDate(df.parse(scheduledDate));
            } catch (ParseException ignore) {
            }
        }

        return tefResult;
    }

    /**
     * This only fills in confirmation extras that are missing: automatic defaults to true and
     * remote defaults to false. A value set by the caller is never overwritten. When the builder
     * is marked to ignore its confirmation config, nothing is added at all.
     */
    private void configDefaultConfirmation(Intent intent, boolean ignoreConfigConfirmation) {
        if (!ignoreConfigConfirmation) {
            if (!intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA"))
                intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA", true);
            if (!intent.hasExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA"))
                intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA", false);
        }
    }

    /**
     * @api {LibCTFClient: executeTransaction()}  Faz chamada de intent executando a transação com o CTFClient
     * @apiParam {IntentBuilder intentBuilder} Objeto que permite concatenar uma série de elementos esperados pelo CTFCliente para que a transação seja bem sucedida, por exemplo: valor, número da transação e código de transação
     * @apiParam {int requestCode} Usado pela LibCTFClient para iniciar uma sub-activity. Activity chamada (CTFClient) pode definir o resultado e retornar as informações à Activity anterior via onActivityResult(). Quando uma sub-activity é fechada, sua Activity anterior recebe a chamada via onActivityResult()
     * @apiSuccess {Object} Intent
     * @apiGroup LibCTFClient
     * @apiExample {Java} Exemplo Intent:
     * BigDecimal amount = new BigDecimal("1.00");
     * //INTENT battery sale TRANSACTION_ACTIVATED_CHIP
     * <a href="#api-IntentBuilder-_from_int_operation__boolean_automaticConfirmation_">IntentBuilder</a> intentBuilder = <a href="#api-IntentBuilder-_from_int_operation__boolean_automaticConfirmation_">IntentBuilder.from(TRANSACTION_ACTIVATED_CHIP, true)</a>
     * intentBuilder.setAmount(amount);
     * intentBuilder.setTransactionNumber(1);
     * libCTFClient.executeTransaction(intentBuilder, REQUEST_CODE_SALE);
     */
    public LibCTFClient executeTransaction(IntentBuilder intentBuilder, int requestCode) {
        Intent intent = intentBuilder.build();
        // The query flag and query ID are removed so that a plain transaction is never sent out as
        // a query. Without this, a builder that had setSearchTransaction called on it would still
        // carry those extras. build() returns the builder's own Intent, so this removal also
        // changes the builder.
        intent.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA");
        intent.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONSULTA_ID");
        loggerSDK.info("requestCode = [" + requestCode + "]");
        // The split payment extra is attached only when the split input is valid. Otherwise the
        // Intent goes out without it, and the outcome is only logged.
        if (intentBuilder.splitPagamentoIntegracao.isEntradaSplitValida()) {
            loggerSDK.info("splitPagamentoIntegracao.isEntradaSplitValida");
            intent.putExtra("ctfclient.SPLIT_PAGAMENTO", intentBuilder.splitPagamentoIntegracao.streamSplitCompleta());
        } else
            loggerSDK.info("splitPagamentoIntegracao.isEntradaSplitValida false");
        configDefaultConfirmation(intent, intentBuilder.isIgnoreConfigConfirmation());
        startActivityForResult(intent, requestCode);
        return this;
    }

    /**
     * @api {LibCTFClient: executeTransaction()} Faz chamada de intent executando a transação com o CTFClient utilizando o ID de uma transação já finalizada e salva na base de dados do CTFClient
     * @apiUse trns113Calls
     * @apiParam {IntentBuilder intentBuilder} Objeto que permite concatenar uma série de elementos esperdos pelo CTFClient para que a transação seja bem sucedida, por exemplo: valor, número da transação e código de transação
     * @apiParam {int requestCode} usado pela LibCTFClient para iniciar uma sub-activity. Activity chamada (CTFClient) pode definir o resultado e retornar as informações à Activity anterior via onActivityResult(). Quando uma sub-activity é fechada, sua Activity anterior recebe a chamada via onActivityResult()
     * @apiParam {Long transactionID} id de uma transação já finalizada e salva na base de dados do CTFClient
     * @apiSuccess {Object} Intent
     * @apiGroup LibCTFClient
     * @apiExample {Java} Exemplo chamada de Intent utilizando o ID de uma transação já finalizada e salva no CTFClient:
     * BigDecimal amount = new BigDecimal("1.00");
     * Long transactionID = 344783L;
     * IntentBuilder intentBuilder = <a href="#api-IntentBuilder-_from_int_operation__boolean_automaticConfirmation_">IntentBuilder.from(TRANSACTION_ACTIVATED_CHIP)</a>
     * intentBuilder.setAmount(amount);
     * intentBuilder.setTransactionNumber(1);
     * libCTFClient.executeTransaction(intentBuilder, REQUEST_CODE_SALE, transactionID);
     */
    public LibCTFClient executeTransaction(IntentBuilder intentBuilder, int requestCode, Long transactionID) {
        Intent intent = intentBuilder.build();
        intent.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA");
        // The ID is passed as a boxed Long, so a null ID is stored as null rather than being
        // unboxed. The query flag is removed so this call is not treated as a query, while
        // CONSULTA_ID points the CTFClient at the stored transaction.
        intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONSULTA_ID", transactionID);
        loggerSDK.info("requestCode = [" + requestCode + "]");
        configDefaultConfirmation(intent, intentBuilder.isIgnoreConfigConfirmation());
        startActivityForResult(intent, requestCode);
        return this;
    }

    /**
     * @api {LibCTFClient: searchTransaction()}  Faz chamada de intent para a tela de consulta
     * @apiUse trns113Calls
     * @apiParam {IntentBuilder intentBuilder} Objeto que permite concatenar uma série de elementos esperdos pelo CTFClient para que a transação seja bem sucedida, por exemplo: valor, número da transação e código de transação
     * @apiParam {int requestCode} usado pela LibCTFClient para iniciar uma sub-activity. Activity chamada (CTFClient) pode definir o resultado e retornar as informações à Activity anterior via onActivityResult(). Quando uma sub-activity é fechada, sua Activity anterior recebe a chamada via onActivityResult()
     * @apiSuccess {Object} Intent
     * @apiGroup LibCTFClient
     * @apiExample {Java} Exemplo de Intent para a tela do CTFClient:
     * <a href="#api-IntentBuilder-_from_int_operation__boolean_automaticConfirmation_">IntentBuilder</a> intentBuilder = <a href="#api-IntentBuilder-_from_int_operation__boolean_automaticConfirmation_">IntentBuilder.from(TRANSACTION_ACTIVATED_CHIP, true)</a>
     * intentBuilder.setAmount(amount);
     * intentBuilder.setTransactionNumber(1);
     * libCTFClient.searchTransaction(intentBuilder, REQUEST_CODE_SALE);
     */
    public LibCTFClient searchTransaction(IntentBuilder intentBuilder, int requestCode) {
        // This works on a copy of the built Intent. The forced query flag and confirmation
        // settings below then stay off the builder, which can be reused for a normal
        // executeTransaction afterwards.
        Intent intent = new Intent(intentBuilder.build());
        intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA", true);
        intent.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA");
        // A query is always sent with automatic confirmation off and no remote confirmation extra,
        // whatever the builder held. It is not passed through configDefaultConfirmation, so those
        // defaults are never put back.
        intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA", Boolean.FALSE);
        loggerSDK.info("requestCode = [" + requestCode + "]");
        startActivityForResult(intent, requestCode);
        return this;
    }

    /**
     * @api {LibCTFClient: finalizeTransaction()}  Confirma ou desfaz uma transação
     * @apiParam {TefResult} tefResult retorno da operação executada anteriormente
     * @apiParam {boolean} transactionCompleted Confirmar: true ou Desfazer: false
     * @apiParam {int} requestCode usado pela LibCTFClient para iniciar uma sub-activity. Activity chamada (CTFClient) pode definir o resultado e retornar as informações à Activity anterior via onActivityResult(). Quando uma sub-activity é fechada, sua Activity anterior recebe a chamada via onActivityResult()
     * @apiUse trns113Calls
     * @apiGroup LibCTFClient
     * @apiExample {Java} Exemplo de como desfazer uma transação:
     * TefResult tefResult = LibCTFClient.createTefResult(intent);
     * boolean transactionCompleted = false;
     * int requestCode = 7;
     * libCTFClient.finalizeTransaction(tefResult, transactionCompleted, requestCode);
     */
    public void finalizeTransaction(TefResult tefResult, boolean transactionCompleted, int requestCode) {
        // 6 = confirmação, 7 = desfazimento
        int operation = transactionCompleted ? 6 : 7;
        loggerSDK.info("requestCode = [" + requestCode + "] operation = [" + operation + "]");
        // from(operation) sets transaction number 1, automatic confirmation and SDK version. The
        // chained setters then replace the number and ID with those of the result being confirmed
        // or undone. A blank multi-EC identifier is skipped, so that extra is sent only when the
        // result had one.
        executeTransaction(IntentBuilder
                        .from(operation)
                        .setTransactionID(tefResult.getTransactionID())
                        .setTransactionNumber(tefResult.getTransactionNumber())
                        .setIdentifierMultiEC(tefResult.getIdentifierMultiEC())
                , requestCode);
    }

    /**
     * @api {LibCTFClient: nextTransaction()} Obtem o IntentBuilder da próxima transação a ser executada a partir do resultado de uma transação concluida
     * @apiParam {int} operation_COD Código de operação a ser executada
     * @apiParam {TefResult} tefResult TefResult retornado por uma transação concluida
     * @apiSuccess {IntentBuilder} IntentBuilder da transação
     * @apiGroup LibCTFClient
     * @apiExample {Java} Exemplo de IntentBuilder:
     * IntentBuilder intentBuilder = libCTFClient.nextTransaction(<a href="#api-Control-TRANSACTION_CONFIGURATION_TABLE">CTFCLIENT_TRN_COD_CONFIGURACAO_TABELAS</a>, tefResult);
     */
    public IntentBuilder nextTransaction(int operation_COD, TefResult tefResult) {
        // A result with any non-zero return code gives null, so callers must check for null before
        // chaining. A result read without a COD_RETORNO extra has return code -1 and also gives
        // null.
        if (tefResult.getReturnCode() != 0)
            return null;
        int transactionNumber = tefResult.getTransactionNumber();
        // The transaction number moves forward only when the previous result did not use remote
        // confirmation. For example, number 5 becomes 6 with local confirmation and stays 5 with
        // remote confirmation.
        if (!tefResult.isRemoteConfirmation())
            transactionNumber++;
        return IntentBuilder
                .from(operation_COD)
                .setTransactionNumber(transactionNumber)
                .setAutomaticConfirmation(tefResult.isAutomaticConfirmation())
                .setRemoteConfirmation(tefResult.isRemoteConfirmation())
                .setIgnoreConfigConfirmation(true);
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        // With a custom class set, the action is cleared and the Intent is aimed directly at that
        // class inside this app's own package.
        if (customViewCTFClient != null) {
            intent.setAction(null);
            // setClassName uses the package of the stored application context, so the custom class
            // must belong to the host app.
            intent.setClassName(context, customViewCTFClient.getName());
        }
        // The Activity is used when present, otherwise the Fragment, so onActivityResult arrives
        // at whichever component built this object.
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            mFragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * @api {LibCTFClient: setCustomViewCTFClient()} Atualiza o CustomViewCTFClient
     * @apiGroup LibCTFClient
     * @apiExample {Java} Exemplo de CustomViewCTFClient:
     * Class customViewCTFClientClazz;
     * libCTFClient.setCustomViewCTFClient(customViewCTFClientClazz);
     */
    public void setCustomViewCTFClient(Class customViewCTFClientClazz) {
        this.customViewCTFClient = customViewCTFClientClazz;
    }

    /**
     * Monta a Intent enviada ao CTFClient.
     */
    public static class IntentBuilder {

        private static final int SDK_VERSION = 2;

        private Intent intent;
        private boolean ignoreConfigConfirmation;
        private static Logger loggerSDK = LogBackContext.Companion.getInstance().getLoggerFactory().getLogger("SDK");
        /**
         * The device type is static, so every builder made through from() sends the same value.
         */
        private static DeviceType deviceType = DeviceType.generic_bluetooth;

        public SplitPagamentoIntegracao splitPagamentoIntegracao;

        public IntentBuilder() {
            intent = new Intent("br.com.minonia.mobile.ctfclient.intent.action.CTFCLIENT");
            splitPagamentoIntegracao = new SplitPagamentoIntegracao();
        }

        /**
         * @api {IntentBuilder: from(int operation)} IntentBuilder
         * @apiParam {int} operation Código de transação a ser realizada
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo IntentBuilder:
         * <a href="#api-Control-TRANSACTION_ACTIVATED_CHIP">IntentBuilder</a> = <a href="#api-Control-TRANSACTION_ACTIVATED_CHIP">IntentBuilder.from(CTFCLIENT_TRN_COD_VENDA_ATIVADO_CHIP)</a>
         */
        public static IntentBuilder from(int operation) {
            // The defaults are set before the ignore flag can be true, so both confirmation extras
            // are always written here. A later setIgnoreConfigConfirmation(true) freezes them at
            // these values unless they were changed first.
            IntentBuilder intentBuilder = new IntentBuilder();
            intentBuilder.setOperation(operation);
            intentBuilder.setTransactionNumber(1);
            intentBuilder.setAutomaticConfirmation(true);
            intentBuilder.setRemoteConfirmation(false);
            // Every Intent made through from() carries SDK_VERSION. The reader takes the same
            // extra back as the SDK version, with 0 when it is missing.
            intentBuilder.setSDKVersion(SDK_VERSION);
            intentBuilder.setDeviceType(deviceType);
            loggerSDK.info("operation = [" + operation + "]");
            return intentBuilder;
        }

        /**
         * @api {IntentBuilder: from(int operation, boolean automaticConfirmation)} IntentBuilder
         * @apiParam {int} operation Código de transação a ser realizada
         * @apiParam {boolean} autoConfirmation Confirmar automaticamente
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo IntentBuilder:
         * <a href="#api-Control-TRANSACTION_ACTIVATED_CHIP">IntentBuilder</a> = <a href="#api-Control-TRANSACTION_ACTIVATED_CHIP">IntentBuilder.from(CTFCLIENT_TRN_COD_VENDA_ATIVADO_CHIP, true)</a>
         */
        public static IntentBuilder from(int operation, boolean automaticConfirmation) {
            IntentBuilder intentBuilder = from(operation);
            // This overrides the automatic confirmation default of true set by from(operation). It
            // has an effect only because the ignore flag is still false at this point.
            intentBuilder.setAutomaticConfirmation(automaticConfirmation);
            return intentBuilder;
        }

        private IntentBuilder nextTransaction(int operation) {
            int transactionNumber = getTransactionNumber();
            if (!isRemoteConfirmation())
                transactionNumber++;
            return IntentBuilder
                    .from(operation)
                    .setTransactionNumber(transactionNumber)
                    .setAutomaticConfirmation(isAutomaticConfirmation())
                    .setRemoteConfirmation(isRemoteConfirmation())
                    .setIgnoreConfigConfirmation(true);
        }

        protected int getTransactionNumber() {
            // The transaction number is 0 when no number was set. Builders made through from()
            // always set it to 1.
            return intent.getIntExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS", 0);
        }

        protected IntentBuilder setTransactionNumber(int transactionNumber) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUM_TRANS", transactionNumber);
            return this;
        }

        protected IntentBuilder setSDKVersion(int sdkVersion) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VERSAO_SDK", sdkVersion);
            return this;
        }

        private IntentBuilder setOperation(int operation) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.COD_TRANSACAO", operation);
            return this;
        }

        /**
         * @api {IntentBuilder: setAmount(BigDecimal)} Valor total da transação
         * @apiParam {BigDecimal} amount Valor do pagamento
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * private static final BigDecimal amount = new BigDecimal("1.00");
         * ...
         * intentBuilder.setAmount(amount)
         * <p>
         * "Valor: 100.00" = 10000
         */
        public IntentBuilder setAmount(BigDecimal amount) {
            // The amount is rounded half-up to two decimals before it is turned into cents, so
            // fractions of a cent are never sent. For example, 1.005 becomes 1.01 and is sent as
            // "101", and 1.004 becomes 1.00 and is sent as "100".
            amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
            // The value is sent as a string of whole cents with no decimal point: 100.00 gives
            // "10000". createTefResult reverses this with movePointLeft(2), so this format is a
            // contract with the reader on the other side.
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR", amount.movePointRight(2).toString());
            return this;
        }

        /**
         * @api {IntentBuilder: setInstallments(int)} número de parcelas
         * @apiParam {Integer} installments Número de parcelas
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * <a href="#api-IntentBuilder-setAmount_BigDecimal_">intentBuilder.setAmount</a>(amount)
         * t1: this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_PARCELAS, 12)
         * <a href="#api-TefResult-installments">TefResult.t2</a>: 12
         */
        public IntentBuilder setInstallments(int installments) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.PARCELAS", installments);
            return this;
        }

        /**
         * @api {IntentBuilder: setDateOfOriginalTransation(Date date)} Data original da transação
         * @apiParam {Date} date Data original da transação
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * Date myDate = new Date();
         * Date date = new Date(myDate.getTime() - 1209600000);
         * <a href="#api-IntentBuilder-setDateOfOriginalTransation_Date_date_">intentBuilder.setDateOfOriginalTransation</a>(date)
         * t1: this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_DATA_REFERENCIA, format.format(date))
         * <a href="#api-IntentBuilder-build__">build()</a> = 02/03/19: 020319
         */
        public IntentBuilder setDateOfOriginalTransation(Date date) {
            // The date is written as ddMMyy in the device's default time zone. For example, 2
            // March 2019 becomes "020319", so the century is lost.
            SimpleDateFormat format = new SimpleDateFormat("ddMMyy");
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DATA_REFERENCIA", format.format(date));
            return this;
        }

        /**
         * @api {IntentBuilder: setNsuCTF(int nsuCTF)} Nsu CTF for cancellation
         * @apiParam {int} nsuCTF Número sequencial único CTF para cancelamento
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_NSU_CTF, nsuCTF)
         */
        public IntentBuilder setNsuCTF(int nsuCTF) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NSU_CTF", nsuCTF);
            return this;
        }

        /**
         * @api {IntentBuilder: setDataQueryPix(String pspId, String transactionId)} Dados para consulta Pix
         * @apiParam {String} pspId PSP recebedor
         * @apiParam {String} transactionId Identificador da transação Pix
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         */
        public IntentBuilder setDataQueryPix(String pspId,String transactionId) {
            intent.putExtra("ctfclient.PIX_RECEIVER_PSP", pspId);
            intent.putExtra("ctfclient.PIX_TRANSACTION_ID", transactionId);
            return this;
        }

        protected boolean isAutomaticConfirmation() {
            // The value is read back with the same defaults that configDefaultConfirmation fills
            // in: true here and false for remote confirmation.
            return intent.getBooleanExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA", true);
        }

        /**
         * @api {IntentBuilder: setAutomaticConfirmation(boolean automaticConfirmation)} Confirmar automaticamente
         * @apiParam {boolean} automaticConfirmation Confirmar automaticamente
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * This is <a href="#api-IntentBuilder-from_int_operation__boolean_automaticConfirmation_">IntentBuilder.from</a>:
         * t1: this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_CONFIRMACAO_AUTOMATICA, false)
         * t2: intentBuilder.setAutomaticConfirmation(true)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: true
         * <a a=""  href="#api-TefResult-isAutomaticConfirmation__">TefResult.t2: isAutomaticConfirmation()</a> = true
         */
        public IntentBuilder setAutomaticConfirmation(boolean automaticConfirmation) {
            // Once the ignore flag is set, this call does nothing and the value already in the
            // Intent stays as it was.
            if (!ignoreConfigConfirmation)
                intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_AUTOMATICA", automaticConfirmation);
            return this;
        }

        protected boolean isRemoteConfirmation() {
            return intent.getBooleanExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA", false);
        }

        /**
         * @api {IntentBuilder: setRemoteConfirmation(boolean remoteConfirmation)} Confirmação remota
         * @apiParam {boolean} remoteConfirmation Confirmação remota
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * t1: this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_CONFIRMACAO_REMOTA, false)
         * t2: intentBuilder.setRemoteConfirmation(true)
         * <a a="" href=#api-IntentBuilder-build__>intentBuilder.build()</a>= p1: true
         * <a a="" href=#api-TefResult-isRemoteConfirmation__> tefResult.isRemoteConfirmation ()</a>= true
         */
        public IntentBuilder setRemoteConfirmation(boolean remoteConfirmation) {
            // Like automatic confirmation, this is dropped silently while the ignore flag is set.
            if (!ignoreConfigConfirmation)
                intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CONFIRMACAO_REMOTA", remoteConfirmation);
            return this;
        }

        protected IntentBuilder setTransactionID(long transactionID) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.ID", transactionID);
            return this;
        }

        /**
         * @api {IntentBuilder: setSearchTransaction(boolean searchTransaction)} modo de consulta de transação
         * @apiParam {boolean} searchTransaction modo de consulta de transação
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_FLAG_CONSULTA, true)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: true
         */
        protected IntentBuilder setSearchTransaction(boolean searchTransaction) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FLAG_CONSULTA", searchTransaction);
            return this;
        }

        /**
         * @api {IntentBuilder: setToken(String token)} Token da sessão
         * @apiParam {String} token Token da sessão
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_TOKEN, token)
         * <a href="#api-IntentBuilder-build__">build()</a>: token = "XXXXXX"
         */
        public IntentBuilder setToken(String token) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.TOKEN", token);
            return this;
        }

        /**
         * @api {IntentBuilder: setTableCode(int tableCode)} Código da tabela
         * @apiParam {int} tableCode Código da tabela
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_CODIGO_TABELA, tableCode)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: 10
         */
        public IntentBuilder setTableCode(int tableCode) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_TABELA", tableCode);
            return this;
        }

        /**
         * @api {IntentBuilder: setCycles(int cycles)} Número de ciclos
         * @apiParam {int} cycles Número de ciclos
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_NUMERO_CICLOS, cycles)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: 10
         */
        public IntentBuilder setCycles(int cycles) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_CICLOS", cycles);
            return this;
        }

        /**
         * @api {IntentBuilder: setPlan(String plan)} Número do plano
         * @apiParam {String} plan Número do plano
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_NUMERO_PLANO, plan)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: Plan "9.98""
         */
        public IntentBuilder setPlan(String plan) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_PLANO", plan);
            return this;
        }

        /**
         * @api {IntentBuilder: setIten(String iten)} Número do item
         * @apiParam {String} iten Número do item
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_NUMERO_ITEM, iten)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: iten "9.98""
         */
        public IntentBuilder setIten(String iten) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.NUMERO_ITEM", iten);
            return this;
        }

        /**
         * @api {IntentBuilder: setLandscape()} Forçar o modo paisagem
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * t1: this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_FORCE_LANDSCAPE, true)
         * t2: this.intent.removeExtra(CTFCLIENT_INTENT_EXTRA_FORCE_PORTRAIT)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: true
         * CTFClient executar no modo paisagem
         */
        public IntentBuilder setLandscape() {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORCE_LANDSCAPE", true);
            // Landscape and portrait are kept mutually exclusive: setting one removes the other,
            // and the last call wins.
            intent.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORCE_PORTRAIT");
            return this;
        }

        /**
         * @api {IntentBuilder: setPortrait()} Forçar o modo retrato
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_FORCE_PORTRAIT, true)
         * this.intent.removeExtra(CTFCLIENT_INTENT_EXTRA_FORCE_LANDSCAPE);
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: true
         * O CTFClient executa no modo de retrato
         */
        public IntentBuilder setPortrait() {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORCE_PORTRAIT", true);
            // This removes the landscape extra so that at most one orientation flag is sent.
            intent.removeExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORCE_LANDSCAPE");
            return this;
        }

        /**
         * @api {IntentBuilder: setOrderNumber(String orderNumber)} Número do pedido
         * @apiParam {String} orderNumber Número do pedido para associar à transação
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_DOCUMENTO, orderNumber)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: 9849070303
         */
        public IntentBuilder setOrderNumber(String orderNumber) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DOCUMENTO", orderNumber);
            return this;
        }

        /**
         * @api {IntentBuilder: setSoftDescriptor(String softDescriptor)} SoftDescriptor
         * @apiParam {String} softDescriptor SoftDescriptor: nome/marca que aparecerá na fatura
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_SC_SOFT_DESCRIPTOR, softDescriptor)
         * <a href="#api-IntentBuilder-build__">build()</a>: softDescriptor = "GOOGLE"
         */
        public IntentBuilder setSoftDescriptor(String softDescriptor) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.SC_SOFT_DESCRIPTOR", softDescriptor);
            return this;
        }

        /**
         * @api {IntentBuilder: setMcc(String mcc)} Taxonomia filiação
         * @apiParam {String} mcc Taxonomia de ramo de negócio (MCC)
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_SC_MCC, mcc)
         * <a href="#api-IntentBuilder-build__">build()</a>: MCC = "5000"
         */
        public IntentBuilder setMcc(String mcc) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.SC_MCC", mcc);
            return this;
        }

        /**
         * @api {IntentBuilder: setSubMerchant(SubMerchant subMerchant)} Definir os submerchants a serem processados
         * @apiParam {SubMerchant} subMerchant
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_SUB_COMERCIO, new SubMerchant());
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: SubMerchant [id = null, identifier=null, description = null, bin1 = null, bin2 = null, ...]
         * setSubMerchant(new Submerchant() {
         * "id 1234",
         * "identificador",
         * "descrição",
         * "bin 1",
         * "bin 2",
         * "taxonomia",
         * "soft descritor",
         * "mcc",
         * "cnpj"
         * });
         */
        public IntentBuilder setSubMerchant(SubMerchant subMerchant) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.SUB_COMERCIO", subMerchant);
            return this;
        }

        /**
         * @api {* setIdentifierMultiEC(String identifierMultiEC)} Identificador do EC Multi-EC
         * @apiParam {String} identifierMultiEC Identificador do ponto de aceitação; ignorado quando nulo ou em branco
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_IDENTIFICADOR_MULTI_EC, identifierMultiEC)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: "ec1234"
         */
        public IntentBuilder setIdentifierMultiEC(String identifierMultiEC) {
            // A null or blank identifier is skipped and any value set earlier is kept, so passing
            // blank does not clear an existing identifier.
            if (identifierMultiEC != null && identifierMultiEC.trim().length() > 0)
                intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.IDENTIFICADOR_MULTI_EC", identifierMultiEC);
            return this;
        }

        /**
         * @api {* setDeviceType(DeviceType)} Tipo do Dispositivo
         * @apiParam {DeviceType} deviceType deviceType: "VX520"
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_DEVICE_TYPE, type.name())
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: "VX520"
         */
        public IntentBuilder setDeviceType(DeviceType deviceType) {
            // The enum constant name is sent, so renaming a DeviceType constant changes the value
            // on the wire.
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.DEVICE_TYPE", deviceType.name());
            return this;
        }

        /**
         * @api {* setPhone(MinoniaPhone)} Definir telefone
         * @apiParam {MinoniaPhone} phone Definir telefone
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_TELEFONE, phone)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: "+55 11 900000000"
         */
        public IntentBuilder setPhone(MinoniaPhone phone) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE", phone);
            return this;
        }

        /**
         * @api {* setCustomData(Parcelable)} CustomData
         * @apiParam {Parcelable} customData
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * t1: this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_CUSTOM_DATA, customData)
         * <a href="#api-IntentBuilder-build__">build()</a>: customData = "My custom data again"
         */
        public <T extends Parcelable> IntentBuilder setCustomData(T customData) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CUSTOM_DATA", customData);
            return this;
        }

        private IntentBuilder setEntryValue(BigDecimal entryValue) {
            // Same cents encoding as setAmount: 12.345 rounds to 12.35 and is sent as "1235".
            entryValue = entryValue.setScale(2, BigDecimal.ROUND_HALF_UP);
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR_ENTRADA", entryValue.movePointRight(2).toString());
            return this;
        }

        private IntentBuilder setInstallmentValue(BigDecimal installmentValue) {
            // This is also rounded half-up to cents: 10.5 is sent as "1050".
            installmentValue = installmentValue.setScale(2, BigDecimal.ROUND_HALF_UP);
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.VALOR_PARCELA", installmentValue.movePointRight(2).toString());
            return this;
        }

        /**
         * @api {* setCardTypedEnabled(boolean)} Enable card typed
         * @apiParam {boolean} cardTypedEnabled Enable card typed
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_PERMITE_DIGITACAO, true)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: true
         * Allows entering the card number and the validation code of a card
         */
        public IntentBuilder setCardTypedEnabled(boolean cardTypedEnabled) {
            intent.putExtra("ctfclient.PERMITE_DIGITACAO", cardTypedEnabled);
            return this;
        }

        /**
         * @api {* setCPF(String)} CPF do cliente
         * @apiParam {String} cpf CPF do cliente
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_CPF, cpf)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: "12345679890"
         * Número CPF do cliente
         */
        public IntentBuilder setCPF(String cpf) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CPF", cpf);
            return this;
        }

        /**
         * @api {* setProductList(list)} lista de produtos utilizada na promoção
         * @apiParam {String[]} lista de produtos
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_LISTA_PRODUTOS, products)
         * <a href="#api-IntentBuilder-build__">build()</a> = p1: "Conta de vinho"
         */
        public IntentBuilder setProductList(String[] products) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.LISTA_PRODUTOS", products);
            return this;
        }

        /**
         * @api {* setTelefoneMovel(String)} Telefone móvel
         * @apiParam {String} mobilePhone Telefone móvel
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_TELEFONE_MOVEL, mobilePhone)
         * <a href="#api-IntentBuilder-build__">build()</a>: mobilePhone = "+55 11 900000000"
         */
        public IntentBuilder setTelefoneMovel(String mobilePhone) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.TELEFONE_MOVEL", mobilePhone);
            return this;
        }

        /**
         * @api {* setCodigoPromocao(String)} codigo promocao
         * @apiParam {String} promotionCode codigo promocao
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_CODIGO_PROMOCAO, promotionCode)
         * <a href="#api-IntentBuilder-build__">build()</a>: codigo promocao = "PROMO1230"
         */
        public IntentBuilder setCodigoPromocao(String promotionCode) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_PROMOCAO", promotionCode);
            return this;
        }

        /**
         * @api {* setOptInPromocao(int)} opt in promocao
         * @apiParam {Integer} optInPromotion opt in promocao
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_OPT_IN_PROMOCAO, optInPromotion)
         * <a href="#api-IntentBuilder-build__">build()</a>: opt in promocao = 1230
         */
        public IntentBuilder setOptInPromocao(int optInPromotion) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.OPT_IN_PROMOCAO", optInPromotion);
            return this;
        }

        /**
         * @api {* setCodigoRetirada(String)} codigo retirada
         * @apiParam {String} withdrawalCode codigo retirada
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_CODIGO_RETIRADA, withdrawalCode)
         * <a href="#api-IntentBuilder-build__">build()</a>: codigo retirada = withdrawalCode
         */
        public IntentBuilder setCodigoRetirada(String withdrawalCode) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_RETIRADA", withdrawalCode);
            return this;
        }

        /**
         * @api {* setIdentifierWayInvoicePayment(int)} tipo de identificação
         * @apiParam {int} identifierWay tipo de identificação
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_FORMA_IDENTIFICACAO_PAGAMENTO_FATURA, identifierWay)
         * <a href="#api-IntentBuilder-build__">build()</a>: tipo de identificação = 2
         */
        public IntentBuilder setIdentifierWayInvoicePayment(int identifierWay) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORMA_IDENTIFICACAO_PAGAMENTO_FATURA", identifierWay);
            return this;
        }

        /**
         * @api {* setCardNumber(String)} Número do cartão
         * @apiParam {String} cardNumber Número do cartão
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_CARTAO, cardNumber)
         * <a href="#api-IntentBuilder-build__">build()</a>: cardNumber = "*************2000"
         * Número do cartão
         */
        public IntentBuilder setCardNumber(String cardNumber) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CARTAO", cardNumber);
            return this;
        }

        /**
         * @api {* setWayPayment(int)} setWayPayment
         * @apiParam {int} wayPayment setWayPayment
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_FORMA_PAGAMENTO_CONTAS, wayPayment)
         * <a href="#api-IntentBuilder-build__">build()</a>: setWayPayment = 1
         */
        public IntentBuilder setWayPayment(int wayPayment) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.FORMA_PAGAMENTO_CONTAS", wayPayment);
            return this;
        }

        /**
         * @api {* setBarCodeInputMode(int)} modo de entrada de códigos de barras
         * @apiParam {int} barCodeInputMode modo de entrada de códigos de barras
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_MODO_ENTRADA_CODIGO_BARRAS, barCodeInputMode)
         * <a href="#api-IntentBuilder-build__">build()</a>: modo de entrada de códigos de barras = 2
         */
        public IntentBuilder setBarCodeInputMode(int barCodeInputMode) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.MODO_ENTRADA_CODIGO_BARRAS", barCodeInputMode);
            return this;
        }

        /**
         * @api {* setBarCode(String)} codigo de barras
         * @apiParam {String} barCode codigo de barras
         * @apiSuccess {Object} Intent with transaction data
         * @apiGroup IntentBuilder
         * @apiExample {Java} Exemplo:
         * this.intent.putExtra(CTFCLIENT_INTENT_EXTRA_CODIGO_BARRAS, barCode)
         * <a href="#api-IntentBuilder-build__">build()</a>: codigo de barras = "XXXXXXXXXXX"
         * Informar o código de barras completo
         */
        public IntentBuilder setBarCode(String barCode) {
            intent.putExtra("br.com.minonia.mobile.ctfclient.intent.extra.CODIGO_BARRAS", barCode);
            return this;
        }

        /**
         * This returns the builder's own Intent, not a copy. Changes the caller makes to it, such
         * as those in executeTransaction, stay on the builder.
         */
        protected Intent build() {
            return intent;
        }

        protected boolean isIgnoreConfigConfirmation() {
            return ignoreConfigConfirmation;
        }

        /**
         * This flag also controls whether LibCTFClient adds default confirmation extras before
         * starting the CTFClient.
         */
        protected IntentBuilder setIgnoreConfigConfirmation(boolean ignoreConfigConfirmation) {
            this.ignoreConfigConfirmation = ignoreConfigConfirmation;
            return this;
        }

    }
}
