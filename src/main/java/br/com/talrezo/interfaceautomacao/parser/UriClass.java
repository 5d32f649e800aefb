/*
 * Read only on the top-level object passed to paraUri. Extras and nested objects need none, and le
 * ignores it.
 */
package br.com.talrezo.interfaceautomacao.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Nome sob o qual o {@link ConversorUri} grava e lê este objeto (o caminho da URI).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UriClass {
    String value();
}
