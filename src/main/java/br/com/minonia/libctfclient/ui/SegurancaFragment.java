/*
 * Shows a dialog that cannot be dismissed by back or outside touch and checks an administrative
 * password, then reports the result through an OnFragmentCallback carried in the fragment
 * arguments. newInstance puts the callback into the arguments and onCreate reads it back.
 * onCreateView wires the confirm button and the keyboard Done action to onOk, and wires the cancel
 * button to a dismiss that sends RESULT_CANCELED. onOk hashes the typed text with SHA-1 through
 * getHash and compares the hex against the value returned by PrefsUtil.getPassword. A match sends
 * RESULT_OK and dismisses; a mismatch clears the field and shows an error. onDetach drops the
 * callback, and once it is gone onOk ignores input.
 */
package br.com.minonia.libctfclient.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.mobile.libctfclient.R;

import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.CSISecurity;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Dialog para permitir ao usuário acessar funcionalidades administrativas.
 *
 */
public final class SegurancaFragment extends DialogFragment {

	//======================================================================
	// Constants
	//======================================================================

    private final String TAG = "SEGURANCA";
	/**
	 * Bundle key shared by newInstance and onCreate; if the two ever differ, the callback is read
	 * back as null.
	 */
	private static final String ARG_CALLBACK = "ARG_CALLBACK";

	//======================================================================
	// Members
	//======================================================================

    private EditText mPassword;
    /**
     * Set only from the arguments in onCreate and cleared in onDetach. While it is null, confirm
     * does nothing, but cancel still dismisses.
     */
    private OnFragmentCallback mOnFragmentCallback;


	//======================================================================
	// Lifecycle
	//======================================================================

	/**
	 * Constructor
	 */
    public SegurancaFragment() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Together with dialog.setCancelable(false) in onCreateDialog, only the cancel button or a
		// correct password can close the dialog.
		setCancelable(false);
        if (getArguments() != null) {
			// A fragment built with the plain constructor instead of newInstance has no arguments,
			// so the callback stays null.
			mOnFragmentCallback = (OnFragmentCallback)getArguments().getSerializable(ARG_CALLBACK);
        }
	}

	/**
	 * Cria a view
	 * 
	 * @param inflater
	 * 		LayoutInflater		
	 * @param container
	 * 		ViewGroup
	 * @param savedInstanceState
	 * 		Bundle
	 * 
	 * @return View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_libctfclient_seguranca, container, false);

		// campos da tela
		mPassword = (EditText)view.findViewById(R.id.password);
        Button confirmar = (Button)view.findViewById(R.id.confirmar);
        Button cancelar = (Button)view.findViewById(R.id.cancelar);
        
        // Confirm and the keyboard Done action both go through onOk, so the check is written once.
        confirmar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                onOk();
			}
		});
        
        cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // destroi a dialog e comunica a activity do resultado
				getDialog().dismiss();
				
				// Cancel dismisses even without a callback, while onOk does nothing at all in that
				// case.
				if (mOnFragmentCallback != null) {
					ResultCallback cb = new ResultCallback(ResultCallback.RESULT_CANCELED);
					mOnFragmentCallback.onFragmentResult(cb);
				}
			}
		});
        
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        	@Override
        	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        		// Only the Done action runs the check. Returning false leaves the default handling
        		// of the action to the editor.
        		if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onOk();
        		}
        		return false;
        	}
		});
        
        mPassword.requestFocus();


		// onCreateDialog runs before onCreateView, so getDialog() is the AppCompatDialog here; the
		// null check guards only the keyboard request.
		if (getDialog().getWindow() != null) {
			// exibe o teclado
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}

		return view;
	}
	
	/**
	 * Cria a dialog
	 * 
	 * @param savedInstanceState
	 * 		Bundle 
	 * 
	 * @return Dialog
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AppCompatDialog dialog = new AppCompatDialog(getActivity());
		dialog.setCancelable(false);
		dialog.setTitle(getString(R.string.title_acesso_administrativo));
		return dialog;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, a result can no longer reach the old host.
		mOnFragmentCallback = null;
	}

    //======================================================================
    // Utils
    //======================================================================

    private void onOk() {
        // With no callback the typed password is never checked and no error is shown.
        if (mOnFragmentCallback != null) {

            // senha do usuario
            String inputPassword = mPassword.getText().toString();

            // senha gravada nas preferencias
            String recordPassword = PrefsUtil.getPassword(getActivity(), "1024c86b5466000a11c560e161134c9433bcb4a3");

            // senha do usuario criptografada em sha1
            String userPassword = getHash(inputPassword, "SHA-1");

            // a senha eh valida ?
            if (userPassword != null && recordPassword.equalsIgnoreCase(userPassword)) {

                ResultCallback cb = new ResultCallback(ResultCallback.RESULT_OK);
                // The callback runs before dismiss, so the host gets RESULT_OK while the dialog is
                // still showing.
                mOnFragmentCallback.onFragmentResult(cb);
                
                getDialog().dismiss();

            } else {
                // senha invalida
                mPassword.setError(getResources().getString(R.string.libctfclient_acesso_invalido));
                // The wrong attempt is wiped and focus returns to the field, so the next try
                // starts from an empty field.
                mPassword.setText("");
                mPassword.requestFocus();
                mPassword.setShowSoftInputOnFocus(true);
            }
        }
    }

	/**
	 * Calcula o hash de uma string, utilizando um algoritmo especificado,
	 * e o retorna em hexadecimal.
	 * 
	 * @param text
	 * 		String
	 * @param algorithm
	 * 		String
	 * 
	 * @return String
	 */
	private String getHash(String text, String algorithm) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(algorithm);
            // String.getBytes() uses the platform default charset, so the stored hash must have
            // been computed from the same bytes to match.
            md.update(text.getBytes());
            byte[] output = md.digest();
            // The digest bytes are turned into a hex string by ByteUtil, which is the form
            // compared in onOk.
            return ByteUtil.byteArrayToHex(output);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only after NoSuchAlgorithmException; callers must treat null as no hash.
        return null;
	}


	//==========================================================
	//Classes internas(Classe publica)
	//Definicao dos callbacks para chamada da abertura da activity
	//==========================================================
    public interface OnFragmentCallback extends Serializable {
    	/**
    	 * Implementations must be Serializable because the instance is stored in the argument
    	 * Bundle.
    	 */
    	public void onFragmentResult(ResultCallback callback);
    }

	
	/**
	 * A non-static inner class, so creating one needs an enclosing fragment instance.
	 */
	public class ResultCallback {
		
		public static final int RESULT_CANCELED = 0;
		/**
		 * Same values as Activity.RESULT_OK (-1) and Activity.RESULT_CANCELED (0). This fragment
		 * sends only those two and never RESULT_ERROR.
		 */
		public static final int RESULT_OK = -1;
		public static final int RESULT_ERROR = 1;
		
		private int result;
		
		public ResultCallback(int result) {
			this.result = result;
		}
		
		public int getResult() {
			return this.result;
		}
	}

	/**
	 * Passes the callback through the arguments instead of a field, so onCreate can recover it
	 * from the Bundle.
	 */
	public static SegurancaFragment newInstance(OnFragmentCallback callback) {
        SegurancaFragment fragment = new SegurancaFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CALLBACK, callback);
        fragment.setArguments(args);
        return fragment;
    }

    public static void main(String[] args) {

        String pass = new CSISecurity().getPrintableMsg("124578");
        System.out.println(pass);

    }
}
