/*
 * Holds a menu to display: title lines, items in insertion order, an optional timeout, a default
 * option kept as text, and a boolean flag read through isHabilitaItemFinalizador.
 */
package com.fensaro.ctfclient.tools.devices.display;

import java.util.ArrayList;
import java.util.List;

public class LayoutMenu {

	/**
	 * Null after the no-argument constructor, an empty array after the boolean-only one, and a
	 * one-element array when a single string is given.
	 */
	private String[] titulo = null;
	/**
	 * Boxed so that null can mean no timeout was set.
	 */
	private Long timeout;
	private String opcaoPadrao;
	private final List<ItemMenu> itens = new ArrayList<ItemMenu>();
	private boolean habilitaItemFinalizador;

	public LayoutMenu() {
	}
	
	public LayoutMenu (String[] titulo, boolean habilitaItemFinalizador) {
		setTitulo(titulo);
		this.habilitaItemFinalizador = habilitaItemFinalizador;
	}

	public LayoutMenu (String titulo) {
		setTitulo(new String[]{titulo});
	}

	public LayoutMenu (String titulo, boolean habilitaItemFinalizador) {
		this.titulo = new String[]{titulo};
		this.habilitaItemFinalizador = habilitaItemFinalizador;
	}

	public LayoutMenu (boolean habilitaItemFinalizador) {
		this.titulo = new String[0];
		this.habilitaItemFinalizador = habilitaItemFinalizador;
	}

	public void addItem(ItemMenu item) {
		itens.add(item);
	}

	/**
	 * Returns the live list, so callers can add items through it.
	 */
	public List<ItemMenu> getItens() {
		return itens;
	}

	public String getOpcaoPadrao() {
		return opcaoPadrao;
	}

	public Long getTimeout() {
		return timeout;
	}

	public String[] getTitulo() {
		return titulo;
	}

	public void setOpcaoPadrao(String opcaoPadrao) {
		this.opcaoPadrao = opcaoPadrao;
	}

	public void setTimeout(Long timeout) {
		this.timeout = timeout;
	}

	public boolean isHabilitaItemFinalizador() {
		return habilitaItemFinalizador;
	}

	public void setHabilitaItemFinalizador(boolean habilitaItemFinalizador) {
		this.habilitaItemFinalizador = habilitaItemFinalizador;
	}

	public void setTitulo(String[] titulo) {
		this.titulo = titulo;
	}
}
