/*
 * Entry point that sets up logging and the file device work directory once at construction, then
 * hands out one lazily created MinoniaConfiguration and builds Intents for the configuration and
 * login screens. The login builders point at LoginActivity by class reference, and the MultiEC
 * variant adds the MULTI_EC extra.
 */
package br.com.minonia.mobile.libctfclient.sdk;

import android.content.Context;
import android.content.Intent;

import br.com.minonia.libctfclient.config.logger.LogBackContext;
import br.com.minonia.libctfclient.device.FileDevice;
import br.com.minonia.libctfclient.ui.ConfiguracaoActivity;
import br.com.minonia.libctfclient.ui.LoginActivity;

public class MinoniaSDK {

	private MinoniaConfiguration configuration;

	/**
	 * Contexto da aplicação
	 */
    private Context mContext;

	/**
	 * Construtor padrão, recebe como parâmetro uma instância de {@link Context}
	 *
	 * @param aContext
	 *            instância de Context
	 */
	public MinoniaSDK(Context aContext) {
		// Runs first, before any SDK object is created, so loggers taken from LogBackContext
		// afterwards, such as the "SDK" logger in BaseConfiguration, come from this context.
		LogBackContext.Companion.getInstance().initLoggerContext();
		// The work directory gets the application context, while mContext below keeps the context
		// the caller passed.
		FileDevice.INSTANCE.setDefaultWorkdir(aContext.getApplicationContext());
		mContext = aContext;
	}

	/**
	 * Adquire o objeto com as configurações do SDK.
	 * @return de MinoniaConfiguration
	 */
	public MinoniaConfiguration getConfiguration() {
	    // Created on first use and reused afterwards, so every call on this SDK instance returns
	    // the same object, which is bound to mContext.
	    if(configuration == null) {
	        configuration = new MinoniaConfiguration(mContext);
        }

		return configuration;
	}

	/**
	 * Retorna um Intent que serve para exibir a tela de configuração padrão
	 * 
	 * @return Intent
	 */
	@Deprecated
	public Intent createDefaultConfigurationIntent() {
		// Builds the same Intent as BaseConfiguration.createDefaultIntent.
		Intent lIntent = new Intent();
		lIntent.setClass(mContext, ConfiguracaoActivity.class);
		return lIntent;
	}

	/**
	 * Retorna um Intent que serve para exibir a tela de Login padrão
	 * 
	 * @return Intent
	 */
	public Intent createDefaultLoginIntent() {
		Intent lIntent = new Intent();
		// Uses a class reference, unlike MinoniaAuth, which names the same activity by string.
		lIntent.setClass(mContext, LoginActivity.class);
		return lIntent;
	}
	
	/**
	 * Retorna um Intent que serve para exibir a tela de Login padrão, com Multi ECs
	 * 
	 * @return Intent
	 */
	public Intent createDefaultLoginMultiECIntent() {
		Intent lIntent = new Intent();
		// Sets the same MULTI_EC extra as MinoniaAuth.createDefaultLoginMultiECIntent.
		lIntent.putExtra("MULTI_EC", true);
		lIntent.setClass(mContext, LoginActivity.class);
		return lIntent;
	}

}
