/*
 * Describes one screen to show: its lines, which display receives them, an optional image, a delay
 * and whether that delay can be cancelled. Each constructor fills only some of these fields and
 * leaves the rest at their defaults: operator display, zero delay, first line zero, no image, not
 * cancellable.
 */
package com.fensaro.ctfclient.tools.devices.display;

import java.util.ArrayList;
import java.util.List;

public class LayoutDisplay {
    public enum imagens {
        aguarde_pinpad, leitura_cartao, inserir_cartao,  remover_cartao, aguarde_senha, erro_pinpad, aguarde_autorizacao, autorizacao_aprovada, autorizacao_negada
    }
    public static final byte DISPLAY_OPERADOR = 1;
    public static final byte DISPLAY_CLIENTE = 2;
    public static final byte DISPLAY_TODOS = 3;
	long delay = 0;
	int primeiraLinha = 0;
	/**
	 * Held as an int although the target constants are bytes; DISPLAY_TODOS is 3, which equals
	 * operator 1 plus client 2.
	 */
	int tipo = LayoutDisplay.DISPLAY_OPERADOR;
	private imagens imagem = null;
	private List<Linha> linhas = new ArrayList<Linha>();
	private boolean cancelarDelay = false;

	public LayoutDisplay() {
	}
	
	public LayoutDisplay(String texto) {
		linhas.add(new Linha(texto));
	}

	public LayoutDisplay(String texto, long delay) {
		linhas.add(new Linha(texto));
		this.setDelay(delay);
	}

	/**
	 * Keeps the caller's list itself, so later addLinha calls also change that list; given null,
	 * addLinha throws and getLinhas returns null.
	 */
	public LayoutDisplay(List<Linha> linhas) {
		this.linhas = linhas;
	}
	
	public LayoutDisplay(String texto, long delay, int primeiraLinha) {
		this.delay = delay;
		this.primeiraLinha = primeiraLinha;
		linhas.add(new Linha(texto));
	}
	
	public LayoutDisplay(int tipo) {
		this.tipo = tipo;
	}

	public LayoutDisplay(String texto, long delay, boolean cancelarDelay) {
		this (texto, delay);
		this.cancelarDelay = cancelarDelay;		
	}

	public LayoutDisplay(long delay, boolean cancelarDelay) {
		this.cancelarDelay = cancelarDelay;		
		this.delay = delay;
	}
	
	public LayoutDisplay(int tipo, long delay, boolean cancelarDelay) {
		
	}

	public void addLinha(Linha linha) {
		linhas.add(linha);
	}

	public long getDelay() {
		return delay;
	}
	
	public LayoutDisplay.imagens getImagem() {
		return imagem;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Linha> getLinhas() {
		return (linhas);
	}
	
	public int getPrimeiraLinha() {
		return primeiraLinha;
	}

	public int getTipo() {
		return tipo;
	}
	
	public boolean isCancelarDelay() {
		return (cancelarDelay);
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setImagem(LayoutDisplay.imagens imagem) {
		this.imagem = imagem;
	}

	public void setPrimeiraLinha(int primeiraLinha) {
		this.primeiraLinha = primeiraLinha;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
}
