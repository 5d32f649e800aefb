/*
 * Static factories for CodigoCvv, one per MotiveCvv case; only buildPresent carries a code, the
 * others pass an empty one.
 */
package br.com.minonia.model;

import br.com.minonia.model.constants.MotiveCvv;

public class CodingCvvBuilder
{
	public static CodigoCvv buildNonExistant()
	{
		return new CodigoCvv(MotiveCvv.INSISTENT);
	}

	public static CodigoCvv buildIlegible()
	{
		return new CodigoCvv(MotiveCvv.ILLEGIBLE);
	}

	public static CodigoCvv buildPresent(String valCvv)
	{
		return new CodigoCvv(MotiveCvv.PRESENT, valCvv);
	}
}
