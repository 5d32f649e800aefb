/*
 * Field-only annotation kept at run time; value() names the URI parameter under which the object's
 * own parameters travel as query text.
 */
package br.com.talrezo.interfaceautomacao.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Nome sob o qual o {@link ConversorUri} grava e lê este campo: os parâmetros do objeto como texto de consulta (a=1&amp;b=2).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UriObjectFieldName {
    String value();
}
