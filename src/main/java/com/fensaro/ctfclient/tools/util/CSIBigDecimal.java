package com.fensaro.ctfclient.tools.util;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Classe de controle para a manipula&ccedil;&atilde;o de valores decimais. <BR>
 * <BR>
 * Classe destinada a servir um objeto desta classe com encapsulamento de
 * opera&ccedil;&otilde;es entre demais classes que necessitam trabalhar com
 * valores decimais.
 * 
 */
public class CSIBigDecimal implements Serializable
{  
	/**
	 * Scale constants give the number of decimal places used for each kind of value, for example 2
	 * for money and 3 for weight and quantity.
	 */
	public static final int COMPRIMENTO = 3;

	public static final int MONETARIO = 2;

	public static final int PERCENTUAL_DUPLO = 4;

	public static final int PERCENTUAL_SIMPLES = 2;

	public static final int PESO = 3;

	public static final int QUANTIDADE = 3;

	/**
	 * Indica utiliza&ccedil;&atilde;o de truncamento de valores.
	 */
	public static final int TRUNCA = 1;

	/**
	 * Indica utiliza&ccedil;&atilde;o de arredondamento de valores.
	 */
	public static final int ARREDONDA = 4;

	/**
	 * Valor de zero.
	 */
	public final static CSIBigDecimal ZERO = new CSIBigDecimal("0");

	/**
	 * Valor de um.
	 */
	public final static CSIBigDecimal UM = new CSIBigDecimal("1");

	/**
	 * Valor de dez.
	 */
	public final static CSIBigDecimal DEZ = new CSIBigDecimal("10");

	/**
	 * Valor de cem.
	 */
	public final static CSIBigDecimal CEM = new CSIBigDecimal("100");

	/**
	 * Indica utiliza&ccedil;&atilde;o da quantidade m&aacute;xima de
	 * decimais.
	 */
	public static final int NAO_ARREDONDA = 7;

	/**
	 * Scale used for divide(divisor, NAO_ARREDONDA) and mod(divisor, NAO_ARREDONDA), so a result
	 * like 1/3 keeps 15 places instead of the dividend's scale.
	 */
	public static final int DECIMAIS_DIVISAO_NAO_ARREDONDA = 15;

	/**
	 * Identificador de serializa&ccedil;&atilde;o.
	 */
	private static final long	serialVersionUID		= 1L;

	/**
	 * Representa&ccedil;&atilde;o interna para utiliza&ccedil;&atilde;o no
	 * objeto desta classe.
	 */
	private String				representacaoInterna;

	/**
	 * Objeto transient obtido a partir da representa&ccedil;&atilde;o interna.
	 */
	private transient BigDecimal		numero					= null;

	/**
	 * M&eacute;todo construtor. Este m&eacute;todo &eacute; privado, no
	 * entanto o fornecimento de um objeto &eacute; feito atrav&eacute;s de um
	 * m&eacute;todo de f&aacute;brica est&aacute;tico.
	 */
	private CSIBigDecimal()
	{}

	/**
	 * M&eacute;todo construtor. Este m&eacute;todo &eacute; p&uacute;blico,
	 * podendo ser acessado pelas opera&ccedil;&otilde;es desta classe. Ser&aacute;
	 * inicializado com um valor long e o n&uacute;mero de casas decimais, que,
	 * logo ser&aacute; escalado.
	 * 
	 * @param l
	 * @param casasDecimais
	 * 
	 */
	public CSIBigDecimal(long l, int casasDecimais) throws java.lang.ArithmeticException
	{
		// A negative scale is rejected here because movePointLeft with a negative count would move
		// the point right.
		if (casasDecimais < 0)
		{
			throw new java.lang.ArithmeticException();
		}
		try
		{
			// The long becomes unscaled digits. For example, (12345, 2) gives 123.45.
			BigDecimal bd = new BigDecimal(l + "");
			bd = bd.movePointLeft(casasDecimais);
			
			Novo_CSIBigDecimal(bd);
		}
		catch (NumberFormatException e)
		{			
		}
	}

	/**
	 * M&eacute;todo construtor. Este m&eacute;todo &eacute; p&uacute;blico,
	 * podendo ser acessado pelas opera&ccedil;&otilde;es desta classe. Ser&aacute;
	 * inicializado com uma string.
	 * 
	 * @param s
	 * @throws NumberFormatException
	 *             apresentado por objetos contendo algum caracter inv&aacute
	 *             cido.
	 */
	public CSIBigDecimal(String s) throws NumberFormatException
	{
		Novo_CSIBigDecimal(new BigDecimal(s));
	}

	/**
	 * M&eacute;todo construtor. Este m&eacute;todo &eacute; p&uacute;blico,
	 * podendo ser acessado pelas opera&ccedil;&otilde;es desta classe. Ser&aacute;
	 * inicializado com uma string, e j&aacute; programado para ser escalado com
	 * a quantidade de casas decimais informadas no segundo par&acirc;metro.
	 * 
	 * @param s
	 * @param casasDecimais
	 * @throws NumberFormatException
	 * @throws ArithmeticException
	 */
	public CSIBigDecimal(String s, int casasDecimais) throws NumberFormatException, ArithmeticException
	{
		BigDecimal bd = new BigDecimal(s);
		if (bd.scale() != casasDecimais)
		{
			// Rounds half up to the requested scale. For example, ("1.005", 2) gives 1.01, and
			// ("1", 2) pads to 1.00.
			bd = bd.setScale(casasDecimais, ARREDONDA);
		}
		Novo_CSIBigDecimal(bd);
	}

	/**
	 * M&eacute;todo construtor. Este m&eacute;todo &eacute; priv&aacute;do,
	 * podendo ser acessado pelas opera&ccedil;&otilde;es desta classe. Ser&aacute;
	 * inicializado com um objeto BigDecimal.
	 * 
	 * @param bd
	 *            objeto BigDecimal a ser armazenado neste objeto.
	 */
	private CSIBigDecimal(BigDecimal bd)
	{
		Novo_CSIBigDecimal(bd);
	}

	/**
	 * Obtem um objeto representando o valor de cem.
	 * 
	 * @return
	 */
	public final static CSIBigDecimal getCem()
	{
		return new CSIBigDecimal("100");
	}

	/**
	 * Obtem um objeto representando o valor de dez.
	 * 
	 * @return
	 */
	public final static CSIBigDecimal getDez()
	{
		return new CSIBigDecimal("10");
	}

	/**
	 * Obtem um objeto representando o valor informado no primeiro parametro,
	 * com escala representada pelo segundo parametro.
	 * 
	 * @param l
	 *            Valor contido no objeto.
	 * @param casasDecimais
	 *            Número máximo de casas decimais.
	 * @return
	 * @throws ArithmeticException
	 */
	public static CSIBigDecimal getInstance(long l, int casasDecimais) throws ArithmeticException
	{
		return new CSIBigDecimal(l, casasDecimais);
	}

	/**
	 * Obtem um objeto representando o valor informado no parametro.
	 * 
	 * @param valor
	 *            Valor contido no objeto.
	 * @return
	 * @throws ArithmeticException
	 */
	public static CSIBigDecimal getInstance(String valor) throws ArithmeticException
	{
		return new CSIBigDecimal(valor);
	}

	/**
	 * Obtem um objeto representando o valor informado no primeiro parametro,
	 * com escala representada pelo segundo parametro.
	 * 
	 * @param s
	 *            Valor contido no objeto.
	 * @param casasDecimais
	 *            Número máximo de casas decimais.
	 * @return
	 * @throws ArithmeticException
	 */
	public static CSIBigDecimal getInstance(String s, int casasDecimais) throws NumberFormatException,
			ArithmeticException
	{
		return new CSIBigDecimal(s, casasDecimais);
	}

	/**
	 * Obtem um objeto representando o valor de um.
	 * 
	 * @return
	 */
	public final static CSIBigDecimal getUm()
	{
		return new CSIBigDecimal("1");
	}

	/**
	 * Obtem um objeto representando o valor de zero.
	 * 
	 * @return
	 */
	public final static CSIBigDecimal getZero()
	{
		return new CSIBigDecimal("0");
	}

	/**
	 * Obtem um objeto representando o valor absoluto do valor contido no
	 * objeto.
	 * 
	 * @return
	 */
	public CSIBigDecimal abs()
	{
		return new CSIBigDecimal(getNumero().abs());
	}

	/**
	 * Efetua a soma do objeto desta classe com o objeto passado como parametro.
	 * 
	 * @param valor
	 *            Objeto a ser somado com o objeto desta classe.
	 * @return Resultado da adi&ccedil;&atilde;o.
	 */
	public CSIBigDecimal add(CSIBigDecimal valor)
	{
		return new CSIBigDecimal(getNumero().add(valor.getNumero()));
	}

	/**
	 * Efetua a divis&atilde;o do objeto desta classe com o objeto passado como
	 * parametro. A quantidade de casas decimais do primeiro objeto ser&aacute;
	 * usada para no resultado.
	 * 
	 * @param divisor
	 *            Objeto a ser usado como divisor.
	 * @return Resultado da divis&atilde;o.
	 * @throws ArithmeticException
	 * @throws IllegalArgumentException
	 * @see CSIBigDecimal#DECIMAIS_DIVISAO_NAO_ARREDONDA
	 */
	public CSIBigDecimal divide(CSIBigDecimal divisor, int tipoconversao) throws ArithmeticException,
			IllegalArgumentException
	{
		int tipoarredonda, numdecimais;
		// The result keeps the dividend's scale, so 10 / 3 gives 3 and 10.00 / 3 gives 3.33. A
		// zero divisor throws ArithmeticException.
		numdecimais = this.getNumero().scale();
		tipoarredonda = tipoconversao;
		if (tipoconversao == NAO_ARREDONDA)
		{
			tipoarredonda = ARREDONDA;
			numdecimais = DECIMAIS_DIVISAO_NAO_ARREDONDA;
		}
		return new CSIBigDecimal(getNumero().divide(divisor.getNumero(), numdecimais, tipoarredonda));

	}

	/**
	 * Efetua a divis&atilde;o do objeto desta classe com o objeto passado como
	 * parametro. A quantidade de casas decimais do resulatdo &eacute;
	 * informado, el&eacute; logo arredondado ou truncado.
	 * 
	 * @param divisor
	 *            Objeto a ser usado como divisor.
	 * @param casasdecimais
	 *            Quantidade de casas decimais para arredondamento ou truncamento
	 *            a ser utilizado.
	 * @param tipoconversao
	 *            Forma a ser efetuado o arredondamento ou truncamento do
	 *            resultado.
	 * @return Resultado da divis&atilde;o.
	 * @throws ArithmeticException
	 * @throws IllegalArgumentException
	 */
	public CSIBigDecimal divide(CSIBigDecimal divisor, int casasdecimais, int tipoconversao) throws ArithmeticException,
			IllegalArgumentException
	{
		int tipoarredonda;
		tipoarredonda = tipoconversao;
		if (tipoconversao == NAO_ARREDONDA)
		{
			tipoarredonda = ARREDONDA;
		}
		return new CSIBigDecimal(getNumero().divide(divisor.getNumero(), casasdecimais, tipoarredonda));
	}

	/**
	 * O valor contido neste objeto &eacute; retornado em um valor double.
	 * 
	 * @return Valor contido neste objeto, no formato double.
	 */
	public double doubleValue()
	{
		return getNumero().doubleValue();
	}

	/**
	 * Faz o teste de igualdade entre o objeto passado no par&acirc;metro e o
	 * objeto desta classe.
	 * 
	 * @param obj
	 *            Objeto a ser testado.
	 * @return Sendo verdadeiro para igualdade e falso para diferente.
	 */
	public boolean equals(CSIBigDecimal obj)
	{
		int ret = getNumero().compareTo(obj.getNumero());
		return (ret == 0) ? true : false;
	}

	public float floatValue()
	{
		return getNumero().floatValue();
	}

	/**
	 * M&eacute;todo GET da representa&ccedil;&atilde;o num&eacute;rica do
	 * objeto desta classe. Ativa o atributo transient caso seja nulo.
	 * 
	 * @return
	 */
	private BigDecimal getNumero()
	{
		// Lazily rebuilds the transient value after deserialization, when only the string is set.
		if (numero == null)
		{
			numero = new BigDecimal(representacaoInterna);
		}
		return numero;
	}

	/**
	 * Faz o teste para ver se o objeto desta classe &eacute; maior que o
	 * objeto passado no par&acirc;metro. Retorna verdadeiro caso seja
	 * maior, e falso caso seja menor ou igual.
	 * 
	 * @param obj
	 *            Objeto a ser testado.
	 * @return Verdadeiro ou falso.
	 */
	public boolean greater(CSIBigDecimal obj)
	{
		int ret = getNumero().compareTo(obj.getNumero());
		return (ret > 0) ? true : false;
	}

	/**
	 * Faz o teste para ver se o objeto desta classe &eacute; maior ou igual
	 * ao objeto passado no par&acirc;metro. Retorna verdadeiro
	 * caso seja maior ou igual, e falso caso seja menor.
	 * 
	 * @param obj
	 *            Objeto a ser testado.
	 * @return Verdadeiro ou falso.
	 */
	public boolean greaterOrEquals(CSIBigDecimal obj)
	{
		int ret = getNumero().compareTo(obj.getNumero());
		return (ret >= 0) ? true : false;
	}

	/**
	 * Retorna o c&oacute;digo hash do objeto.
	 * 
	 * @return C&oacute;digo hash.
	 */
	public int hashCode()
	{
		// The hash depends on scale, so values that equals(CSIBigDecimal) treats as equal, such as
		// 2.0 and 2.00, can hash differently.
		return getNumero().hashCode();
	}

	public int intValue()
	{
		return getNumero().intValue();
	}

	/**
	 * Faz o teste para ver se o objeto desta classe &eacute; menor que o
	 * objeto passado no par&acirc;metro. Retorna verdadeiro caso seja
	 * menor, e falso caso seja maior ou igual.
	 * 
	 * @param obj
	 *            Objeto a ser testado.
	 * @return Verdadeiro ou falso.
	 */
	public boolean lesser(CSIBigDecimal obj)
	{
		int ret = getNumero().compareTo(obj.getNumero());
		return (ret < 0) ? true : false;
	}

	/**
	 * Faz o teste para ver se o objeto desta classe &eacute; menor ou igual
	 * ao objeto passado no par&acirc;metro. Retorna verdadeiro
	 * caso seja menor ou igual, e falso caso seja maior.
	 * 
	 * @param obj
	 *            Objeto a ser testado.
	 * @return Verdadeiro ou falso.
	 */
	public boolean lesserOrEquals(CSIBigDecimal obj)
	{
		int ret = getNumero().compareTo(obj.getNumero());
		return (ret <= 0) ? true : false;
	}

	public long longValue()
	{
		return getNumero().longValue();
	}

	/**
	 * Retorna o maior valor dentro do objeto desta classe e o objeto passado
	 * por par&acirc;metro.
	 * 
	 * @param obj
	 *            Objeto a ser comparado.
	 * @return Objeto com o maior valor.
	 */
	public CSIBigDecimal max(CSIBigDecimal obj)
	{
		return new CSIBigDecimal(getNumero().max(obj.getNumero()));
	}

	/**
	 * Retorna o menor valor dentro do objeto desta classe e o objeto passado
	 * por par&acirc;metro.
	 * 
	 * @param obj
	 *            Objeto a ser comparado.
	 * @return Objeto com o menor valor.
	 */
	public CSIBigDecimal min(CSIBigDecimal obj)
	{
		return new CSIBigDecimal(getNumero().min(obj.getNumero()));
	}

	/**
	 * Calcula o resto da divis&atilde;o do objeto desta classe pelo objeto
	 * passado como parametro. A quantidade de casas decimais do resultado
	 * &eacute; a maior entre as escalas dos dois objetos.
	 * 
	 * @param divisor
	 *            Objeto a ser usado como divisor.
	 * @return Resto da divis&atilde;o.
	 * @throws ArithmeticException
	 * @throws IllegalArgumentException
	 */
	public CSIBigDecimal mod(CSIBigDecimal divisor, int tipoconversao) throws ArithmeticException,
			IllegalArgumentException
	{
        // The remainder keeps the larger of the two scales. For example, 10.5 mod 3 has scale 1
        // and gives 1.5.
        int fin = Math.max(this.getNumero().scale(), divisor.getNumero().scale()); 
        int tipoarredonda = tipoconversao;
		if (tipoconversao == NAO_ARREDONDA)
		{
			tipoarredonda = ARREDONDA;
			fin = DECIMAIS_DIVISAO_NAO_ARREDONDA;
		}

        return mod(divisor, fin, tipoarredonda);
	}

	/**
	 * Calcula o resto da divis&atilde;o do objeto desta classe pelo objeto
	 * passado como parametro. A quantidade de casas decimais do resulatdo
	 * &eacute; informado, el&eacute; logo arredondado ou truncado.
	 * 
	 * @param divisor
	 *            Objeto a ser usado como divisor.
	 * @param casasdecimais
	 *            Quantidade de casas decimais para arredondamento ou truncamento
	 *            a ser utilizado.
	 * @param tipoconversao
	 *            Forma a ser efetuado o arredondamento ou truncamento do
	 *            resultado.
	 * @return Resto da divis&atilde;o.
	 * @throws ArithmeticException
	 * @throws IllegalArgumentException
	 */
	public CSIBigDecimal mod(CSIBigDecimal divisor, int casasdecimais, int tipoconversao) throws ArithmeticException,
			IllegalArgumentException
	{
		int tipoarredonda;
		tipoarredonda = tipoconversao;
		if (tipoconversao == NAO_ARREDONDA)
		{
			tipoarredonda = ARREDONDA;
		}

		// The quotient keeps the dividend's scale and is truncated to an integer. The remainder is this minus divisor times that integer, so it
		// takes the dividend's sign. For example, -7 mod 2 gives -1.
		BigDecimal divis = getNumero().divide(divisor.getNumero(), BigDecimal.ROUND_DOWN);
		divis = divis.setScale(0, BigDecimal.ROUND_DOWN);
		
		BigDecimal mult = divis.multiply(divisor.getNumero());
		
		BigDecimal mo = getNumero().subtract(mult);
		// Only the final remainder is scaled to casasdecimais. A rounding mode of TRUNCA can throw
		// if digits would be lost? No: TRUNCA drops them, but ROUND_UNNECESSARY-style modes would
		// throw.
		mo = mo.setScale(casasdecimais, tipoarredonda);

		return new CSIBigDecimal(mo);
	}

	/**
	 * Move o ponto decimal do valor contido neste objeto para a esquerda.
	 * 
	 * @param n
	 *            Quantidade de posi&ccedil;&otilde;es.
	 * @return Objeto com o ponto decimal deslocado.
	 */
	public CSIBigDecimal movePointLeft(int n)
	{
		return new CSIBigDecimal(getNumero().movePointLeft(n));
	}

	/**
	 * Move o ponto decimal do valor contido neste objeto para a direita.
	 * 
	 * @param n
	 *            Quantidade de posi&ccedil;&otilde;es.
	 * @return Objeto com o ponto decimal deslocado.
	 */
	public CSIBigDecimal movePointRight(int n)
	{
		return new CSIBigDecimal(getNumero().movePointRight(n));
	}

	/**
	 * Efetua a multiplica&ccedil;&atilde;o do objeto desta classe com o
	 * objeto passado como parametro. Serão conservadas todas as casas decimais
	 * existentes.
	 * 
	 * @param numero
	 *            Objeto a ser multiplicado pelo objeto desta classe.
	 * @return Resultado da multiplica&ccedil;&atilde;o.
	 */
	public CSIBigDecimal multiply(CSIBigDecimal numero)
	{
		return new CSIBigDecimal(getNumero().multiply(numero.getNumero()));
	}

	/**
	 * Efetua a multiplica&ccedil;&atilde;o do objeto desta classe com o
	 * objeto passado como parametro. <BR>
	 * 
	 * Com esta chamada ao m&eacute;todo, o resultado &eacute; escalado com a
	 * quantidade de casas decimais e o tipo de arredondamento informados.
	 * 
	 * @param numero
	 *            Objeto a ser multiplicado pelo objeto desta classe.
	 * @param scale
	 *            Quantidade de casas decimais do resultado final.
	 * @param roundingMode
	 *            Tipo de arredondamento do resultado.
	 * @return Resultado da multiplica&ccedil;&atilde;o.
	 * @throws ArithmeticException
	 *             apresentado por opera&ccedil;&atilde;os de c&aacute;lculos
	 *             inv&aacute lidos ou imposs&iacute;veis.
	 * @throws IllegalArgumentException
	 *             apresentado por c&aacute;clulo inv&aacute lidos, esta
	 *             exe&ccedil;&atilde;o acompanha o ArithmeticException.
	 */
	public CSIBigDecimal multiply(CSIBigDecimal numero, int scale, int roundingMode) throws ArithmeticException,
			IllegalArgumentException
	{
		BigDecimal num = getNumero().multiply(numero.getNumero()).setScale(scale, roundingMode);
		return new CSIBigDecimal(num);
	}

	/**
	 * Obt&eacute;m um novo objeto com o valor ao contr&aacute;rio. Exemplo,
	 * se este objeto remontar o valor 27, o resultado dar&aacute; -27, e se
	 * este objeto remontar o valor -27, o resultado dar&aacute; 27;
	 * 
	 * @return O objeto com o valor ao contr&aacute;rio.
	 */
	public CSIBigDecimal negative()
	{
		return new CSIBigDecimal(getNumero().negate());
	}

	/**
	 * Usado para inicializa&ccedil;&atilde;o pelos construtores.
	 */
	private void Novo_CSIBigDecimal(BigDecimal bd)
	{
		// Keeps the cached value and the serialized string in step. Every constructor funnels
		// through here.
		numero = bd;
		representacaoInterna = numero.toString();
	}

	/**
	 * Efetua o c&aacute;culo da pot&ecirc;ncia, entre o valor contido neste
	 * objeto e o valor do objeto passado no par&acirc;metro. O resultado
	 * &eacute; representado com a mesma quantidade de casas decimais do valor
	 * contido no escopo da classe.
	 * 
	 * @param expoente
	 *            Expoente ou pot&ecirc;ncia.
	 * @return O resultado da opera&ccedil;&atilde;o.
	 * @throws ArithmeticException
	 *             apresentado por opera&ccedil;&otilde;s de c&aacute;lculos
	 *             inv&aacute lidos ou impossíveis (truncamento e etc).
	 * @throws IllegalArgumentException
	 *             apresentado por c&aacute;clulo inv&aacute lidos, esta
	 *             exe&ccedil;&atilde;o acompanha o ArithmeticException.
	 */
	public CSIBigDecimal pow(CSIBigDecimal expoente, int tipoconv) throws ArithmeticException,
			IllegalArgumentException
	{
		int intscale = getNumero().scale();
		return pow(expoente, intscale, tipoconv);
	}

	/**
	 * Efetua o c&aacute;culo da pot&ecirc;ncia, entre o valor contido neste
	 * objeto e o valor do objeto passado no par&acirc;metro. O resultado
	 * &eacute; representado com a quantidade de casas decimais informada.
	 * 
	 * @param expoente
	 *            Expoente ou pot&ecirc;ncia.
	 * @param scale
	 *            Quantidade de casas decimais a ser usada no resultado.
	 * @param roundingMode
	 *            Tipo de arredondamento do resultado.
	 * @return O resultado da opera&ccedil;&atilde;o.
	 * @throws ArithmeticException
	 *             apresentado por opera&ccedil;&otilde;s de c&aacute;lculos
	 *             inv&aacute lidos ou impossíveis (truncamento e etc).
	 * @throws IllegalArgumentException
	 *             apresentado por c&aacute;clulo inv&aacute lidos, esta
	 *             exe&ccedil;&atilde;o acompanha o ArithmeticException.
	 */
	public CSIBigDecimal pow(CSIBigDecimal expoente, int scale, int roundingMode) throws ArithmeticException,
			IllegalArgumentException
	{
		// The power goes through double, so precision is limited to about 15-17 digits. If the
		// strings fail to parse, num stays 0 and the result is zero.
		double num = 0;
		try
		{
			num = Math.pow(Double.parseDouble(this.toString()), Double.parseDouble(expoente.toString()));
		}
		catch (NumberFormatException nfe)
		{			
		}
		// new BigDecimal(double) carries the exact binary value, so setScale is needed to cut it
		// back to the requested decimals.
		BigDecimal bd = new BigDecimal(num);
		bd = bd.setScale(scale, roundingMode);
		return new CSIBigDecimal(bd);
	}

	/**
	 * Apresenta qual a quantidade de casas decimais existentes na escala do
	 * objeto.
	 * 
	 * @return Escala do objeto.
	 */
	public int scale()
	{
		return getNumero().scale();
	}

	/**
	 * Scala do objeto &eacute; definida, em quantidade de casas decimais. O
	 * parametro roundingMode define qual o tipo de arredondamento.
	 * 
	 * @param newScale
	 * @param roundingMode
	 * @return Objeto com a escala definida.
	 * @throws IllegalArgumentException
	 * @throws ArithmeticException
	 */
	public CSIBigDecimal setScale(int newScale, int roundingMode) throws IllegalArgumentException, ArithmeticException
	{
		// Returns the same instance when the scale already matches. This is safe to share only
		// because instances are never mutated after construction.
		if (this.scale() == newScale)
		{
			return this;
		}
		else
		{
			return new CSIBigDecimal(getNumero().setScale(newScale, roundingMode));
		}
	}

	/**
	 * Verifica qual &eacute; a defini&ccedil;&atilde;o do sinal do objeto
	 * desta classe. A defini&ccedil;&atilde;o &eacute; positiva, negativa ou
	 * zero.
	 * 
	 * @return Resultado da defini&ccedil;&atilde;o do sinal.
	 */
	public int signum()
	{
		return getNumero().signum();
	}

	/**
	 * * Efetua a subtra&ccedil;&atilde;o do objeto desta classe com o
	 * objeto passado como parametro.
	 * 
	 * @param valor
	 *            Objeto a ser subtraido deste objeto.
	 * @return Resultado da subtra&ccedil;&atilde;o.
	 */
	public CSIBigDecimal subtract(CSIBigDecimal valor)
	{
		BigDecimal bd = getNumero().subtract(valor.getNumero());
		return new CSIBigDecimal(bd);
	}

	/**
	 * Apresenta o conte&uacute;do do objeto desta classe, em representa&ccedil;&atilde;o
	 * de String.
	 * 
	 * @return Conte&uacute;do contido no objeto.
	 */
	public String toString()
	{
		return getNumero().toString();
	}

	/**
	 * Acessa a representa&ccedil;&atilde;o interna do objeto.
	 */
	public void touch()
	{
		// Throws NullPointerException if the internal string was never set.
		representacaoInterna.toString();
	}
}
