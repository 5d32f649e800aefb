/*
 * Needs runtime retention because ConversorUri finds it by reflection. The field must hold a List,
 * and it is read back as an ArrayList of strings.
 */
package br.com.talrezo.interfaceautomacao.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Nome sob o qual o {@link ConversorUri} grava e lê esta lista: um parâmetro repetido por item, na ordem.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UriArrayFieldName {
    String value();
}
