package com.fensaro.ctfclient.info.tiposgerais;

/**Essa classe representa uma chave inteira. A semântica da chave é a de um inteiro
 * mesmo. Ou seja, 1 e 2 são chaves diferentes e 2 e 2 são a mesma coisa. Essa
 * classe não é esperta, ela faz match apenas se você passar uma chave que é uma
 * instância dela e com o mesmo valor inteiro interno. */
public class ChaveInteira extends Chave {
   
   static final long serialVersionUID = -116598932210140508L;
   
   /**
    * Instances of this class never equal a ChaveString, even when toString() gives the same text.
    */
   private int valor;
   
   /** @param param o inteiro que deve servir de chave. */
   public ChaveInteira(int param){
      valor = param;
   }
   
   @Override
   /** @param o é uma instancia de ChaveInteira. booleano indicando se faz match. */
   public boolean equals(Object o){
      // instanceof is false for null, so equals(null) returns false without a separate check.
      return ((o instanceof ChaveInteira) && ((ChaveInteira)o).valor == valor);
   }
   
   @Override
   /** @retun String contendo o inteiro que formou a chave */
   public String toString(){
      return ""+valor;
   }
   
   @Override
   /** Apenas lê o valor; a chave não tem nada a consolidar. */
   public void touch() {
      getValor();
   }
   
   public String valorString(){
      return ""+valor;
   }
   
   /** @return o inteiro que serve para identificar a chave. */
   public int getValor(){
      return valor;
   }
   
   /**
    * Overrides the string-based hashCode of Chave; equal values still give equal hashes, so the
    * equals/hashCode contract holds.
    */
   public int hashCode(){
      return valor;
   }
}
