/*
 * Collects a security token twice, requires at least 6 characters and identical entries, and then
 * saves it through PrefsUtil.setTokenSeguranca and closes. Unlike the password screen, the token
 * is stored exactly as typed, with no hashing.
 */
package br.com.minonia.libctfclient.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.mobile.libctfclient.R;

public final class TokenSegurancaActivity extends AppCompatActivity {

	private final String TAG = "CONFIGURACAO_TOKEN";
	
	private EditText mToken;
	private EditText mConfirmarToken;

	public TokenSegurancaActivity() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_token_seguranca);
		
		mToken = (EditText)findViewById(R.id.token);
		mConfirmarToken = (EditText)findViewById(R.id.confirmar_token);
		Button mOK = (Button) findViewById(R.id.ok_button);
		Button mCancelar = (Button) findViewById(R.id.cancelar_button);
		
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ok();
			}
		});
		
		mCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
    private void ok() {
    	
    	// Both errors are reset first, so only the failures of the current attempt are shown.
    	mToken.setError(null);
    	mConfirmarToken.setError(null);
        String token = mToken.getText().toString();
        String tokenConfirm = mConfirmarToken.getText().toString();

        // validacao do formato para o token
		if (token.length() < 6) {
			mToken.setError(getResources().getString(R.string.libctfclient_token_seguranca_formato_invalido));
            Log.i(TAG, "formato invalido para token!");

            return;
        }

        // Plain case-sensitive comparison, so "abcdef" and "ABCDEF" do not match.
        if (token.equals(tokenConfirm)) {

			// salva o token nas preferencias
			PrefsUtil.setTokenSeguranca(getApplicationContext(), token);

            // mensagem para o usuario
            Toast.makeText(
                    getBaseContext(),
                    getResources().getString(R.string.libctfclient_token_seguranca_ok),
                    Toast.LENGTH_LONG).show();

            Log.i(TAG, "alteracao de token OK!");

            // The screen closes only after a successful save.
            finish();

        } else {

            Log.e(TAG, "token nao conferem!");

			mConfirmarToken.setError(getResources().getString(R.string.libctfclient_token_seguranca_nao_confere));
		}
    }

}
