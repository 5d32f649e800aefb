/*
 * Collects phone-credit purchase data in a mutable bean and renders part of it as one message
 * string through getMensagem, whose layout depends on versaoLayout. Values come from the
 * seven-argument constructor or from setters, and getMensagem reads them at call time, so it must
 * run after they are filled. The two boolean flags are kept for callers and take no part in the
 * message.
 */
package com.fensaro.ctfclient.apitef.model;

import com.fensaro.ctfclient.tools.util.StringUtil;

public class DadosTelefone implements FormataMensagem {
	private String codigoOperadoraTelefonia;

	private String ddd;

	private String telefone;

	/**
	 * capturaDigitoVerificador and telefoneConfirmado start false, neither constructor sets them,
	 * and only their setters change them.
	 */
	private boolean capturaDigitoVerificador;

	private boolean telefoneConfirmado;

	private int digitoVerificadortelefone;

	private String codigoUsuarioPdv;

	private int tipoCreditoCompra;

	private int versaoLayout;

	/**
	 * Leaves the Strings null and the numbers zero, so versaoLayout is 0 and getMensagem takes the
	 * non-3 branch until setVersaoLayout is called.
	 */
	public DadosTelefone()
	{
		super();
	}

	public DadosTelefone(String codigoOperadoraTelefonia, String ddd, String telefone, int digitoVerificadortelefone, String codigoUsuarioPdv, int tipoCreditoCompra, int versaoLayout)
	{
		super();
		this.codigoOperadoraTelefonia = codigoOperadoraTelefonia;
		this.ddd = ddd;
		this.telefone = telefone;
		this.digitoVerificadortelefone = digitoVerificadortelefone;
		this.codigoUsuarioPdv = codigoUsuarioPdv;
		this.tipoCreditoCompra = tipoCreditoCompra;
		this.versaoLayout = versaoLayout;
	}

	@Override
	public String getMensagem()
	{
		String msg;

		// Only layout 3 gives ddd and telefone a length prefix, so they can vary in length. Any
		// other value, including 0, uses fixed widths 3 and 8.
		if (getVersaoLayout() == 3)
		{
			// getDdd() and getTelefone() are dereferenced for length(), so both must be non-null
			// here or a NullPointerException is thrown. Only the authorizer code and the PDV user
			// code fall back to an empty string when null. For example, ddd "11" writes
			// String.valueOf(2), given width 2, followed by "11".
			msg = StringUtil.completeStringCHAR(getCodigoAutorizadora() != null ? getCodigoAutorizadora() : "", 2) + StringUtil.completeStringZERO(String.valueOf(getDdd().length()), 2) + getDdd() + StringUtil.completeStringZERO(String.valueOf(getTelefone().length()), 2) + getTelefone() + StringUtil.completeNumberZERO(getDigitoVerificadortelefone(), 2) + StringUtil.completeStringCHAR(getCodigoUsuarioPdv() != null ? getCodigoUsuarioPdv() : "", 10) + StringUtil.completeNumberZERO(getTipoCreditoCompra(), 2);
		}
		else
		{
			// Uses the same field order as layout 3: authorizer code (2), ddd, telefone, check
			// digit (2), PDV user code (10) and credit type (2). Here ddd and telefone pass
			// through completeStringZERO with widths 3 and 8 and have no length prefix.
			msg = StringUtil.completeStringCHAR(getCodigoAutorizadora() != null ? getCodigoAutorizadora() : "", 2) + StringUtil.completeStringZERO(getDdd(), 3) + StringUtil.completeStringZERO(getTelefone(), 8) + StringUtil.completeNumberZERO(getDigitoVerificadortelefone(), 2) + StringUtil.completeStringCHAR(getCodigoUsuarioPdv() != null ? getCodigoUsuarioPdv() : "", 10) + StringUtil.completeNumberZERO(getTipoCreditoCompra(), 2);
		}
		return msg;
	}

	/**
	 * @return the codigoAutorizadora
	 */
	public String getCodigoAutorizadora()
	{
		// Both this getter and setCodigoAutorizadora work on the codigoOperadoraTelefonia field,
		// which the constructor fills from its first argument.
		return codigoOperadoraTelefonia;
	}

	/**
	 * @return the codigoUsuarioPdv
	 */
	public String getCodigoUsuarioPdv()
	{
		return codigoUsuarioPdv;
	}

	/**
	 * @return the ddd
	 */
	public String getDdd()
	{
		return ddd;
	}

	/**
	 * @return the digitoVerificadortelefone
	 */
	public int getDigitoVerificadortelefone()
	{
		return digitoVerificadortelefone;
	}

	/**
	 * @return the telefone
	 */
	public String getTelefone()
	{
		return telefone;
	}

	/**
	 * @return the tipoCreditoCompra
	 */
	public int getTipoCreditoCompra()
	{
		return tipoCreditoCompra;
	}

	/**
	 * @return the versaoLayout
	 */
	public int getVersaoLayout()
	{
		return versaoLayout;
	}

	/**
	 * @return the capturaDigitoVerificador
	 */
	public boolean isCapturaDigitoVerificador()
	{
		return capturaDigitoVerificador;
	}

	/**
	 * @return the telefoneConfirmado
	 */
	public boolean isTelefoneConfirmado()
	{
		return telefoneConfirmado;
	}

	/**
	 * @param capturaDigitoVerificador the capturaDigitoVerificador to set
	 */
	public void setCapturaDigitoVerificador(boolean capturaDigitoVerificador)
	{
		this.capturaDigitoVerificador = capturaDigitoVerificador;
	}

	/**
	 * @param codigoOperadoraTelefonia the codigoOperadoraTelefonia to
	 * set
	 */
	public void setCodigoAutorizadora(String codigoOperadoraTelefonia)
	{
		this.codigoOperadoraTelefonia = codigoOperadoraTelefonia;
	}

	/**
	 * @param codigoUsuarioPdv the codigoUsuarioPdv to set
	 */
	public void setCodigoUsuarioPdv(String codigoUsuarioPdv)
	{
		this.codigoUsuarioPdv = codigoUsuarioPdv;
	}

	/**
	 * @param ddd the ddd to set
	 */
	public void setDdd(String ddd)
	{
		this.ddd = ddd;
	}

	/**
	 * @param digitoVerificadortelefone the digitoVerificadortelefone to set
	 */
	public void setDigitoVerificadortelefone(int digitoVerificadortelefone)
	{
		this.digitoVerificadortelefone = digitoVerificadortelefone;
	}

	/**
	 * @param telefone the telefone to set
	 */
	public void setTelefone(String telefone)
	{
		this.telefone = telefone;
	}

	/**
	 * @param telefoneConfirmado the telefoneConfirmado to set
	 */
	public void setTelefoneConfirmado(boolean telefoneConfirmado)
	{
		this.telefoneConfirmado = telefoneConfirmado;
	}

	/**
	 * @param tipoCreditoCompra the tipoCreditoCompra to set
	 */
	public void setTipoCreditoCompra(int tipoCreditoCompra)
	{
		this.tipoCreditoCompra = tipoCreditoCompra;
	}

	/**
	 * @param versaoLayout the versaoLayout to set
	 */
	public void setVersaoLayout(int versaoLayout)
	{
		this.versaoLayout = versaoLayout;
	}
}
