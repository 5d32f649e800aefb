/*
 * Kinds of value a SubCampo can declare; ALFANUMERICO is the default.
 */
package com.fensaro.ctfclient.apitef.annotation;

public enum Tipo {
    ALFANUMERICO, BOOLEANO, INTEIRO, DATA, MONETARIO, OBJECT, ENUM
}
