/*
 * Builds the registration screen and drives one login round. onCreate reads MULTI_EC once and
 * shows the matching fields. The Registrar button then creates the matching task with this
 * activity as the callback, and statusLogin receives the outcome. The button stays disabled
 * between the request and the callback. Subclasses supply the logo and the class of the activity
 * to open on success.
 */
package br.com.minonia.libctfclient.integration.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.minonia.libctfclient.integration.DefaultLoginAsyncTask;
import br.com.minonia.libctfclient.integration.LoginAsyncTask;
import br.com.minonia.libctfclient.integration.LoginCallback;
import br.com.minonia.libctfclient.integration.LoginMultiECAsyncTask;
import br.com.minonia.mobile.libctfclient.R;

/**
 * Tela de login: registra o terminal no Autenticador (por CNPJ ou, com o extra MULTI_EC, por grupo
 * Multi-EC) e, registrado, abre a atividade inicial informada pela subclasse.
 */
public abstract class CustomLoginActivity extends AppCompatActivity implements LoginCallback {

    private EditText mUsuario, mPassword, mCnpj, mCodigoLoja, mGrupoMultiEc, mCodigoAtivacao;
    private Button mRegistrar;
    /**
     * Read from the launching Intent only in onCreate; it picks both the visible fields and, in
     * registrar, the task type.
     */
    private boolean multiEC;

    /**
     * Nome da classe da atividade aberta apos o registro.
     */
    protected abstract String getStartActivity();

    /**
     * Logo exibido na tela de login.
     */
    protected abstract Drawable getDrawableLogin(Context context);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libctfclient_login);

        multiEC = getIntent().getBooleanExtra("MULTI_EC", false);

        ImageView logo = findViewById(R.id.login_logo);
        logo.setImageDrawable(getDrawableLogin(this));

        mUsuario = findViewById(R.id.usuario);
        mPassword = findViewById(R.id.password);
        mCnpj = findViewById(R.id.cnpj);
        mCodigoLoja = findViewById(R.id.codigo_loja);
        mGrupoMultiEc = findViewById(R.id.grupo_multi_ec);
        mCodigoAtivacao = findViewById(R.id.codigo_ativacao);

        // O login Multi-EC troca CNPJ e loja pelo grupo e pelo codigo de ativacao.
        int porCnpj = multiEC ? View.GONE : View.VISIBLE;
        int porGrupo = multiEC ? View.VISIBLE : View.GONE;
        mCnpj.setVisibility(porCnpj);
        mCodigoLoja.setVisibility(porCnpj);
        mGrupoMultiEc.setVisibility(porGrupo);
        mCodigoAtivacao.setVisibility(porGrupo);

        mRegistrar = findViewById(R.id.registrar);
        mRegistrar.setOnClickListener(v -> registrar());
    }

    /**
     * A new task is built on every tap, with the field views themselves passed in and this
     * activity as the LoginCallback.
     */
    private void registrar() {
        DefaultLoginAsyncTask task;
        if (multiEC) {
            task = new LoginMultiECAsyncTask(this, mUsuario, mPassword, mGrupoMultiEc, mCodigoAtivacao, this);
        } else {
            task = new LoginAsyncTask(this, mUsuario, mPassword, mCnpj, mCodigoLoja, this);
        }
        // Disabled before login so a second tap cannot start a parallel request; statusLogin
        // enables it again on any result.
        mRegistrar.setEnabled(false);
        task.login();
    }

    @Override
    public void statusLogin(Status status, LoginResult loginResult) {
        mRegistrar.setEnabled(true);
        if (status == Status.OK) {
            Intent intent = new Intent();
            // setClassName resolves the name inside this application's own package, so a name with
            // no matching activity here is skipped by the check below.
            intent.setClassName(this, getStartActivity());
            // A atividade inicial pode pertencer ao aplicativo CTFClient, ausente neste aplicativo.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            // RESULT_OK is set and the screen finishes even when no activity resolved for the
            // name.
            setResult(RESULT_OK);
            finish();
        } else if (loginResult != null && loginResult.getMessage() != null) {
            // A failure with no result, or with no message, only re-enables the button and shows
            // nothing.
            Toast.makeText(this, loginResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
