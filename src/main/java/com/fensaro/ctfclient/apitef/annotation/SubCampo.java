/*
 * Runtime field annotation read by SerializadorEntradaApitef. codigo gives the subfield code and
 * its sort position, lista selects the list path, and canPrint lets its items be logged.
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
public @interface SubCampo {
    String codigo();

    Tipo tipo() default Tipo.ALFANUMERICO;

    int tamanho() default 0;

    boolean permiteBranco() default false;

    boolean completa() default false;

    boolean lista() default false;

    boolean canPrint() default false;
}
