package com.fensaro.ctfclient.tools.devices.config;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Descrição dos dados de uma propriedade de configuração e como ela
 * deve ser validada caracterizando as propriedades de restrição
 * ou se ela é aceita qualquer valor. Na verdade, essa classe descreve qual
 * espaço de valores que o conteúdo dessa propriedade de configuração
 * deve assumir.
 * 
 * As informações que essa descrição de dados possui basicamente são as seguintes:
 * 
 *		descricao
 *		Qual o tipo dos dados 
 *			. se String, baseado em tamanho máximo;
 *			. se inteiro, baseado em: a partir de valor máximo
 *				e/ou a partir do valior mínimo.
 *				Caso contrário, baseado em uma lista de valores suportados 
 *	
 */
public class ConfTipoDado implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// tipos de dados de Parâmetros
	public static final int INT = 0;
	public static final int REAL = 1;
	public static final int STR = 2;
   
   /**
	 * Texto descritivo sobre o que significa em termos de funcionalidades do
	 * periférico essa configuração.
	 */
   private String descricao;
   
   /**
	 * Indica que tipo de dados os valores de uma propriedade de configuração devem assumir:
	 * inteiro, real ou String.
	 */
   private int tipo;
   
   /**
    * Valor mínimo a ser considerado caso se trate de um tipo inteiro ou real.
    */
   private double valMin;
   
   /**
    * Indica se o valor mínimo está setado ou não.
    * Se esse for false, o valor mínimo nao tem qualquer influência.
    */
   private boolean valMinSetado;
   
   /**
    * Valor máximo a ser considerado caso se trate de um tipo inteiro ou real.
    */
   private double valMax;
 
 
   /**
    * Indica se o valor máximo está setado ou não.
    * Se esse for false, o valor máximo nao tem qualquer influência.
    */   
   private boolean valMaxSetado;
   
   /**
    * Tamanho máximo a ser considerado caso se trate de um tipo string.
    */
   private double tamMax;
   
   /**
    * Indica se o tamanho máximo está setado ou não.
    * Se esse for false, o tamanho máximo nao tem qualquer influência.
    */
   private boolean tamMaxSetado;
   
   /**
    * Array com os valores Possíveis de uma propriedade a serem aceitos como válidos.
	 * Se vazio, valem apenas as demais restrições.
	 * Esses valores são em si um tipo string, mas podemos fazer as respectivas
	 * conversões para detrminar se estão ou não na lista de valores válidos.
    */
   private String[] valoresPossiveis;
   
   
   /**
    * Constroi um tipo string como descrição de dados de um determinado
    * parâmetro de uma propriedade de configuração. 
    * @param descr
    * @param tammax
    * @param tammaxsetado
    * @param vlpossiveis
    */
   public ConfTipoDado(String descr, double tammax,
				boolean tammaxsetado, String[] vlpossiveis){
   	
   	// The numeric bounds are cleared because a string type is checked only by length and the
   	// allowed values.
   	valMinSetado = false;
   	valMaxSetado = false;
   	
   	this.descricao = descr;
   	this.tipo = STR;
   	
   	this.tamMaxSetado = tammaxsetado;
   	if (tammaxsetado)
   		this.tamMax = tammax;

		if (tammaxsetado)
			this.tamMax = tammax;

  		valMaxSetado = false;
   	valMinSetado = false;
   	
    // Must not be null: toString, toXML and the valida methods read its length without checking.
    this.valoresPossiveis = vlpossiveis;   	
   }
   
   public ConfTipoDado(String descr, int tipo,
		 				   double vmin, boolean vminsetado,
		 				   double vmax, boolean vmaxsetado,
						   String[] vlpossiveis) {
   	
      this.descricao = descr;
      this.tipo = tipo;
      
      this.valMaxSetado = vmaxsetado;
      this.valMinSetado = vminsetado;
      if (vmaxsetado)
      	this.valMax =  vmax;
      if (vminsetado)
      	this.valMin = vmin;
      
      this.tamMaxSetado = false;

	  this.valoresPossiveis = vlpossiveis;
   }

   /**
    * Writes n spaces to indent the XML output.
    */
   private void identa(int n, PrintWriter out) {
   	for (int i = 0; i < n; i++) {
			out.print(' ');
   	}   	
   }
   
   public String toString() {
   	StringBuffer texto = new StringBuffer();
   	texto.append("Parametros [" + this.descricao +
						  ", tipo=" + this.tipo + 
						  ", vmin=" + this.valMin + 
						  ", valmax=" + this.valMax + 
						  ", tammax=" + this.tamMax +"]\n");
   	for (int i=0; i < this.valoresPossiveis.length; i++) {
		texto.append("   ");			
		texto.append(this.valoresPossiveis[i]);
		texto.append('\n');	   		
   	}   	   	   	   	
   	return texto.toString();
	}
   
   public void toXML(int n, PrintWriter out) {
   	  ConfTipoDado p = this;
   	  identa(n + 3, out);
	  out.write("<Params ");
		 switch (p.tipo) {
			  case INT:
				  out.write("tipo=\"INT\" ");
				  break;
			  case REAL:
				  out.write("tipo=\"REAL\" ");
				  break;
			  case STR:
				  out.write("tipo=\"STR\" ");
				  break;
		 }
		 if (p.descricao != null)
		     out.write("descr=\"" + p.descricao + "\" ");

		 // Bounds are written only for numeric types and only when set; an unset bound is left out
		 // instead of written as 0.0.
		 if ((p.tipo == INT) || (p.tipo == REAL)) {
		    if (p.valMinSetado)
		    	out.write("valmin=\"" + Double.toString(p.valMin) + "\" ");
		 }
		 if ((p.tipo == INT) || (p.tipo == REAL)) {
		    if (p.valMaxSetado)
		    	out.write("valmax=\"" + Double.toString(p.valMax) + "\" ");
		 }
		 if (p.tipo == STR) {
		     if (p.tamMaxSetado)
		    	 out.write("tammax=\"" + Double.toString(p.tamMax) + "\" ");
		 }
		 out.write(">\n");
	    /* imprime vetor de valores possíveis */
	    if (p.valoresPossiveis.length > 0) {
			for (int pos=0; pos < p.valoresPossiveis.length; pos++)
				if (p.valoresPossiveis[pos] != null) {
					identa(n + 6, out);
					out.write("<ValoresPossiveis valor=\"" 
						   + p.valoresPossiveis[pos] + "\" />\n");
				}
	    }
		identa(n + 3, out);
			 out.write("</Params>\n");	   	   	   	   	   		   	
   }
   
   /**
    * Verifica se um determinado valor de uma variável real
    * condiz com as restrições de validade dessa descrição de dados.  
    * @param valor
    * @return
    */
   private boolean valida(double valor) {
   	
 	// With no allowed values, only the bounds that are set apply; otherwise the value must equal
 	// one of the listed values, and the bounds are ignored.
 	if (this.valoresPossiveis.length == 0) {
   	if ((this.valMaxSetado)&&(valor > this.valMax)) 
   	    return false;
    if ((this.valMinSetado)&&(valor < this.valMin))
        return false;
    return true;
 	}
 	
 	for (int pos=0; pos < this.valoresPossiveis.length; pos++) {
 		// An entry that does not parse throws NumberFormatException, which validaParametro turns
 		// into false.
 		if (valor == (new Double(this.valoresPossiveis[pos])).doubleValue()) 
 			return true;
 	}

 	return false;
  }
   
   /**
    * Verifica se um determinado valor de uma variável inteira
    * condiz com as restrições de validade dessa descrição de dados.  
    * @param valor
    * @return
    */
   private boolean valida(int valor) {
   	
   	if (this.valoresPossiveis.length == 0) {
      	// Bounds are doubles, so the int is widened; for example valMax 10.5 accepts 10 and
      	// rejects 11.
      	if ((this.valMaxSetado)&&(valor > this.valMax)) 
         	    return false;
         if ((this.valMinSetado)&&(valor < this.valMin))
         	    return false;
      	return true;
     	}
     	try {
	     	// The first entry that does not parse returns false, even if a later entry would
	     	// match.
	     	for (int pos=0; pos < this.valoresPossiveis.length; pos++) {
	     		if (valor == (new Integer(this.valoresPossiveis[pos])).intValue()) 
	     			return true;
	     	}	
         } catch (NumberFormatException e) {
         	return false;
         }
     	
     	return false;
   }
   
   /**
    * Verifica se um determinado valor de uma variável string
    * condiz com as restrições de validade dessa descrição de dados.  
    * @param valor
    * @return
    */
   private boolean valida(String valor) {
    if (this.valoresPossiveis.length == 0) {
   		// tamMax is a double, so 5.5 allows up to 5 characters.
   		if ((this.tamMaxSetado)&&(valor.length() > this.tamMax)) 
   		    return false;
    	return true;
    }

    for (int pos=0; pos < this.valoresPossiveis.length; pos++) {
        // Strings are compared ignoring case, so "abc" matches "ABC".
        if (valor.equalsIgnoreCase(this.valoresPossiveis[pos])) 
            return true;
    }
    return false;
   }
      
   /**
    * Verifica se um determinado parâmetro condiz com as restrições definidas
    * por essa descrição de dados.
    * @param param
    * @return
    */
   public boolean validaParametro(String param) {
     // A value that does not parse for INT or REAL gives false instead of an exception; an unknown
     // type also gives false.
     try {
       switch (this.tipo) {
		  	 case INT:
				    return this.valida((new Integer(param)).intValue());
		 	 case REAL:
				return this.valida((new Double(param)).doubleValue());
			 case STR:
				return this.valida(param);
			 default:
			    return false;
		}
      } catch (NumberFormatException e) {
         return false;
      }
   }
   
   public String getDescricao() {
		return descricao;
	}

	/**
	 * @return Returns the tamMax.
	 */
	public double getTamMax() {
		return tamMax;
	}

	/**
	 * @return Returns the tamMaxSetado.
	 */
	public boolean getTamMaxSetado() {
		return tamMaxSetado;
	}

	/**
	 * @return Returns the tipo.
	 */
	public int getTipo() {
		return tipo;
	}

	/**
	 * @return Returns the valMax.
	 */
	public double getValMax() {
		return valMax;
	}

	/**
	 * @return Returns the valMaxSetado.
	 */
	public boolean getValMaxSetado() {
		return valMaxSetado;
	}

	/**
	 * @return Returns the valMin.
	 */
	public double getValMin() {
		return valMin;
	}

	/**
	 * @return Returns the valMinSetado.
	 */
	public boolean getValMinSetado() {
		return valMinSetado;
	}

	/**
	 * @return Returns the valoresPossiveis.
	 */
	public String[] getValoresPossiveis() {
		return valoresPossiveis;
	}

	/**
	 * @param descricao The descricao to set.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * @param tamMax The tamMax to set.
	 */
	public void setTamMax(double tamMax) {
		this.tamMax = tamMax;
		// Setting a bound also marks it as set, so there is no way back to unset through these
		// setters.
		this.tamMaxSetado = true;
	}

	/**
	 * @param valMax The valMax to set.
	 */
	public void setValMax(double valMax) {
		this.valMax = valMax;
		this.valMaxSetado = true;
	}

	/**
	 * @param valMin The valMin to set.
	 */
	public void setValMin(double valMin) {
		this.valMin = valMin;
		this.valMinSetado = true;
	}

	
}
