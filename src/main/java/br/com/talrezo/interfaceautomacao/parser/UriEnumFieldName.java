/*
 * Field-only annotation kept at run time, so reflection can read the URI parameter name given in
 * value() for an enum field.
 */
package br.com.talrezo.interfaceautomacao.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Nome sob o qual o {@link ConversorUri} grava e lê este campo (parâmetro da URI): o nome da constante.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UriEnumFieldName {
    String value();
}
