package br.com.minonia.libctfclient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import br.com.minonia.libctfclient.util.DeviceUtil;
import br.com.minonia.libctfclient.util.PrefsUtil;
import br.com.minonia.libctfclient.util.Utils;
import br.com.minonia.mobile.libctfclient.BuildConfig;
import br.com.minonia.mobile.libctfclient.R;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;

import java.util.List;

/**
 * A {@link PreferenceActivity} that presents a set of application settings. On
 * handset devices, settings are presented as a single list. On tablets,
 * settings are split by category, with category headers shown to the left of
 * the list of settings.
 */
public class ConfiguracaoActivity extends PreferenceActivity {

    public static final String TAG = "CONFIG_CTFCLIENT";

    /**
     * Determines whether to always show the simplified settings UI, where
     * settings are presented in a single list. When false, settings are shown
     * as a master/detail two-pane view on tablets. When true, a single pane is
     * shown on tablets.
     */
    private static final boolean ALWAYS_SIMPLE_PREFS = false;

    private static final int CONFIG_DISPOSITVO_BLUETOOTH = 1;

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static final Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = (preference, value) -> {
        String stringValue = value.toString();
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);
            // An unknown value makes findIndexOfValue return -1, so the summary is cleared rather
            // than indexing out of range.
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
        } else if (preference instanceof CheckBoxPreference) {
            // Check boxes get no summary here; their new value is copied into PrefsUtil so code
            // that reads PrefsUtil sees the same flag as the preference store.
            boolean valor = Boolean.valueOf(stringValue);
            if (preference.getKey().equalsIgnoreCase("key_pinpad_habilitado")) {
                PrefsUtil.setPinPadHabilitado(preference.getContext(), valor);
            } else if (preference.getKey().equalsIgnoreCase("key_permite_digitacao")) {
                PrefsUtil.setPermiteDigitacao(preference.getContext(), valor);
            } else if (preference.getKey().equalsIgnoreCase("key_split_pagamento")) {
                PrefsUtil.setPermiteSplit(preference.getContext(), valor);
            }
        } else {
            if (preference.getKey().equalsIgnoreCase("key_terminal")) {
                // A terminal code must be exactly 12 characters; any other length, including an
                // empty one, is rejected with an alert.
                if (stringValue.length() != 12) {
                    Context context = preference.getContext();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.pref_mensagem_atencao);
                    builder.setMessage("Código de terminal inválido.");
                    builder.setPositiveButton(context.getString(R.string.libctfclient_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                    // Returning false below keeps the stored value unchanged, so this rebinding
                    // puts the summary back to the terminal saved in PrefsUtil. For this key the
                    // binder only sets the summary and never calls this listener again, so there
                    // is no loop.
                    bindPreferenceSummaryToValue(preference);
                    // False tells the framework not to persist the rejected value.
                    return false;
                } else {
                    PrefsUtil.setTerminal(preference.getContext(), stringValue);
                }
            } else if (preference.getKey().equalsIgnoreCase("key_host")) {
                PrefsUtil.setHost(preference.getContext(), stringValue);
            } else if (preference.getKey().equalsIgnoreCase("key_host_porta")) {
                PrefsUtil.setPorta(preference.getContext(), stringValue);
            }

            // Text preferences show the raw value as their summary, after any PrefsUtil copy above
            // has been made.
            preference.setSummary(stringValue);
        }
        return true;
    };

    /**
     * Static so the click handler, the two-pane fragment and onActivityResult all refresh the same
     * pinpad preference after the pinpad screen returns.
     */
    static Preference preferencePinpad = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Read by the binder to disable the pinpad choice. It is set only when the framework creates
     * no view of its own, so it can still hold its default of false when the first preferences are
     * bound.
     */
    private static boolean isNative;
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View onCreateView = super.onCreateView(name, context, attrs);
        if (onCreateView != null) {
            return onCreateView;
        }
        // Reached only when the superclass returned null for this view.
        isNative = Utils.Device.isNativePinpad(this.getApplicationContext());
        return null;
    }

    private AppCompatDelegate mDelegate;
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The settings layout supplies the toolbar. A throwaway LinearLayout is passed as parent
        // only so the root's layout params are resolved; it is not attached.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.settings_activity, new LinearLayout(this), false);
        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);

        if (getActionBar() != null) {
            getActionBar().setDisplayUseLogoEnabled(false);
        }

        if (toolbar != null) {
            toolbar.setTitle(getTitle());
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        ViewGroup parent = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
        // The requested layout goes inside content_wrapper, below the toolbar.
        LayoutInflater.from(this).inflate(layoutResID, parent, true);

        // Replaces the window content so the wrapper and toolbar, not the bare layout, are what
        // gets shown.
        getWindow().setContentView(contentView);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Preferences are added here, after the content view exists, so the preference screen has
        // a list to attach to.
        setupSimplePreferencesScreen();
    }

    /**
     * Shows the simplified settings UI if the device configuration dictates
     * that a simplified, single-pane UI should be shown.
     */
    @SuppressWarnings("deprecation")
    private void setupSimplePreferencesScreen() {
        // In two-pane mode the headers and fragments build the screens instead, so nothing is
        // added here.
        if (!isSimplePreferences(this)) {
            return;
        }

        // The terminal section comes first and has no category title; every later section gets its
        // title from a category added just before its XML.
        addPreferencesFromResource(R.xml.pref_terminal);

        // Adiciona a categoria "Host"
        PreferenceCategory fakeHeader = new PreferenceCategory(this);
        fakeHeader.setTitle(R.string.pref_header_host);
        getPreferenceScreen().addPreference(fakeHeader);
        addPreferencesFromResource(R.xml.pref_host);

        // Adiciona a categoria "Pinpad"
        fakeHeader = new PreferenceCategory(this);
        fakeHeader.setTitle(R.string.pref_header_pinpad);
        getPreferenceScreen().addPreference(fakeHeader);
        addPreferencesFromResource(R.xml.pref_pinpad);

        // Adiciona a categoria "Segurança"
        fakeHeader = new PreferenceCategory(this);
        fakeHeader.setTitle(R.string.pref_header_seguranca);
        getPreferenceScreen().addPreference(fakeHeader);
        addPreferencesFromResource(R.xml.pref_seguranca);

        // Adiciona a categoria "Recarga Pré-Pago"
        fakeHeader = new PreferenceCategory(this);
        fakeHeader.setTitle(R.string.pref_header_recarga_telefone);
        getPreferenceScreen().addPreference(fakeHeader);
        addPreferencesFromResource(R.xml.pref_recarga);

        // Adiciona a categoria "Outros"
        fakeHeader = new PreferenceCategory(this);
        fakeHeader.setTitle(R.string.pref_header_outros);
        getPreferenceScreen().addPreference(fakeHeader);
        addPreferencesFromResource(R.xml.pref_outros);

        // Adiciona a categoria "Sobre"
        fakeHeader = new PreferenceCategory(this);
        fakeHeader.setTitle(R.string.pref_header_sobre);
        getPreferenceScreen().addPreference(fakeHeader);
        addPreferencesFromResource(R.xml.pref_sobre);

        // Bind the summaries of the preferences to their values. When their
        // values change, their summaries are updated to reflect the new value.
        bindPreferenceSummaryToValue(this, "key_terminal");
        bindPreferenceSummaryToValue(this, "key_host");
        bindPreferenceSummaryToValue(this, "key_host_protocolo");
        bindPreferenceSummaryToValue(this, "key_host_porta");
        bindPreferenceSummaryToValue(this, "key_timeout");
        bindPreferenceSummaryToValue(this, "key_pinpad_habilitado");
        bindPreferenceSummaryToValue(this, "key_pinpad");
        bindPreferenceSummaryToValue(this, "key_pinpad_prompt");

        bindPreferenceSummaryToValue(this, "key_permite_digitacao");

        bindPreferenceSummaryToValue(this, "key_split_pagamento");

        bindPreferenceSummaryToValue(this, "key_seguranca_cancelamento");
        bindPreferenceSummaryToValue(this, "key_seguranca_recarga");

        bindPreferenceSummaryToValue(this, "key_recarga_pinpad");
        bindPreferenceSummaryToValue(this, "key_recarga_confirma");
        bindPreferenceSummaryToValue(this, "key_recarga_gerenciar_pagto");

        bindPreferenceSummaryToValue(this, "key_recarga_pagto_dinheiro");
        bindPreferenceSummaryToValue(this, "key_recarga_pagto_debito");
        bindPreferenceSummaryToValue(this, "key_recarga_pagto_credito");

        bindPreferenceSummaryToValue(this, "key_versao");
        bindPreferenceSummaryToValue(this, "key_android_id");
        bindPreferenceSummaryToValue(this, "key_versao_ctfclient");
        bindPreferenceSummaryToValue(this, "key_sair");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onIsMultiPane() {
        return isXLargeTablet(this) && !isSimplePreferences(this);
    }

    /**
     * Helper method to determine if the device has an extra-large screen. For
     * example, 10" tablets are extra-large.
     */
    private static boolean isXLargeTablet(Context context) {
        // Only the size bits of screenLayout are compared, so other layout flags do not affect the
        // result. Sizes are ordered, so XLARGE and any larger size count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Determines whether the simplified settings UI should be shown. This is
     * true when it is forced or when the device is not an extra-large tablet.
     */
    private static boolean isSimplePreferences(Context context) {
        return ALWAYS_SIMPLE_PREFS || !isXLargeTablet(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBuildHeaders(List<Header> target) {
        if (!isSimplePreferences(this)) {
            // In single-pane mode no headers are loaded; setupSimplePreferencesScreen builds the
            // one list instead.
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    /**
     * Binds the summary of the preference with the given key to its value and
     * registers the click handlers of the pinpad and exit preferences.
     */
    private static void bindPreferenceSummaryToValue(PreferenceActivity activity, String key) {
        // findPreference returns null for a key not on the current screen; such keys are ignored.
        Preference preference = activity.findPreference(key);
        if (preference != null) {
            bindPreferenceSummaryToValue(preference);
            // Besides the summary, the pinpad entry opens the pinpad screen and the exit entry
            // asks for confirmation.
            if (key.equals("key_pinpad")) {
                configActivityPinpad(activity, preference);
            } else if (key.equals("key_sair")) {
                sair(activity, preference);
            }
        }
    }

    private static void configActivityPinpad(Activity activity, Preference preference) {
        // Kept in the static field so onActivityResult can update this preference's summary.
        preferencePinpad = preference;
        Intent intent = new Intent(activity.getApplicationContext(), ConfiguracaoPinpadActivity.class);

        preferencePinpad.setOnPreferenceClickListener(pref -> {
            // The request code is what onActivityResult matches to know the pinpad screen has
            // returned.
            activity.startActivityForResult(intent, CONFIG_DISPOSITVO_BLUETOOTH);
            return true;
        });
    }

    /**
     * Adds a confirmation dialog to the exit preference; the dialog cannot be dismissed by
     * touching outside it.
     */
    private static void sair(Activity activity, Preference preference) {
        preference.setOnPreferenceClickListener(pref -> {
            Context context = pref.getContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle(R.string.pref_mensagem_atencao);
            builder.setMessage(context.getResources().getString(R.string.pref_mensagem_sair));
            builder.setPositiveButton(context.getString(R.string.libctfclient_sim), (dialog, which) -> {
                // Confirming clears the settings held by PrefsUtil and closes this screen;
                // choosing no only closes the dialog.
                PrefsUtil.reset(context);
                activity.finish();
            });
            builder.setNegativeButton(context.getString(R.string.libctfclient_nao), (dialog, which) -> dialog.dismiss());

            AlertDialog alert = builder.create();
            alert.show();

            return true;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the pinpad screen refreshes the summary; a cancel leaves
        // it as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CONFIG_DISPOSITVO_BLUETOOTH) {
                if (preferencePinpad != null) {
                    // Seta o texto padrão caso não tenha selecionado nenhum dispositivo
                    String valor = PreferenceManager.getDefaultSharedPreferences(preferencePinpad.getContext()).getString(preferencePinpad.getKey(), "");
                    // With no device stored, the default summary is set first; the binder below
                    // then finds an empty stored value and reuses this summary.
                    if ("".equals(valor)) {
                        preferencePinpad.setSummary(R.string.pref_summary_pinpad);
                    }

                    // Atualiza o subtexto com o nome do dispositivo selecionado
                    bindPreferenceSummaryToValue(preferencePinpad);
                }
            }
        }
    }
    
    /**
     * Installs the shared listener and runs it once with the current value so the summary is
     * correct as soon as the screen opens. A null preference does nothing.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        if (preference == null) {
            return;
        }

        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        // Trigger the listener immediately with the preference's current value.
        String key = preference.getKey();
        
        if (preference instanceof CheckBoxPreference) {
            // Check boxes are read as booleans, defaulting to false when nothing has been stored.
            boolean valor = PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getBoolean(key, false);
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, valor);
        } else if(key.equals("key_host") || key.equals("key_terminal") || key.equals("key_host_porta")) {
        	// desabilita alteração de host.
        	preference.setEnabled(BuildConfig.UPDATE_CONFIG);
        	
        	if(key.equals("key_terminal")){
        		// The terminal summary is shown whatever UPDATE_CONFIG is; host and port summaries
        		// only when it is true.
        		if(PrefsUtil.getTerminal(preference.getContext()) != null){
        			// Keeps the view drawn normally even if the preference is disabled, so the
        			// value stays readable.
        			preference.setShouldDisableView(false);
        			preference.setSummary(PrefsUtil.getTerminal(preference.getContext()));
        		}
        	}else if(BuildConfig.UPDATE_CONFIG && key.equals("key_host")){
        		if(PrefsUtil.getHost(preference.getContext()) != null){
        			preference.setShouldDisableView(false);
        			preference.setSummary(PrefsUtil.getHost(preference.getContext()));
        		}
        	}else if(BuildConfig.UPDATE_CONFIG && key.equals("key_host_porta")){
        		if(PrefsUtil.getPorta(preference.getContext()) != null){
        			preference.setShouldDisableView(false);
        			preference.setSummary(PrefsUtil.getPorta(preference.getContext()));
        		}
        	}
        } else if (key.equals("key_seguranca_token")) {
            String tokenSeguranca = PrefsUtil.getTokenSeguranca(preference.getContext());
            // The token itself is never shown; when one is stored the summary becomes a fixed
            // message, otherwise the summary is left as it is.
            if ((tokenSeguranca != null) && (tokenSeguranca.length() > 0)) {
                String mensagem = preference.getContext().getResources().getString(R.string.libctfclient_token_seguranca_ok);
                sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, mensagem);
            }
        } else if (key.equals("key_versao")) {
            // The summary of these entries comes from a fixed or computed value, not from the
            // preference store.
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, "2.22.4");
        } else if (key.equals("key_android_id")) {
        	sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, DeviceUtil.getDeviceId(preference.getContext()));
        } else if (key.equals("key_versao_ctfclient")) {
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, ControladorConfCTFClient.VERSAO_CLIENT);
        } else {
            // The pinpad choice is disabled when isNative is set.
            if(key.equals("key_pinpad") && isNative) {
                preference.setEnabled(false);
            }
            String valorSalvo = PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(key, "");
            // When nothing has been stored, the summary already on the preference, such as the one
            // from XML or set in onActivityResult, is kept. For example a stored "" with summary
            // "Select" shows "Select".
            if ((valorSalvo.trim().equals("")) && (preference.getSummary() != null)) {
                valorSalvo = preference.getSummary().toString();
            }
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, valorSalvo);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only the fragments listed here may be opened from headers; any other name is refused.
        return PrefsFragment.class.getName().equals(fragmentName)
                || HostPreferenceFragment.class.getName().equals(fragmentName)
                || PinpadPreferenceFragment.class.getName().equals(fragmentName)
                || OutrosPreferenceFragment.class.getName().equals(fragmentName)
                || SegurancaPreferenceFragment.class.getName().equals(fragmentName)
                || RecargaPreferenceFragment.class.getName().equals(fragmentName)
                || SobrePreferenceFragment.class.getName().equals(fragmentName)
                || TerminalPreferenceFragment.class.getName().equals(fragmentName);
    }

    /**
     * Shows the terminal or host preferences, according to the "category"
     * argument.
     */
    public static class PrefsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
           
            // The fragment needs an arguments bundle. A missing "category" or an unknown one
            // leaves the fragment empty.
            String key = getArguments().getString("category");
            if (key != null) {
	            if (key.equals("category_dispositivo")) {
					addPreferencesFromResource(R.xml.pref_terminal);
				} else if (key.equals("category_host")) {
					addPreferencesFromResource(R.xml.pref_host);
				}
            }
        }
    }
    
    /**
     * This fragment shows host preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    public static class HostPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_host);

            // Bind the summaries of the preferences to their values.
            bindPreferenceSummaryToValue(findPreference("key_host"));
            bindPreferenceSummaryToValue(findPreference("key_host_porta"));
            bindPreferenceSummaryToValue(findPreference("key_host_protocolo"));
        }
    }

    /**
     * This fragment shows pinpad preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    public static class PinpadPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_pinpad);

            // Bind the summaries of the preferences to their values.
            bindPreferenceSummaryToValue(findPreference("key_pinpad_habilitado"));
            // Stored in the shared static field before configuration so onActivityResult can
            // refresh it.
            preferencePinpad = findPreference("key_pinpad");

            // The click starts the pinpad screen from the hosting activity, so the result goes to
            // that activity's onActivityResult.
            configActivityPinpad(this.getActivity(), preferencePinpad);
            bindPreferenceSummaryToValue(preferencePinpad);

            bindPreferenceSummaryToValue(findPreference("key_pinpad_prompt"));
        }
    }

    /**
     * This fragment shows the other preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    public static class OutrosPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_outros);

            // Bind the summaries of the preferences to their values.

            bindPreferenceSummaryToValue(findPreference("key_compra_saque"));

            bindPreferenceSummaryToValue(findPreference("key_permite_digitacao"));

            bindPreferenceSummaryToValue(findPreference("key_split_pagamento"));

            bindPreferenceSummaryToValue(findPreference("key_timeout"));
        }
    }

    /**
     * This fragment shows security preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    public static class SegurancaPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_seguranca);

            // Bind the summaries of the preferences to their values.
            bindPreferenceSummaryToValue(findPreference("key_seguranca_cancelamento"));
            bindPreferenceSummaryToValue(findPreference("key_seguranca_recarga"));
        }
    }

    /**
     * This fragment shows recharge preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    public static class RecargaPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_recarga);

            // Bind the summaries of the preferences to their values.

            bindPreferenceSummaryToValue(findPreference("key_recarga_pinpad"));
            bindPreferenceSummaryToValue(findPreference("key_recarga_confirma"));
            bindPreferenceSummaryToValue(findPreference("key_recarga_gerenciar_pagto"));

            bindPreferenceSummaryToValue(findPreference("key_recarga_pagto_dinheiro"));
            bindPreferenceSummaryToValue(findPreference("key_recarga_pagto_debito"));
            bindPreferenceSummaryToValue(findPreference("key_recarga_pagto_credito"));
        }
    }

    /**
     * This fragment shows the "about" preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    public static class SobrePreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_sobre);

            // Bind the summaries of the preferences to their values.
            bindPreferenceSummaryToValue(findPreference("key_versao"));
            bindPreferenceSummaryToValue(findPreference("key_versao_ctfclient"));
            bindPreferenceSummaryToValue(findPreference("key_sair"));
            sair(getActivity(), findPreference("key_sair"));
        }
    }

    public static class TerminalPreferenceFragment extends PreferenceFragment {
    	@Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_terminal);

            bindPreferenceSummaryToValue(findPreference("key_terminal"));
        }
    }
}
