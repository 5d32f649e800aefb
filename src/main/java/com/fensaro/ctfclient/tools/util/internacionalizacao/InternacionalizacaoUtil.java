/*
 * Keeps one lazily created shared instance that answers message lookups by delegating to its
 * current Language. That Language starts as a JPanelLanguage and can be replaced with setLanguage,
 * for instance by a DisplayFisicoCSILanguage.
 */
package com.fensaro.ctfclient.tools.util.internacionalizacao;

public class InternacionalizacaoUtil {

	private static InternacionalizacaoUtil internacionalizacaoUtil;
	
	public static InternacionalizacaoUtil getInstance() {
		if (internacionalizacaoUtil == null) {
			internacionalizacaoUtil = new InternacionalizacaoUtil();
		}
		return internacionalizacaoUtil;
	}
	
	public String getMessage(MessageEnum me) {
		return language.getMessage(me);
	}
  
	/**
	 * Every getMessage call reads this field, so a setLanguage call changes all later lookups
	 * through the shared instance.
	 */
	private Language language = new JPanelLanguage();

	private InternacionalizacaoUtil() {
		super();
	}
	
	public Language getLanguage() {
		return language;
	}
	
	public void setLanguage(Language language) {
		this.language = language;
	}
	
}
