/*
 * A menu line that may carry the key which selects it; without a column it uses column 2.
 */
package com.fensaro.ctfclient.tools.devices.display;

public class ItemMenu extends Linha {
	/**
	 * Stays null when the item is built without a key.
	 */
	private String teclaFinalizadora = null;

	public ItemMenu(String texto, int coluna) {
		super(texto, coluna);
	}

	public ItemMenu(String texto) {
		this(texto, 2);
	}

	public ItemMenu(String texto, String teclaFinalizadora, int coluna) {
		this(texto, coluna);
		this.teclaFinalizadora = teclaFinalizadora;
	}

	public ItemMenu(String texto, String teclaFinalizadora) {
		this(texto, teclaFinalizadora, 2);
	}

	public String getTeclaFinalizadora() {
		return teclaFinalizadora;
	}
}
