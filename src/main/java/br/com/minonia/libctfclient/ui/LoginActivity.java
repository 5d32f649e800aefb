/*
 * Fills in the hooks of CustomLoginActivity: the fully qualified class name of the activity opened
 * after login and the logo drawable shown on the login screen.
 */
package br.com.minonia.libctfclient.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import br.com.minonia.libctfclient.integration.ui.CustomLoginActivity;
import br.com.minonia.mobile.libctfclient.R;

public final class LoginActivity extends CustomLoginActivity {

    @Override
    protected String getStartActivity() {
        return "br.com.minonia.mobile.ctfclient.ui.OperacoesActivity";
    }

    @Override
    protected Drawable getDrawableLogin(Context context) {
        return context.getDrawable(R.drawable.logo_login);
    }
}
