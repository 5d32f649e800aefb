/*
 * Registers the device with the authenticator server and stores the connection parameters it
 * returns. Input comes from EditText fields (flagView true) or from plain strings (flagView
 * false). runLogin validates it and reports errors to LoginCallback, or posts a JSON request
 * through Volley. A successful response is parsed on a background AsyncTask that writes the
 * terminal token and code, host, port, protocol, environment, certificate hash and certificate
 * file to PrefsUtil. onPostExecute then saves user and CNPJ and reports OK, or reports the error.
 * These saved preferences are what ConfCTFClientAndroidHandler later reads to build the client
 * configuration.
 */
package br.com.minonia.libctfclient.integration;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import br.com.minonia.libctfclient.integration.LoginCallback.LoginResult;
import br.com.minonia.libctfclient.util.DefaultRetryPolicy;
import br.com.minonia.libctfclient.util.DeviceUtil;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.libctfclient.util.VolleyJsonRequest;
import br.com.minonia.mobile.libctfclient.BuildConfig;
import br.com.minonia.mobile.libctfclient.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginAsyncTask extends DefaultLoginAsyncTask {

    // Identificador para classe
    private static final String TAG = "LoginAsyncTask";

    /**
     * Appended to the authenticator base URL to form the registration endpoint.
     */
    private static final String urlResource = "/resources/v2/registro";

    private EditText mUserView, mPasswordView, mCnpjView, mStoreCode;
    private String usuario, password, cnpj, storeCode;

    private Context mContext;
    private LoginCallback mCallbacks;
    /**
     * Chooses where input is read from and where errors go: true means EditText fields with
     * setError, false means strings with a message in LoginResult.
     */
    private boolean flagView;

    /**
     * Without a store-code field, mStoreCode stays null and the store code is never required.
     */
    public LoginAsyncTask(Context context, EditText mUserView, EditText mPasswordView, EditText mCnpjView,
                          LoginCallback mCallbacks) {
        this.mContext = context;
        this.mUserView = mUserView;
        this.mPasswordView = mPasswordView;
        this.mCnpjView = mCnpjView;
        this.mCallbacks = mCallbacks;
        this.flagView = true;
    }

    public LoginAsyncTask(Context context, EditText mUserView, EditText mPasswordView, EditText mCnpjView,
                          EditText mStoreCode, LoginCallback mCallbacks) {
        this.mContext = context;
        this.mUserView = mUserView;
        this.mPasswordView = mPasswordView;
        this.mCnpjView = mCnpjView;
        this.mStoreCode = mStoreCode;
        this.mCallbacks = mCallbacks;
        this.flagView = true;
    }

    /**
     * In string mode without a store code, storeCode is null and the request omits codigoLoja.
     */
    public LoginAsyncTask(Context context, String usuario, String password, String cnpj,
                          LoginCallback mCallbacks) {
        this.mContext = context;
        this.mCallbacks = mCallbacks;
        this.flagView = false;

        this.usuario = usuario;
        this.password = password;
        this.cnpj = cnpj;
    }

    public LoginAsyncTask(Context context, String usuario, String password, String cnpj, String storeCode,
                          LoginCallback mCallbacks) {
        this.mContext = context;
        this.mCallbacks = mCallbacks;
        this.flagView = false;

        this.usuario = usuario;
        this.password = password;
        this.cnpj = cnpj;
        this.storeCode = storeCode;
    }

    @Override
    public void login() {
        runLogin();
    }

    private void runLogin() {

        // Reset errors.
        if (flagView) {
            // Previous errors are cleared and the fields are copied into the string members, so
            // the checks below work the same way in both modes.
            mUserView.setError(null);
            mPasswordView.setError(null);
            mCnpjView.setError(null);

            usuario = mUserView.getText().toString();
            password = mPasswordView.getText().toString();
            cnpj = mCnpjView.getText().toString();

            if (mStoreCode != null) {
                mStoreCode.setError(null);
                storeCode = mStoreCode.getText().toString();
            }
        }

        boolean cancel = false;
        View focusView = null;
        // In string mode each failing check overwrites msg, so only the last failing check's
        // message is reported. focusView is overwritten the same way, so the last invalid field
        // gets focus.
        String msg = "";

        // Check for a valid user.
        if (TextUtils.isEmpty(usuario)) {
            if (flagView) {
                mUserView.setError(mContext.getString(R.string.erro_campo_obrigatorio));
                focusView = mUserView;
            } else {
                msg = mContext.getString(R.string.erro_usuario_obrigatorio);
            }
            cancel = true;
        }

        // Check for a valid password.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            if (flagView) {
                mPasswordView.setError(mContext.getString(R.string.erro_senha_invalida));
                focusView = mPasswordView;
            } else {
                msg = mContext.getString(R.string.erro_senha_invalida);
            }
            cancel = true;
        }

        if (TextUtils.isEmpty(cnpj)) {
            if (flagView) {
                mCnpjView.setError(mContext.getString(R.string.erro_campo_obrigatorio));
                focusView = mCnpjView;
            } else {
                msg = mContext.getString(R.string.erro_cnpj_obrigatorio);
            }
            cancel = true;
        }

        // An empty store code is an error only in view mode with a visible store field. A
        // non-empty one must be exactly four characters: "0123" passes, "123" fails.
        if (TextUtils.isEmpty(storeCode)) {
            if (flagView && mStoreCode != null
                    && mStoreCode.getVisibility() == View.VISIBLE) {
                mStoreCode.setError(mContext.getString(R.string.erro_campo_obrigatorio));
                focusView = mStoreCode;
                cancel = true;
            }
        } else {
            if (storeCode.length() != 4) {
                if (flagView) {
                    // Reaching here in view mode means storeCode was read from mStoreCode, so the
                    // field is not null.
                    mStoreCode.setError(mContext.getString(R.string.erro_codigo_loja_formato_invalido));
                    focusView = mStoreCode;
                } else {
                    msg = mContext.getString(R.string.erro_codigo_loja_formato_invalido);
                }
                cancel = true;
            }

        }


        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            if (flagView) {
                if (focusView != null) {
                    focusView.requestFocus();
                }

                // View mode reports ERROR with no result because the messages are already on the
                // fields; string mode sends HTTP 400 with the collected message.
                mCallbacks.statusLogin(LoginCallback.Status.ERROR, null);
            } else {
                mCallbacks.statusLogin(LoginCallback.Status.ERROR, new LoginResult(HttpURLConnection.HTTP_BAD_REQUEST, msg));
            }

        } else {
            RequestQueue jsonRequestQueue = Volley.newRequestQueue(mContext);

            // The base URL comes from the inherited getUrlAutenticador, given a default address.
            String url = getUrlAutenticador("https://authenticator.example/autenticador") + urlResource;

            JSONObject postParams = new JSONObject();
            try {
                // All JSON keys except codigoLoja come from string resources, so the request field
                // names are defined there.
                if (!TextUtils.isEmpty(storeCode))
                    postParams.put("codigoLoja", storeCode);
                postParams.put(mContext
                        .getString(R.string.cnpj_autenticador), cnpj);
                postParams.put(mContext
                        .getString(R.string.login_autenticador), usuario);
                postParams.put(
                        mContext.getString(R.string.password_autenticador),
                        password);
                postParams.put(
                        mContext.getString(R.string.tipo_autenticador),
                        "1");
                if(BuildConfig.SUPORTE_HTTPS)
                    postParams.put(mContext.getString(R.string.suportehttps_autenticador),"true");

                // Falls back to the device serial number when the inherited identifier is null or
                // blank.
                String identificador = getIdentifier();
                if (identificador == null || identificador.trim().length() <= 0) {
                    identificador = DeviceUtil.getSerialNumber(mContext);
                }

                // Tipo de identificacao 4: numero de serie do dispositivo
                postParams.put(mContext.getString(R.string.tipo_identificacao_autenticador),
                        "4");
                postParams.put(
                        mContext.getString(R.string.identificacao_autenticador),
                        identificador);
                postParams.put(mContext.getString(R.string.fabricante_autenticador),
                        Build.MANUFACTURER);
                postParams.put(mContext.getString(R.string.modelo_autenticador),
                        Build.MODEL);
            } catch (Exception e) {
                // Reports ERROR to the callback if building the request body throws.
                mCallbacks.statusLogin(LoginCallback.Status.ERROR,
                        new LoginResult(mContext.getString(R.string.erro_requisicao_login)));
            }

            // Envia a requisicao de Login para o Servidor Autenticador
            VolleyJsonRequest jsonRequest = new VolleyJsonRequest(
                    Request.Method.POST, url, postParams,
                    // Success listener
                    response -> {
                        try {

                            // Parsing and preference writes run in TrataRespAsyncTask off the main
                            // thread, and its onPostExecute calls the callback. If starting the
                            // task throws, the exception message is reported instead.
                            new TrataRespAsyncTask().execute(response);

                        } catch (Exception e) {
                            mCallbacks.statusLogin(LoginCallback.Status.ERROR,
                                    new LoginResult(e.getMessage()));
                            Log.e(TAG, e.getMessage(), e);
                        }
                    },
                    // Error listener
                    error -> {
                        if (error != null) {
                            Log.e(TAG, error.getMessage(), error);
                            // A non-empty error body is read as JSON with "code" and "message".
                            // Example: {"code":"12","message":"Bloqueado"} gives "Bloqueado. Erro:
                            // 12" with the HTTP status and code "12". A body that is not JSON, or
                            // lacks either key, falls back to the generic processing error.
                            if (error.networkResponse != null && error.networkResponse.data.length > 0) {

                                // Tenta ler o error do Autenticador.
                                try {
                                    JSONObject postParams1 = new JSONObject(new String(error.networkResponse.data));

                                    mCallbacks.statusLogin(LoginCallback.Status.ERROR,
                                            new LoginResult(error.networkResponse.statusCode,
                                                    postParams1.getString("code"),
                                                    postParams1.getString("message") + ". Erro: "
                                                            + postParams1.getString("code")));

                                } catch (JSONException ex) {
                                    Log.e(TAG, ex.getMessage(), ex);

                                    mCallbacks.statusLogin(LoginCallback.Status.ERROR,
                                            new LoginResult(mContext.getString(R.string.erro_processamento_login)));
                                }

                            } else if (error.networkResponse != null) {
                                // A response with no body reports the HTTP status in the text, for
                                // example "... Status Http: 401".
                                mCallbacks.statusLogin(LoginCallback.Status.ERROR,
                                        new LoginResult(error.networkResponse.statusCode,
                                                mContext.getString(R.string.erro_requisicao_login) +
                                                        ". Status Http: " + error.networkResponse.statusCode));
                            } else {
                                mCallbacks.statusLogin(LoginCallback.Status.ERROR,
                                        new LoginResult(mContext
                                                .getString(R.string.erro_requisicao_login)
                                                + ". " + error.getMessage()));
                            }
                        } else {
                            Log.e(TAG, "Erro nao identificado no processamento do login");

                            mCallbacks.statusLogin(LoginCallback.Status.ERROR, new LoginResult(
                                    mContext.getString(R.string.erro_requisicao_login)));
                        }
                    });
            // Each login goes to the server, not to the cache; retries follow DefaultRetryPolicy.
            jsonRequest.setShouldCache(false);
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy());
            jsonRequestQueue.add(jsonRequest);
        }
    }

    private boolean isPasswordValid(String password) {
        // Length only: at least five characters, with no content rules.
        return password.length() > 4;
    }

    /**
     * Classe responsavel por tratar a resposta do login
     */
    class TrataRespAsyncTask extends AsyncTask<JSONObject, Void, LoginResult> {

        /**
         * Returns a LoginResult for onPostExecute. A missing required key or malformed entry
         * throws, is logged by the outer catch, and ends with the generic processing error.
         */
        @Override
        protected LoginResult doInBackground(JSONObject... params) {
            try {
                JSONObject response = params[0];
                int retorno = response.getInt(mContext.getString(R.string.retorno_autenticador));
                String mensagem = response
                        .getString(mContext.getString(R.string.mensagem_autenticador));
                // The token is saved before retorno is checked, so the server can update it even
                // on a rejected login.
                if (response.has(mContext.getString(R.string.token_autenticador))) {
                    String tokenTerminal = response
                            .getString(mContext.getString(R.string.token_autenticador));
                    if (tokenTerminal != null && tokenTerminal.trim().length() > 0) {
                        PrefsUtil.setTokenTerminal(mContext, tokenTerminal);
                    }
                }

                if (retorno != 0) {
                    // A non-zero retorno becomes a 400 result with the code as text. Example:
                    // retorno 3 gives error code "3", which onPostExecute treats as a CNPJ error.
                    return new LoginResult(HttpURLConnection.HTTP_BAD_REQUEST, retorno + "", mensagem);
                }

                PrefsUtil.setTerminal(
                        mContext,
                        response.getString(mContext
                                .getString(R.string.codigoterminal_autenticador)));

                JSONArray parametros = response
                        .getJSONArray(mContext.getString(R.string.parametros_autenticador));
                // An empty parameter list skips this block and returns the generic processing
                // error, even though the terminal code was already saved.
                if (parametros != null && parametros.length() > 0) {
                    JSONObject objparametro;
                    String host = null, porta = null, protocolo = null, certificado = null, certificadoMD5 = null;
                    for (int i = 0; i < parametros.length(); i++) {
                        objparametro = parametros.getJSONObject(i);
                        if (objparametro
                                .getString("id")
                                .equalsIgnoreCase(
                                        mContext.getString(R.string.hostctf_autenticador))) {
                            String[] hostPortas = objparametro.getString("valor").split(";");
                            if (hostPortas.length > 0) {
                                // With HTTPS support and a URL as the first entry, the whole value
                                // is kept as host and port and protocol are stored empty, which is
                                // the case ConfCTFClientAndroidHandler detects by "http" in the
                                // host.
                                if (BuildConfig.SUPORTE_HTTPS &&
                                        hostPortas[0].toLowerCase().contains("http")) {
                                    host = objparametro.getString("valor");
                                    porta = "";
                                    protocolo = "";
                                } else {
                                    host = "";
                                    porta = "";
                                    protocolo = "";
                                    boolean primeiro = true;
                                    for (String hp : hostPortas) {
                                        String[] dados = hp.split(":");
                                        if (primeiro) {
                                            primeiro = false;
                                        } else {
                                            host += ";";
                                            porta += ";";
                                            protocolo += ";";
                                        }
                                        host += dados[0];
                                        porta += dados[1];
                                        protocolo += dados[2];
                                    }
                                }
                                PrefsUtil
                                        .setHost(
                                                mContext,
                                                host);
                                PrefsUtil
                                        .setPorta(
                                                mContext,
                                                porta);
                                PrefsUtil
                                        .setProtocolo(
                                                mContext,
                                                protocolo);
                            }
                        } else if (objparametro
                                .getString("id")
                                .equalsIgnoreCase(
                                        mContext.getString(R.string.ambiente_autenticador))) {
                            PrefsUtil
                                    .setAmbiente(
                                            mContext,
                                            objparametro.getString("valor"));
                        } else if (objparametro
                                .getString("id")
                                .equalsIgnoreCase(
                                        mContext.getString(R.string.certificado_md5_autenticador))) {
                            // The expected certificate hash is stored as sent; it is compared
                            // after the loop.
                            PrefsUtil
                                    .setCertificadoMD5(
                                            mContext,
                                            objparametro.getString("valor"));
                        } else if (objparametro
                                .getString("id")
                                .equalsIgnoreCase(
                                        mContext.getString(R.string.certificado_autenticador))) {
                            try {
                                certificado = objparametro.getString("valor");
                                byte[] bytes = certificado.getBytes();
                                MessageDigest md  = MessageDigest.getInstance( "MD5" );
                                md.reset();
                                md.update(bytes);
                                bytes = md.digest();
                                // The received certificate text is hashed with MD5 and
                                // hex-encoded, so it can be compared with the expected hash.
                                certificadoMD5 = new String(Hex.encodeHex(bytes));
                            } catch (Exception e) {
                                return new LoginResult("Erro na valida\u00e7\u00e3o do certificado.");
                            }
                        }
                    }

                    // Grava o certificado...
                    if (certificado != null && certificadoMD5 != null &&
                            certificadoMD5.equalsIgnoreCase(PrefsUtil.getCertificadoMD5(mContext))) {
                        try {
                            // Written to app-private storage, replacing any earlier file; its full
                            // path is saved as the certificate preference that the HTTPS
                            // configuration uses.
                            FileOutputStream fos = mContext.openFileOutput("ca-bundle.crt", Context.MODE_PRIVATE);
                            fos.write(certificado.getBytes());
                            fos.flush();
                            fos.close();
                            PrefsUtil
                                    .setCertificado(
                                            mContext,
                                            mContext.getFilesDir() + File.separator + "ca-bundle.crt");
                        } catch (Exception e) {
                            return new LoginResult("Erro ao gravar certificado.");
                        }
                    }

                    // Success with code 0 is returned only after all parameters have been stored.
                    return new LoginResult(0, "OK");

                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return new LoginResult("Erro no processamento da resposta.");
        }

        @Override
        protected void onPostExecute(LoginResult result) {

            // User and CNPJ are saved only after a successful registration, and the callback
            // receives a fresh result with a null message.
            if (result.isSuccessful()) {
                PrefsUtil.setLogin(mContext, usuario);
                PrefsUtil.setCNPJ(mContext, cnpj);
                mCallbacks.statusLogin(LoginCallback.Status.OK, new LoginResult(0, null));

            } else if (result.getErrorCode() != null && result.getErrorCode().equals("3")) {
                if (flagView) {
                    mCnpjView.setError(result.getMessage());
                    mCnpjView.requestFocus();
                }

                mCallbacks.statusLogin(LoginCallback.Status.ERROR, result);
            } else {
                mCallbacks.statusLogin(LoginCallback.Status.ERROR, result);
            }
        }

    }
}
