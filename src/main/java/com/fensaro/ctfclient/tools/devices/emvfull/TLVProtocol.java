/*
 * Finds a tag's value in a BER-TLV block kept in memory. The constructor turns each char into one
 * byte, and getTLVData runs busca over the whole block. busca reads the tag, length and value in
 * turn, compares the tag through mesmaTag, and calls itself on the value range of constructed
 * tags.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

/**
 * Leitura de um bloco BER-TLV (dados EMV), recebido como caracteres de 0 a 255 (um byte cada).
 * Tags construidas (bit 0x20 do primeiro byte) sao percorridas por dentro.
 */
public class TLVProtocol {

	private final byte[] dados;

	public TLVProtocol(char[] dados) {
		this.dados = new byte[dados.length];
		for (int i = 0; i < dados.length; i++) {
			// Any char above 255 loses its high bits in this cast.
			this.dados[i] = (byte) dados[i];
		}
	}

	/**
	 * Valor da primeira ocorrencia da tag (os bytes da tag como caracteres), ou null se ela nao
	 * estiver no bloco ou o bloco estiver truncado.
	 */
	public byte[] getTLVData(char[] tag) {
		return busca(tag, 0, dados.length);
	}

	private byte[] busca(char[] tag, int inicio, int fim) {
		int pos = inicio;
		while (pos < fim) {
			int inicioTag = pos;
			boolean construida = (dados[pos] & 0x20) != 0;
			// Low five bits of 0x1F mean more tag bytes follow, each with bit 0x80 set except the
			// last; for bytes 9F 26 the loop stops at 26 and pos moves past it.
			if ((dados[pos++] & 0x1F) == 0x1F) {
				while (pos < fim && (dados[pos] & 0x80) != 0) {
					pos++;
				}
				pos++;
			}
			if (pos >= fim) {
				return null;
			}
			int fimTag = pos;
			int tamanho = dados[pos++] & 0xFF;
			// Long form: for 82 01 2C, the two length bytes give 0x012C = 300.
			if (tamanho > 0x80) {
				int bytes = tamanho & 0x7F;
				tamanho = 0;
				for (int i = 0; i < bytes && pos < fim; i++) {
					tamanho = (tamanho << 8) | (dados[pos++] & 0xFF);
				}
			}
			if (pos + tamanho > fim) {
				return null;
			}
			if (mesmaTag(tag, inicioTag, fimTag)) {
				byte[] valor = new byte[tamanho];
				System.arraycopy(dados, pos, valor, 0, tamanho);
				return valor;
			}
			// A match inside a constructed value is returned before any later sibling is examined.
			if (construida) {
				byte[] valor = busca(tag, pos, pos + tamanho);
				if (valor != null) {
					return valor;
				}
			}
			pos += tamanho;
		}
		return null;
	}

	private boolean mesmaTag(char[] tag, int inicioTag, int fimTag) {
		if (tag.length != fimTag - inicioTag) {
			return false;
		}
		for (int i = 0; i < tag.length; i++) {
			if ((dados[inicioTag + i] & 0xFF) != (tag[i] & 0xFF)) {
				return false;
			}
		}
		return true;
	}
}
