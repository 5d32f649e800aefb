/*
 * Validates a multi-EC registration login (user, password, group code, activation code), taking
 * the values either from four EditText fields or from strings given to the constructor. It then
 * POSTs them as JSON, along with device identification, through a Volley queue. A successful HTTP
 * response goes to the inner TrataRespAsyncTask, which reads the return code off the main thread
 * and stores the terminal token, host list, environment and certificate data through PrefsUtil.
 * Validation failures, HTTP errors and the parsed result are all reported to the caller through
 * LoginCallback.statusLogin. flagView, set by whichever constructor is used, decides whether
 * errors appear on the fields or in a 400 result message.
 */
package br.com.minonia.libctfclient.integration;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import br.com.minonia.libctfclient.util.DefaultRetryPolicy;
import br.com.minonia.libctfclient.util.DeviceUtil;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.libctfclient.util.VolleyJsonRequest;
import br.com.minonia.mobile.libctfclient.BuildConfig;
import br.com.minonia.mobile.libctfclient.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the inputs and the callback for one login attempt; the inner response task reads the same
 * fields after the request completes.
 */
public final class LoginMultiECAsyncTask extends DefaultLoginAsyncTask {

    @SuppressWarnings({"unused"})
    private static final String TAG = "LoginMultiECAsyncTask";

    /**
     * Path appended to the base address returned by getUrlAutenticador to form the POST target.
     */
    private static final String urlResource = "/resources/registro/multiec";

    private Context mContext;

    private EditText mUserView;
    private EditText mPasswordView;
    private EditText mGroupCodeView;
    private EditText mActivationCodeView;

    private LoginCallback mCallbacks;

    /**
     * True only for the EditText constructor; runLogin reads the fields and sets field errors only
     * in that mode, because the view references stay null otherwise.
     */
    private boolean flagView;

    /**
     * In view mode these are overwritten from the fields on each runLogin; onPostExecute later
     * reads usuario and grupoMultiEc to persist them after a successful login.
     */
    private String usuario, password, grupoMultiEc, codigoAtivacao;

    /**
     * View mode: the values are read from the fields when login runs, not here, so the latest text
     * is always used.
     */
    public LoginMultiECAsyncTask(Context mContext, EditText mUserView, EditText mPasswordView, EditText mGroupCodeView, EditText mActivationCodeView, LoginCallback mCallbacks) {
        this.mContext = mContext;
        this.mUserView = mUserView;
        this.mPasswordView = mPasswordView;
        this.mGroupCodeView = mGroupCodeView;
        this.mActivationCodeView = mActivationCodeView;
        this.mCallbacks = mCallbacks;
        this.flagView = true;
    }

    /**
     * String mode: the four EditText references are left null, and flagView false keeps runLogin
     * from touching them.
     */
    public LoginMultiECAsyncTask(Context mContext, String usuario, String password, String grupoMultiEc, String codigoAtivacao, LoginCallback mCallbacks) {
        this.mContext = mContext;
        this.mCallbacks = mCallbacks;
        this.flagView = false;
        this.usuario = usuario;
        this.password = password;
        this.grupoMultiEc = grupoMultiEc;
        this.codigoAtivacao = codigoAtivacao;
    }

    /**
     * Entry point required by DefaultLoginAsyncTask; all the work happens in runLogin.
     */
    @Override
    public void login() {

        runLogin();
    }

    private void runLogin() {

        if (flagView) {

            // Clears errors left over from a previous attempt so that only the current failures
            // are shown.
            mUserView.setError(null);
            mPasswordView.setError(null);
            mGroupCodeView.setError(null);
            mActivationCodeView.setError(null);

            usuario = mUserView.getText().toString();
            password = mPasswordView.getText().toString();
            grupoMultiEc = mGroupCodeView.getText().toString();
            codigoAtivacao = mActivationCodeView.getText().toString();
        }


        // Each failing check overwrites focusView and msgErrorView, so the last failing field in
        // check order wins. Example: an empty user and an empty activation code focus the
        // activation code field and yield the activation-code-required message.
        View focusView = null;
        boolean cancel = false;
        String msgErrorView = "";

        if (TextUtils.isEmpty(usuario)) {

            if (flagView) {
                mUserView.setError(mContext.getString(R.string.erro_campo_obrigatorio));
                focusView = mUserView;
            } else {
                msgErrorView =  mContext.getString(R.string.erro_usuario_obrigatorio);
            }
            
            cancel = true;
        }

        // isPasswordValid requires more than four characters, so "abcd" fails and "abcde" passes.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {

            if (flagView) {
                mPasswordView.setError(mContext.getString(R.string.erro_senha_invalida));
                focusView = mPasswordView;
            } else {
                msgErrorView =  mContext.getString(R.string.erro_senha_invalida);
            }

            cancel = true;
        }

        if (TextUtils.isEmpty(grupoMultiEc)) {

            if (flagView) {
                mGroupCodeView.setError(mContext.getString(R.string.erro_campo_obrigatorio));
                focusView = mGroupCodeView;
            } else {
                msgErrorView = mContext.getString(R.string.erro_grupo_multiec_obrigatorio);
            }

            cancel = true;
        }

        if (TextUtils.isEmpty(codigoAtivacao)) {

            if (flagView) {
                mActivationCodeView.setError(mContext.getString(R.string.erro_campo_obrigatorio));
                focusView = mActivationCodeView;
            } else {
                msgErrorView = mContext.getString(R.string.erro_codigo_ativacao_obrigatorio);
            }

            cancel = true;
        }


        // In view mode the error result is null, because the messages are already on the fields;
        // in string mode a 400 result carries the last validation message.
        if (cancel) {

            if (flagView) {

                if (focusView != null) {
                    focusView.requestFocus();
                }

                mCallbacks.statusLogin(LoginCallback.Status.ERROR, null);

            } else {

                mCallbacks.statusLogin(LoginCallback.Status.ERROR, new LoginCallback.LoginResult(400, msgErrorView));
            }


        } else {


            // A new RequestQueue is created for each login call rather than shared.
            final RequestQueue requestQueue = Volley.newRequestQueue(mContext);
            // The literal is passed to getUrlAutenticador, and urlResource is appended to whatever
            // that returns.
            Uri.Builder uriBuilder = Uri.parse(getUrlAutenticador("https://homologacao.example/autenticador") + urlResource).buildUpon();

            JSONObject jsonResquest = new JSONObject();

            try {

                jsonResquest.put("codigoMultiEC", grupoMultiEc);
                jsonResquest.put("codigoAtivacao", codigoAtivacao);

                // The credential keys come from string resources, so the JSON field names are set
                // in the resource files.
                jsonResquest.put(mContext.getString(R.string.login_autenticador), usuario);
                jsonResquest.put(mContext.getString(R.string.password_autenticador), password);
                jsonResquest.put(mContext.getString(R.string.tipo_autenticador), "1");

                // The HTTPS support flag is only sent when the build enables SUPORTE_HTTPS.
                if (BuildConfig.SUPORTE_HTTPS) {
                    jsonResquest.put(mContext.getString(R.string.suportehttps_autenticador), "true");
                }

                // Falls back to the device serial number from DeviceUtil when no identifier is
                // available or it is blank.
                String identifier = getIdentifier();
                if (identifier == null || identifier.trim().length() <= 0) {

                    identifier = DeviceUtil.getSerialNumber(mContext);
                }

                jsonResquest.put(mContext.getString(R.string.tipo_identificacao_autenticador), "4");
                jsonResquest.put(mContext.getString(R.string.identificacao_autenticador), identifier);
                jsonResquest.put(mContext.getString(R.string.fabricante_autenticador), Build.MANUFACTURER);
                jsonResquest.put(mContext.getString(R.string.modelo_autenticador), Build.MODEL);
            } catch (Exception e) {

                // A failure while building the request body is reported to the callback as a
                // request error.
                mCallbacks.statusLogin(LoginCallback.Status.ERROR, new LoginCallback.LoginResult(mContext.getString(R.string.erro_requisicao_login)));
            }

            final String url = uriBuilder.build().toString();

            // Volley delivers the listener callbacks on the main thread; the response body is
            // passed on to TrataRespAsyncTask for processing.
            VolleyJsonRequest volleyJsonRequest = new VolleyJsonRequest(Request.Method.POST, url, jsonResquest, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    try {
                        // Parsing, preference writes and the certificate file write run in
                        // doInBackground; AsyncTask.execute must be called from the main thread,
                        // which is where Volley delivers this callback.
                        new TrataRespAsyncTask().execute(response);

                    } catch (Exception e) {

                        mCallbacks.statusLogin(LoginCallback.Status.ERROR, new LoginCallback.LoginResult(e.getMessage()));
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error != null) {

                        Log.e(TAG, error.getMessage(), error);

                        // A non-empty error body is parsed as JSON holding "code" and "message".
                        // Example: status 401 with {"code":"12","message":"X"} gives a result of
                        // 401, code "12" and the text "X. Erro: 12".
                        if (error.networkResponse != null && error.networkResponse.data.length > 0) {

                            try {

                                JSONObject mensError = new JSONObject(new String(error.networkResponse.data));
                                mCallbacks.statusLogin(LoginCallback.Status.ERROR, new LoginCallback.LoginResult(error.networkResponse.statusCode, mensError.getString("code"), mensError.getString("message") + ". Erro: " + mensError.getString("code")));

                            } catch (JSONException e) {
                                Log.e(TAG, e.getMessage(), e);
                                // The body was present but not valid JSON or lacked one of the
                                // keys.
                                mCallbacks.statusLogin(LoginCallback.Status.ERROR, new LoginCallback.LoginResult(mContext.getString(R.string.erro_processamento_login)));
                            }

                        } else if (error.networkResponse != null) {

                            // There was an HTTP status but an empty body, so only the status code
                            // is appended to the generic message.
                            mCallbacks.statusLogin(LoginCallback.Status.ERROR, new LoginCallback.LoginResult(error.networkResponse.statusCode, (mContext.getString(R.string.erro_requisicao_login) + ". Status Http: " + error.networkResponse.statusCode)));

                        } else {

                            // No network response at all, as with Volley timeouts or connection
                            // failures, so the exception message is appended instead.
                            mCallbacks.statusLogin(LoginCallback.Status.ERROR, new LoginCallback.LoginResult(mContext.getString(R.string.erro_requisicao_login) + ". " + error.getMessage() ));
                        }

                    } else {

                        Log.e(TAG, "Erro nao identificado no processamento do login");
                        mCallbacks.statusLogin(LoginCallback.Status.ERROR, new LoginCallback.LoginResult(mContext.getString(R.string.erro_requisicao_login)));
                    }

                }

            });

            // Caching is disabled so that each login POST reaches the server.
            volleyJsonRequest.setShouldCache(false);

            // Uses the DefaultRetryPolicy from this library's util package, not Volley's class of
            // the same name.
            volleyJsonRequest.setRetryPolicy(new DefaultRetryPolicy());

            requestQueue.add(volleyJsonRequest);
        }
    }

    /**
     * Null is ruled out by the TextUtils.isEmpty check that runs before this.
     */
    private boolean isPasswordValid(String password) {

        return password.length() > 4;
    }

    /**
     * A non-static inner class, so it reads mContext, mCallbacks, flagView, usuario and
     * grupoMultiEc from the enclosing login task.
     */
    class TrataRespAsyncTask extends AsyncTask<JSONObject, Void, LoginCallback.LoginResult> {

        @Override
        protected LoginCallback.LoginResult doInBackground(JSONObject... jsonResponse) {

            try {

                JSONObject response = jsonResponse[0];

                // The return code and message are required; if either is missing, the org.json
                // getters throw and the outer catch yields the generic processing error.
                int retorno = response.getInt(mContext.getString(R.string.retorno_autenticador));

                String mensagem = response.getString(mContext.getString(R.string.mensagem_autenticador));

                // The token is stored before retorno is checked, so a non-blank token is saved
                // even when the server rejects the login.
                if (response.has(mContext.getString(R.string.token_autenticador))) {

                    String tokenTerminal = response.getString(mContext.getString(R.string.token_autenticador));
                    if (tokenTerminal != null && tokenTerminal.trim().length() > 0) {

                        PrefsUtil.setTokenTerminal(mContext, tokenTerminal);
                    }
                }

                // A non-zero return code becomes a 400 result whose error code is the number as a
                // string; onPostExecute treats "3" as a group code error.
                if (retorno != 0) {

                    return new LoginCallback.LoginResult(400, retorno + "", mensagem);

                } else {


                    // An empty parameter array skips the block and ends at the generic processing
                    // error, not at success.
                    JSONArray params = response.getJSONArray(mContext.getString(R.string.parametros_autenticador));
                    if (params != null && params.length() > 0) {

                        String cadeiaCertificado = null;
                        String certificadoMD5 = null;

                        // Each parameter is matched by its "id" against resource strings, ignoring
                        // case; unknown ids are ignored.
                        for (int i = 0; i < params.length(); i++) {

                            JSONObject param = params.getJSONObject(i);

                            if (param.getString("id").equalsIgnoreCase(mContext.getString(R.string.hostctf_autenticador))) {

                                // The value is a ';'-separated list of host:port:protocol entries.
                                // Example: "a:80:http;b:443:https" yields hosts "a;b", ports
                                // "80;443" and protocols "http;https".
                                String[] aHosts = param.getString("valor").split(";");

                                if (aHosts.length > 0) {

                                    String strHosts = "", strPortas = "", strProtocolos = "";

                                    // When HTTPS support is built in and the first entry contains
                                    // "http", the raw value is stored as the host list, and the
                                    // ports and protocols are saved as empty strings.
                                    if ((BuildConfig.SUPORTE_HTTPS) && aHosts[0].toLowerCase().contains("http")) {

                                        strHosts = param.getString("valor");
                                    } else {

                                        boolean termPraPv = false;
                                        for (String hostPorta : aHosts) {

                                            String[] host_Porta_Protocolo = hostPorta.split(":");

                                            // Adds a separator before every entry except the
                                            // first, keeping the three lists aligned index by
                                            // index.
                                            if (termPraPv) {

                                                strHosts += ";";
                                                strPortas += ";";
                                                strProtocolos +=";";
                                            }

                                            strHosts += host_Porta_Protocolo[0];
                                            termPraPv = true;
                                            strPortas += host_Porta_Protocolo[1];
                                            strProtocolos += host_Porta_Protocolo[2];
                                        }
                                    }

                                    PrefsUtil.setHost(mContext, strHosts);
                                    PrefsUtil.setPorta(mContext, strPortas);
                                    PrefsUtil.setProtocolo(mContext, strProtocolos);
                                }

                            } else if (param.getString("id").equalsIgnoreCase(mContext.getString(R.string.ambiente_autenticador))) {

                                PrefsUtil.setAmbiente(mContext, param.getString("valor"));

                            } else if (param.getString("id").equalsIgnoreCase(mContext.getString(R.string.certificado_md5_autenticador))) {

                                // Because the comparison happens after the loop, an MD5 parameter
                                // overrides the stored value for this response whether it comes
                                // before or after the certificate in the array.
                                PrefsUtil.setCertificadoMD5(mContext, param.getString("valor"));

                            } else if (param.getString("id").equalsIgnoreCase(mContext.getString(R.string.certificado_autenticador))) {

                                try {

                                    cadeiaCertificado = param.getString("valor");

                                    // Hashes the chain's default-charset bytes with MD5 and
                                    // hex-encodes the digest, to compare it with the stored MD5
                                    // string.
                                    byte[] bytesCertificado = cadeiaCertificado.getBytes();

                                    MessageDigest digest = MessageDigest.getInstance("MD5");

                                    digest.reset();

                                    digest.update(bytesCertificado);

                                    byte[] byteDig = digest.digest();

                                    char[] bytesCertificadoHex = Hex.encodeHex(byteDig);

                                    certificadoMD5 = new String(bytesCertificadoHex);

                                }catch (Exception e) {

                                    return new LoginCallback.LoginResult( "Erro na validação do certificado.");
                                }
                            }
                        }

                        // The chain is written only when its digest matches the stored MD5,
                        // ignoring case; on a mismatch nothing is written and the login still
                        // returns success.
                        if (cadeiaCertificado != null && certificadoMD5 != null) {

                            if (certificadoMD5.equalsIgnoreCase(PrefsUtil.getCertificadoMD5(mContext))) {

                                try {

                                    // Writes to the app-private file ca-bundle.crt, replacing its
                                    // contents, then stores the file's absolute path in the
                                    // preferences.
                                    FileOutputStream fosbc = mContext.openFileOutput("ca-bundle.crt", Context.MODE_PRIVATE);
                                    fosbc.write(cadeiaCertificado.getBytes());
                                    fosbc.flush();
                                    fosbc.close();

                                    PrefsUtil.setCertificado(mContext, mContext.getFilesDir() + File.separator + "ca-bundle.crt");
                                }catch (Exception e) {

                                    return new LoginCallback.LoginResult( "Erro ao gravar certificado.");
                                }
                            }
                        }

                        // Success is code 0 with "OK"; onPostExecute passes on a result with a
                        // null message instead.
                        return new LoginCallback.LoginResult(0, "OK");
                    }
                }

            } catch (Exception e) {

                // Any parse or preference exception is logged and falls through to the generic
                // processing error below.
                Log.e(TAG, e.getMessage(), e);
            }

            return new LoginCallback.LoginResult("Erro no processamento da resposta.");
        }

        @Override
        protected void onPostExecute(LoginCallback.LoginResult loginResult) {

            // Only after success are the user and group code from this attempt saved as the
            // current login.
            if (loginResult.isSuccessful()) {

                PrefsUtil.setLogin(mContext, usuario);
                PrefsUtil.setGrupoMultiEc(mContext, grupoMultiEc);

                mCallbacks.statusLogin(LoginCallback.Status.OK, new LoginCallback.LoginResult(null));

            } else if (loginResult.getErrorCode() != null && loginResult.getErrorCode().equals("3")) {

                // For return code "3" the server message is shown on the group code field in view
                // mode; both modes still report the error to the callback.
                if (flagView) {

                    mGroupCodeView.setError(loginResult.getMessage());
                    mGroupCodeView.requestFocus();
                }

                mCallbacks.statusLogin(LoginCallback.Status.ERROR, loginResult);
            } else {

                mCallbacks.statusLogin(LoginCallback.Status.ERROR, loginResult);
            }
        }
    }
}
