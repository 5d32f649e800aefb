package com.fensaro.ctfclient.info.tiposgerais;

import com.fensaro.ctfclient.tools.util.Procedimentos;

/** Essa classe representa uma chave para uma string. A idéia é encapsular
 * a string em uma instancia dessa classe para que ela possa ser utilizada como chave
 * e efetuar comparações entre chaves dessa mesma classe. Chaves de classes diferentes
 * não fazem match. */
 
public class ChaveString extends Chave{

   static final long serialVersionUID = -3161897922438299620L;

   String valor;
 
   /** @param param String a ser utilizada na comparação */
   public ChaveString(String param){
      // A null value is accepted, which makes toString() return null and the inherited hashCode
      // throw.
      valor = param;
   }
   
   /**
    *@param o no equals, deve ser passada outra instância de ChaveString 
    */
   public boolean equals(Object o){
      boolean resultado = false;
      // Only another ChaveString can match; the value comparison is delegated to
      // Procedimentos.compara.
      if (o != null && o instanceof ChaveString)
         if (Procedimentos.compara(getValor(), ((ChaveString)o).getValor())) resultado = true;
      return resultado;
   }
   
   /** Apenas lê o valor da chave. */   
   public void touch(){getValor();}
  
   public String getValor(){return valor;}
   /**
    * Changing the value alters hashCode, so a key must not be changed while it sits in a
    * hash-based collection.
    */
   public void setValor(String valor){this.valor=valor;}
  
   public String toString(){return valor;}
   
}
