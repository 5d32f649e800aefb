package br.com.minonia.model;

import br.com.minonia.model.constants.MotiveCvv;

import com.fensaro.ctfclient.info.tiposgerais.ChaveString;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe usada para passar para as outras camadas o código CVV e o motivo
 * informados pelo portador do cartão.
 */
public class CodigoCvv extends ChaveString
{
	/**
	 * Motivo informado para o CVV.
	 */
	private MotiveCvv motiveCvv;

	/**
	 * Creates a code with an empty value, so only the reason is sent.
	 */
	protected CodigoCvv(MotiveCvv motiveCvv)
	{
		super("");
		this.motiveCvv = motiveCvv;
	}

	protected CodigoCvv(MotiveCvv motiveCvv, String codCvv)
	{
		super(codCvv);
		this.motiveCvv = motiveCvv;
	}

	/**
	 * @return the motivo
	 */
	public int getMotivo()
	{
		return motiveCvv.getValue();
	}

	public String getValString()
	{
		// The reason value comes first, followed by the code when it is not blank, e.g. reason
		// value 1 with "123" gives "1123".
		return motiveCvv.getValue()
				+ (!StringUtils.isBlank(getValor()) ? getValor() : "");
	}

	/**
	 * 
	 * @return {@code true} caso o texto formado pelo motivo e pelo valor
	 *         esteja vazio
	 */
	public boolean isBlank()
	{
		// Because the reason value is always prepended, this is true only if that prefix itself is
		// blank.
		return StringUtils.isBlank(getValString());
	}

	/**
	 * @param motiveCvv
	 *            the motivo to set
	 */
	public void setMotivo(MotiveCvv motiveCvv)
	{
		this.motiveCvv = motiveCvv;
	}
}
