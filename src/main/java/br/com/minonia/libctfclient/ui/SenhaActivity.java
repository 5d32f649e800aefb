/*
 * Lets the user set a new administrative password. The password must have at least 4 characters
 * and match its confirmation. It is then stored through PrefsUtil.setPassword as a SHA-1 hash from
 * Criptografia, and the screen closes. SegurancaFragment later reads a stored hash through
 * PrefsUtil.getPassword and compares it with the SHA-1 hex of what the user types.
 */
package br.com.minonia.libctfclient.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.minonia.libctfclient.seguranca.Criptografia;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.mobile.libctfclient.R;

public final class SenhaActivity extends AppCompatActivity {

	// constantes
	private final String TAG = "ALTERAR_SENHA";
	
	// membros
	private EditText mPassword;
	private EditText mConfirmarPassword;
	private Button mOK;
	private Button mCancelar;
 	private ProgressBar progressBar;
	 
	public SenhaActivity() {
	}

	/**
	 * Cria a view.
	 *
	 * @param savedInstanceState android.os.Bundle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_libctfclient_senha);

		// campos da tela
		mPassword = (EditText)findViewById(R.id.password_edittext);
		mConfirmarPassword = (EditText)findViewById(R.id.confirmar_password_edittext);
		mOK = (Button)findViewById(R.id.ok_button);
		mCancelar = (Button)findViewById(R.id.cancelar_button);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
        mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ok();
			}
		});
        
        mCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the screen without touching the stored password.
				finish();
			}
		});
	}
	
    private void ok() {
    	
        String password = mPassword.getText().toString();
        String passwordConfirm = mConfirmarPassword.getText().toString();

        // validacao do formato para a senha
		if (password.length() < 4) {
			mPassword.setError(getResources().getString(R.string.libctfclient_password_formato_invalido));
            Log.i(TAG, "formato invalido para senha!");

            return;
        }

        if (password.equals(passwordConfirm)) {

			// codificando a senha para o padrão SHA-1
			String hash = Criptografia.getHash(password, "SHA-1");

			// salva a password nas preferencias
			PrefsUtil.setPassword(getApplicationContext(), hash);

            // mensagem para o usuario
            Toast.makeText(
                    getBaseContext(),
                    getResources().getString(R.string.libctfclient_password_alteracao_realizada),
                    Toast.LENGTH_LONG).show();

            Log.i(TAG, "alteracao de senha OK!");

            // The screen closes only on success; both error paths leave it open for another try.
            finish();

        } else {

            Log.e(TAG, "senhas nao conferem!");

			mConfirmarPassword.setError(getResources().getString(R.string.libctfclient_password_nao_confere));
		}
    }
}
