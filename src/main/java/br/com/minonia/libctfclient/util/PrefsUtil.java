/*
 * Wraps Android SharedPreferences for the library's settings, which are split across two stores: a
 * private file named by PREF_LIB_CTFCLIENT and the app's default preferences. Each getter and
 * setter pair reaches its store through the two getSharedPreferences helpers. Some pairs, such as
 * host, port, protocol, terminal and the pinpad enabled and Bluetooth flags, choose the store on
 * every call by Utils.isStandalone(). As shown, that method returns false, which sends them to the
 * private file. Setters write with apply(), so readers see the new value at once while the disk
 * write finishes in the background. reset() empties both stores.
 */
package br.com.minonia.libctfclient.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.minonia.mobile.libctfclient.sdk.MinoniaMerchantMultiEC;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * PreferenceManager in android.preference is deprecated, and the default store is reached only
 * through it, so the warning is suppressed for the whole class.
 */
@SuppressWarnings("deprecation")
public final class PrefsUtil {

    /**
     * Name of the private preferences file. Passing it to getSharedPreferences(context, nome) also
     * serves as the switch that selects that file.
     */
    private static final String PREF_LIB_CTFCLIENT = "pref_libctfclient";
	/**
	 * Each KEY_ literal is the name a value is saved under on disk. Renaming one leaves values
	 * saved under the old name unreadable.
	 */
	public static final String KEY_LOGIN = "key_login";
    public static final String KEY_PASSWORD = "key_password";
	public static final String KEY_CNPJ = "key_cnpj";
	public static final String KEY_HOST = "key_host";
	public static final String KEY_HOST_PROTOCOLO = "key_host_protocolo";
	public static final String KEY_HOST_PORTA = "key_host_porta";
	public static final String KEY_TERMINAL = "key_terminal";
	public static final String KEY_TIMEOUT = "key_timeout";
	public static final String KEY_SAIR = "key_sair";
	public static final String KEY_VERSAO = "key_versao";
	public static final String KEY_VERSAO_CTFCLIENT = "key_versao_ctfclient";
	public static final String KEY_TOKEN_TERMINAL = "key_token_terminal";
    public static final String KEY_AID = "key_android_id";
	public static final String KEY_PINPAD = "key_pinpad";
	public static final String KEY_PINPAD_BLUETOOH = "key_pinpad_bluetooth";
	public static final String KEY_PINPAD_MAC_ADDRESS = "key_pinpad_mac_address";
	public static final String KEY_PINPAD_USB = "key_pinpad_USB";
	public static final String KEY_PINPAD_PROMPT = "key_pinpad_prompt";
	public static final String KEY_PINPAD_HABILITADO = "key_pinpad_habilitado";
	public static final String KEY_PERMITE_DIGITACAO = "key_permite_digitacao";
	public static final String KEY_SEGURANCA_TOKEN = "key_seguranca_token";
	public static final String KEY_SEGURANCA_CANCELAMENTO = "key_seguranca_cancelamento";
	public static final String KEY_SEGURANCA_RECARGA = "key_seguranca_recarga";
	public static final String KEY_COMPRA_SAQUE = "key_compra_saque";
	public static final String KEY_RECARGA_PINPAD = "key_recarga_pinpad";
	public static final String KEY_RECARGA_CONFIRMA = "key_recarga_confirma";
	public static final String KEY_RECARGA_GERENCIAR_PAGTO = "key_recarga_gerenciar_pagto";
	public static final String KEY_RECARGA_PAGTO_DINHEIRO = "key_recarga_pagto_dinheiro";
	public static final String KEY_RECARGA_PAGTO_CREDITO = "key_recarga_pagto_credito";
	public static final String KEY_RECARGA_PAGTO_DEBITO = "key_recarga_pagto_debito";


    public static final String KEY_PAGAMENTO_PARCIAL = "key_pagamento_parcial";
    public static final String KEY_LOGS_IN_FILE = "key_logs_in_file";
    public static final String KEY_CERTIFICADO_MD5 = "key_certificado_md5";
    public static final String KEY_CERTIFICADO = "key_certificado";
    public static final String KEY_UPDATE_CONFIG = "key_update_config";
    public static final String KEY_PERMITE_SPLIT_PAGAMENTO = "key_split_pagamento";

    public static final String KEY_TIPO_INTEGRACAO = "key_tipo_integracao";
    public static final String KEY_AMBIENTE = "key_ambiente";
    public static final String KEY_IS_CANCELATION = "key_is_cancelation";
    public static final String KEY_GRUPO_MULTIEC = "key_grupo_multiec";
    public static final String KEY_STORE_LIST_MULTIEC = "key_store_list_multiec";

    /**
     * Clears the private file with apply() and the default store with commit(). commit() blocks
     * until its write is done and apply() does not, so only the default store is certain to be
     * empty on disk when reset returns.
     */
    public static void reset(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context, PREF_LIB_CTFCLIENT).edit();
        editor.clear();
        editor.apply();

        // Reuses the variable for a second editor. The first editor has already applied its clear.
        editor = getSharedPreferences(context).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Shorthand for the default store: the null name is what routes getSharedPreferences(context,
     * nome) to PreferenceManager.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, null);
    }

    /**
     * null gives the default store, and any non-null nome opens the PREF_LIB_CTFCLIENT file in
     * MODE_PRIVATE. The text of nome is only tested for null, so passing a different name still
     * opens the same file.
     */
    private static SharedPreferences getSharedPreferences(Context context, String nome) {
        String nomePacote = context.getApplicationInfo().packageName;

        return nome == null
                ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(PREF_LIB_CTFCLIENT, Context.MODE_PRIVATE);
    }

    /**
     * False when the flag has never been written.
     */
    public static boolean getUpdateConfig(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getBoolean(KEY_UPDATE_CONFIG, false);
    }

    public static void setUpdateConfig(Context context, boolean value) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        preferences
                .edit()
                .putBoolean(KEY_UPDATE_CONFIG, value)
                .apply();
    }

	/**
	 * Reads from whichever store Utils.isStandalone() selects. setTerminal makes the same choice,
	 * and the two must stay matched or a value written to one store will not be found in the
	 * other.
	 */
	public static String getTerminal(Context context) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
		return preferences
				.getString(KEY_TERMINAL, null);
	}

	/**
	 * Passing null removes the key from the store, so getTerminal returns null again.
	 */
	public static void setTerminal(Context context, String value) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        preferences
                .edit()
                .putString(KEY_TERMINAL, value)
                .apply();
	}

    /**
     * Returns null until setGrupoMultiEc has stored a value.
     */
    public static String getGrupoMultiEc(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getString(KEY_GRUPO_MULTIEC, null);
    }

    public static void setGrupoMultiEc(Context context, String value) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        preferences
                .edit()
                .putString(KEY_GRUPO_MULTIEC, value)
                .apply();
    }

    /**
     * Serializes the whole list to one JSON string with Gson and replaces any earlier list.
     * getStoreListMultiEc parses it back with a matching TypeToken type.
     */
    public static void setStoreListMultiEc(Context context, ArrayList<MinoniaMerchantMultiEC> value) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        Gson gson = new Gson();
        String json = gson.toJson(value);
        preferences
                .edit()
                .putString(KEY_STORE_LIST_MULTIEC, json)
                .apply();
    }

    /**
     * Returns null when nothing was stored, since Gson returns null for null input. The TypeToken
     * keeps the element type, so items come back as MinoniaMerchantMultiEC and not as generic maps.
     * Malformed JSON makes Gson throw.
     */
    public static ArrayList<MinoniaMerchantMultiEC> getStoreListMultiEc(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        Gson gson = new Gson();
        String json = preferences.getString(KEY_STORE_LIST_MULTIEC, null);
        Type type = new TypeToken<ArrayList<MinoniaMerchantMultiEC>>(){}.getType();
        return gson.fromJson(json, type);
    }

	/**
	 * Login is kept only in the private file, whatever Utils.isStandalone() returns, and reads as
	 * null when never set.
	 */
	public static String getLogin(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getString(KEY_LOGIN, null);
	}

    public static void setLogin(Context context, String value) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        preferences
                .edit()
                .putString(KEY_LOGIN, value)
                .apply();
    }

	public static String getCNPJ(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
		return preferences.getString(KEY_CNPJ, null);
	}

    public static void setCNPJ(Context context, String value) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        preferences
                .edit()
                .putString(KEY_CNPJ, value)
                .apply();
    }

    /**
     * Host follows the same store choice as setHost and reads as null when unset.
     */
    public static String getHost(Context context) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        return preferences.getString(KEY_HOST, null);
    }

    public static void setHost(Context context, String value) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        preferences
                .edit()
                .putString(KEY_HOST, value)
                .apply();
    }

    /**
     * Null until setTokenTerminal stores a token.
     */
    public static String getTokenTerminal(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getString(KEY_TOKEN_TERMINAL, null);
    }

    /**
     * The certificate and its MD5 value are stored under separate keys in separate apply() calls.
     * A caller that changes one must update the other itself.
     */
    public static void setCertificado(Context context, String value) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        preferences
                .edit()
                .putString(KEY_CERTIFICADO, value)
                .apply();
    }

    public static String getCertificado(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getString(KEY_CERTIFICADO, null);
    }

    public static void setCertificadoMD5(Context context, String value) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        preferences
                .edit()
                .putString(KEY_CERTIFICADO_MD5, value)
                .apply();
    }

    public static String getCertificadoMD5(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getString(KEY_CERTIFICADO_MD5, null);
    }

	public static void setTokenTerminal(Context context, String value) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
		preferences
				.edit()
				.putString(KEY_TOKEN_TERMINAL, value)
				.apply();
	}

    /**
     * Defaults to the empty string rather than null, so callers can compare the result without a
     * null check.
     */
    public static String getAmbiente(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getString(KEY_AMBIENTE, "");
    }

    public static void setAmbiente(Context context, String value) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        preferences
                .edit()
                .putString(KEY_AMBIENTE, value)
                .apply();
    }

    /**
     * False when the flag has never been written.
     */
    public static boolean getIsCancelation(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getBoolean(KEY_IS_CANCELATION, false);
    }

    public static void setIsCancelation(Context context, boolean value) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        preferences
                .edit()
                .putBoolean(KEY_IS_CANCELATION, value)
                .apply();
    }

    /**
     * The port is kept as a String, not an int, and reads as null when unset.
     */
    public static String getPorta(Context context) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        return preferences.getString(KEY_HOST_PORTA, null);
    }

    public static void setPorta(Context context, String value) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        preferences
                .edit()
                .putString(KEY_HOST_PORTA, value)
                .apply();
    }

    /**
     * Returns "TCP" only when the key is absent. A stored empty string is returned as is.
     */
    public static String getProtocolo(Context context) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        return preferences.getString(KEY_HOST_PROTOCOLO, "TCP");
    }

    public static void setProtocolo(Context context, String value) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        preferences
                .edit()
                .putString(KEY_HOST_PROTOCOLO, value)
                .apply();
    }

    /**
     * Tests whether the key exists, not its value. It returns false while KEY_PINPAD_HABILITADO
     * has never been written to the selected store, even though isPinPadHabilitado then reports
     * true. After reset() it returns false again.
     */
    public static boolean isConfiguracaoPinpad(Context context) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        return preferences.contains(KEY_PINPAD_HABILITADO);
    }

    /**
     * Defaults to true, so a store where the flag was never set reports the pinpad as enabled.
     */
    public static boolean isPinPadHabilitado(Context context) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        return preferences.getBoolean(KEY_PINPAD_HABILITADO, true);
    }

    public static void setPinPadHabilitado(Context context, boolean value) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        preferences
                .edit()
                .putBoolean(KEY_PINPAD_HABILITADO, value)
                .apply();
    }

    /**
     * Defaults to false. Shares the isStandalone-based store choice with setPinPadBluetooth.
     */
    public static boolean isPinPadBluetooth(Context context) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        return preferences.getBoolean(KEY_PINPAD_BLUETOOH, false);
    }

    public static void setPinPadBluetooth(Context context, boolean value) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        preferences
                .edit()
                .putBoolean(KEY_PINPAD_BLUETOOH, value)
                .apply();
    }

    /**
     * The prompt text, pinpad identifier, MAC address and USB flag always use the default store.
     * The enabled and Bluetooth flags instead follow Utils.isStandalone(). When no prompt has been
     * stored, a fixed default text is returned.
     */
    public static String getPromptPinPad(Context context) {
		return getSharedPreferences(context)
				.getString(KEY_PINPAD_PROMPT, "Minonia");
	}

	public static void setPromptPinPad(Context context, String value) {
		getSharedPreferences(context)
				.edit()
				.putString(KEY_PINPAD_PROMPT, value)
				.apply();
	}

	/**
	 * Empty string when no pinpad has been chosen.
	 */
	public static String getPinPad(Context context) {
		return getSharedPreferences(context)
				.getString(KEY_PINPAD, "");
	}

	public static void setPinPad(Context context, String value) {
		getSharedPreferences(context)
				.edit()
				.putString(KEY_PINPAD, value)
				.apply();
	}

	public static void setMacAddressPinPad(Context context, String value) {
		getSharedPreferences(context)
				.edit()
				.putString(KEY_PINPAD_MAC_ADDRESS, value)
				.apply();
	}

	/**
	 * Empty string, not null, when no address has been stored.
	 */
	public static String getMacAddressPinPad(Context context) {
		return getSharedPreferences(context)
				.getString(KEY_PINPAD_MAC_ADDRESS, "");
	}

	/**
	 * Defaults to false and is read from the default store.
	 */
	public static boolean isPinPadUSB(Context context) {
		return getSharedPreferences(context)
				.getBoolean(KEY_PINPAD_USB, false);
	}

	public static void setPinPadUSB(Context context, boolean value) {
		getSharedPreferences(context)
				.edit()
				.putBoolean(KEY_PINPAD_USB, value)
				.apply();
	}

    /**
     * Defaults to false and is kept in the default store, not the private file.
     */
    public static boolean getIsLogsSavedToFiles(Context context) {
        return getSharedPreferences(context)
                .getBoolean(KEY_LOGS_IN_FILE, false);
    }

    public static void setSaveLogsToFiles(Context context, boolean value) {
        getSharedPreferences(context)
                .edit()
                .putBoolean(KEY_LOGS_IN_FILE, value)
                .apply();
    }

	/**
	 * Manual entry defaults to false in the store chosen by Utils.isStandalone().
	 */
	public static boolean isPermiteDigitacao(Context context) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
		return preferences.getBoolean(KEY_PERMITE_DIGITACAO, false);
	}

	public static void setPermiteDigitacao(Context context, boolean value) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
		preferences
				.edit()
				.putBoolean(KEY_PERMITE_DIGITACAO, value)
				.apply();
	}

    /**
     * Split payment defaults to false in the store chosen by Utils.isStandalone().
     */
    public static boolean isPermiteSplit(Context context) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        return preferences.getBoolean(KEY_PERMITE_SPLIT_PAGAMENTO, false);
    }

    public static void setPermiteSplit(Context context, boolean value) {
        SharedPreferences preferences;
        if (Utils.isStandalone()) {
            preferences = getSharedPreferences(context);
        } else {
            preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        }
        preferences
                .edit()
                .putBoolean(KEY_PERMITE_SPLIT_PAGAMENTO, value)
                .apply();
    }

	/**
	 * Null when unset. It lives in the default store, unlike the terminal token in the private
	 * file.
	 */
	public static String getTokenSeguranca(Context context) {
		return getSharedPreferences(context)
				.getString(KEY_SEGURANCA_TOKEN, null);
	}

	public static void setTokenSeguranca(Context context, String value) {
		getSharedPreferences(context)
				.edit()
				.putString(KEY_SEGURANCA_TOKEN, value)
				.apply();
	}

	/**
	 * The number is stored as decimal text, so the default is also turned into text and parsed
	 * back. With nothing stored and valorPadrao 2, getString yields "2" and parseInt returns 2. A
	 * stored value that is not a valid integer makes Integer.parseInt throw NumberFormatException.
	 */
	public static int getPermiteCancelamento(Context context, int valorPadrao) {
		return Integer.parseInt(getSharedPreferences(context)
				.getString(KEY_SEGURANCA_CANCELAMENTO, valorPadrao + ""));
	}

	/**
	 * Writes the int as text to match the parseInt in getPermiteCancelamento.
	 */
	public static void setPermiteCancelamento(Context context, int value) {
		getSharedPreferences(context)
				.edit()
				.putString(KEY_SEGURANCA_CANCELAMENTO, value + "")
				.apply();
	}

	/**
	 * Uses the same text-encoded int scheme as getPermiteCancelamento, under
	 * KEY_SEGURANCA_RECARGA, and throws the same way on a non-numeric stored value.
	 */
	public static int getPermiteRecarga(Context context, int valorPadrao) {
		return Integer.parseInt(getSharedPreferences(context)
				.getString(KEY_SEGURANCA_RECARGA, valorPadrao + ""));
	}

	public static void setPermiteRecarga(Context context, int value) {
		getSharedPreferences(context)
				.edit()
				.putString(KEY_SEGURANCA_RECARGA, value + "")
				.apply();
	}

	/**
	 * Returned as a String with the default "15". Callers must convert it to a number themselves.
	 */
	public static String getTimeOut(Context context) {
		return getSharedPreferences(context)
				.getString(KEY_TIMEOUT, "15");
	}

	/**
	 * Read from the default store. False when absent.
	 */
	public static boolean isCompraSaque(Context context) {
		return getSharedPreferences(context)
				.getBoolean(KEY_COMPRA_SAQUE, false);
	}

    public static boolean isPagamentoParcial(Context context) {
        return getSharedPreferences(context)
                .getBoolean(KEY_PAGAMENTO_PARCIAL, false);
    }

    /**
     * value is unboxed for putBoolean, so it must not be null.
     */
    public static void setPagamentoParcial(Context context, Boolean value) {
        getSharedPreferences(context)
                .edit()
                .putBoolean(KEY_PAGAMENTO_PARCIAL, value)
                .apply();
    }

    /**
     * Null when unset. The overload below lets the caller supply its own fallback.
     */
    public static String getPassword(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getString(KEY_PASSWORD, null);
    }

    /**
     * Returns defaultPassword only when the key is absent. A stored empty string is returned as
     * is.
     */
    public static String getPassword(Context context, String defaultPassword) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getString(KEY_PASSWORD, defaultPassword);
    }

    public static void setPassword(Context context, String value) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        preferences
                .edit()
                .putString(KEY_PASSWORD, value)
                .apply();
    }

	/**
	 * Defaults to true, unlike the payment-method top-up flags below, which default to false.
	 */
	public static boolean isRecargaPinpad(Context context) {
		return getSharedPreferences(context)
				.getBoolean(KEY_RECARGA_PINPAD, true);
	}

	public static void setRecargaPinpad(Context context, boolean valor) {
		getSharedPreferences(context)
				.edit()
				.putBoolean(KEY_RECARGA_PINPAD, valor)
				.apply();
	}

	/**
	 * Defaults to true when never set.
	 */
	public static boolean isConfirmaTelefone(Context context) {
		return getSharedPreferences(context)
				.getBoolean(KEY_RECARGA_CONFIRMA, true);
	}

	public static void setConfirmaTelefone(Context context, boolean valor) {
		getSharedPreferences(context)
				.edit()
				.putBoolean(KEY_RECARGA_CONFIRMA, valor)
				.apply();
	}

	/**
	 * The payment management flag and the cash, credit and debit payment flags that follow all
	 * default to false and live in the default store.
	 */
	public static boolean isGerenciaPagtoRecarga(Context context) {
		return getSharedPreferences(context)
				.getBoolean(KEY_RECARGA_GERENCIAR_PAGTO, false);
	}

	public static void setGerenciaPagtoRecarga(Context context, boolean valor) {
		getSharedPreferences(context)
				.edit()
				.putBoolean(KEY_RECARGA_GERENCIAR_PAGTO, valor)
				.apply();
	}

	public static boolean isRecargaPagtoDinheiro(Context context) {
		return getSharedPreferences(context)
				.getBoolean(KEY_RECARGA_PAGTO_DINHEIRO, false);
	}

	public static void setRecargaPagtoDinheiro(Context context, boolean valor) {
		getSharedPreferences(context)
				.edit()
				.putBoolean(KEY_RECARGA_PAGTO_DINHEIRO, valor)
				.apply();
	}

	public static boolean isRecargaPagtoCredito(Context context) {
		return getSharedPreferences(context)
				.getBoolean(KEY_RECARGA_PAGTO_CREDITO, false);
	}

	public static void setRecargaPagtoCredito(Context context, boolean valor) {
		getSharedPreferences(context)
				.edit()
				.putBoolean(KEY_RECARGA_PAGTO_CREDITO, valor)
				.apply();
	}

	public static boolean isRecargaPagtoDebito(Context context) {
		return getSharedPreferences(context)
				.getBoolean(KEY_RECARGA_PAGTO_DEBITO, false);
	}

	public static void setRecargaPagtoDebito(Context context, boolean valor) {
		getSharedPreferences(context)
				.edit()
				.putBoolean(KEY_RECARGA_PAGTO_DEBITO, valor)
				.apply();
	}

    /**
     * Null when nothing is stored under KEY_VERSAO in the private file.
     */
    public static String getVersao(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getString(KEY_VERSAO, null);
    }

    /**
     * Null when nothing is stored under KEY_VERSAO_CTFCLIENT in the private file.
     */
    public static String getVersaoCTFClient(Context context) {
        SharedPreferences preferences = getSharedPreferences(context, PREF_LIB_CTFCLIENT);
        return preferences.getString(KEY_VERSAO_CTFCLIENT, null);
    }

    /**
     * Defaults to "android" when no integration type has been stored.
     */
    public static String getTipoIntegracao(Context context) {
        return getSharedPreferences(context)
                .getString(KEY_TIPO_INTEGRACAO, "android");
    }

    public static void setTipoIntegracao(Context context, String value) {
        getSharedPreferences(context)
                .edit()
                .putString(KEY_TIPO_INTEGRACAO, value)
                .apply();
    }
}
