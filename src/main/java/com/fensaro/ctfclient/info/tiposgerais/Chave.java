package com.fensaro.ctfclient.info.tiposgerais;

import java.io.Serializable;

/** Chave abstrata. As subclasses implementam equals e toString;
 *  o hashCode é derivado de toString(). */
public abstract class Chave implements Serializable{
   /**
    * Subclasses must keep equals consistent with toString(), because hashCode is taken from the
    * string form unless a subclass overrides it.
    */
   private static final long serialVersionUID = 1L;
   @Override public abstract boolean equals(Object arg0);   
   public int hashCode() {return toString().hashCode();}
   @Override public abstract String toString();
   public abstract void touch();
}
