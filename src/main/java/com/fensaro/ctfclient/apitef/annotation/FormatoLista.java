/*
 * Read by recuperaField: true, the default, keeps one code for every list item, while false
 * advances the code per item.
 */
package com.fensaro.ctfclient.apitef.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FormatoLista {
    boolean repeteCodigoSubCampo () default true;
}
