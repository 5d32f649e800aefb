/*
 * Converts annotated objects to query parameters and back, by reflection over declared fields.
 * paraUri writes the object's fields, and those of any extras, into one query under the object's
 * UriClass path. le creates an instance through its no-argument constructor and fills each
 * annotated field from the parameter of the same name. nome finds that name, and the annotation
 * kind decides how a value is written and parsed.
 */
package br.com.talrezo.interfaceautomacao.parser;

import android.net.Uri;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Grava e lê os campos anotados com {@code Uri*FieldName} como parâmetros de uma URI: é assim que
 * a automação e o aplicativo de pagamento trocam entrada, saída e confirmação.
 */
public final class ConversorUri {
    /**
     * Fourteen digits from year to second with no separators. Both directions use the default time
     * zone.
     */
    public static final String FORMATO_DATA = "yyyyMMddHHmmss";

    private ConversorUri() {
    }

    /**
     * Monta a URI de um objeto: o caminho é o seu {@link UriClass}; os campos anotados, e os dos
     * objetos extras, viram parâmetros. Campos nulos não são gravados.
     */
    public static Uri paraUri(String esquema, String autoridade, Object objeto, Object... extras) {
        // Only objeto's class needs UriClass, since without it getAnnotation returns null and this
        // throws. Extras share the same query, so a name used twice is written twice and le reads
        // only the first.
        Uri.Builder uri = new Uri.Builder().scheme(esquema).authority(autoridade)
                .path(objeto.getClass().getAnnotation(UriClass.class).value());
        escreve(uri, objeto);
        for (Object extra : extras) {
            escreve(uri, extra);
        }
        return uri.build();
    }

    private static Uri.Builder escreve(Uri.Builder uri, Object objeto) {
        // Only fields declared by the class itself are seen, not inherited ones. Unannotated
        // fields such as serialVersionUID get no name and are never read.
        for (Field campo : objeto.getClass().getDeclaredFields()) {
            String nome = nome(campo);
            Object valor = nome == null ? null : valor(campo, objeto);
            // Null fields are left out. Primitives are boxed and never null, so they are always
            // written.
            if (valor == null) {
                continue;
            }

            if (campo.isAnnotationPresent(UriArrayFieldName.class)) {
                // Writes one parameter per item, repeated under the same name. The field must hold
                // a List.
                for (Object item : (List<?>) valor) {
                    uri.appendQueryParameter(nome, String.valueOf(item));
                }
            } else if (campo.isAnnotationPresent(UriEnumFieldName.class)) {
                uri.appendQueryParameter(nome, ((Enum<?>) valor).name());
            } else if (campo.isAnnotationPresent(UriDateFieldName.class)) {
                uri.appendQueryParameter(nome, new SimpleDateFormat(FORMATO_DATA).format((Date) valor));
            } else if (campo.isAnnotationPresent(UriObjectFieldName.class)) {
                // The nested object's query, e.g. a=1&b=2, becomes one value. appendQueryParameter
                // encodes it again as a%3D1%26b%3D2, so its & and = do not split the outer query.
                uri.appendQueryParameter(nome, escreve(new Uri.Builder(), valor).build().getEncodedQuery());
            } else {
                uri.appendQueryParameter(nome, String.valueOf(valor));
            }
        }
        return uri;
    }

    /**
     * Cria um objeto da classe e preenche os campos anotados com os parâmetros da URI; um campo
     * ausente da URI mantém o seu valor inicial.
     *
     * @throws IllegalArgumentException se um parâmetro não for do tipo do campo
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T le(Uri uri, Class<T> classe) {
        try {
            // The class needs a no-argument constructor that can be called; otherwise the failure
            // is rethrown as IllegalArgumentException.
            T objeto = classe.getDeclaredConstructor().newInstance();
            for (Field campo : classe.getDeclaredFields()) {
                String nome = nome(campo);
                if (nome == null) {
                    continue;
                }
                campo.setAccessible(true);

                if (campo.isAnnotationPresent(UriArrayFieldName.class)) {
                    List<String> itens = uri.getQueryParameters(nome);
                    // With no parameter the list keeps its initial value. Otherwise it becomes an
                    // ArrayList of the raw strings, whatever element type the field declares.
                    if (!itens.isEmpty()) {
                        campo.set(objeto, new ArrayList<String>(itens));
                    }
                    continue;
                }

                String valor = uri.getQueryParameter(nome);
                Class<?> tipo = campo.getType();
                if (valor == null) {
                    continue;
                } else if (campo.isAnnotationPresent(UriEnumFieldName.class)) {
                    // An unknown constant name throws IllegalArgumentException directly, without
                    // the prefixed message.
                    campo.set(objeto, Enum.valueOf((Class) tipo, valor));
                } else if (campo.isAnnotationPresent(UriDateFieldName.class)) {
                    campo.set(objeto, new SimpleDateFormat(FORMATO_DATA).parse(valor));
                } else if (campo.isAnnotationPresent(UriObjectFieldName.class)) {
                    // getQueryParameter has already decoded one level, leaving a=1&b=2 to be
                    // parsed as the nested query.
                    campo.set(objeto, le(new Uri.Builder().encodedQuery(valor).build(), tipo));
                } else if (tipo == int.class) {
                    // NumberFormatException escapes unwrapped, e.g. for an empty value.
                    campo.setInt(objeto, Integer.parseInt(valor));
                } else if (tipo == boolean.class) {
                    // Never fails: anything other than "true", in any letter case, reads as false.
                    campo.setBoolean(objeto, Boolean.parseBoolean(valor));
                } else {
                    // Any other field type gets the string as is, so a non-String field makes
                    // Field.set throw IllegalArgumentException.
                    campo.set(objeto, valor);
                }
            }
            return objeto;
        } catch (ReflectiveOperationException | ParseException e) {
            throw new IllegalArgumentException("URI inválida para " + classe.getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    private static String nome(Field campo) {
        // Annotations are tried in this fixed order, and the first match names the field.
        if (campo.isAnnotationPresent(UriPrimitiveFieldName.class)) return campo.getAnnotation(UriPrimitiveFieldName.class).value();
        if (campo.isAnnotationPresent(UriEnumFieldName.class)) return campo.getAnnotation(UriEnumFieldName.class).value();
        if (campo.isAnnotationPresent(UriDateFieldName.class)) return campo.getAnnotation(UriDateFieldName.class).value();
        if (campo.isAnnotationPresent(UriArrayFieldName.class)) return campo.getAnnotation(UriArrayFieldName.class).value();
        if (campo.isAnnotationPresent(UriObjectFieldName.class)) return campo.getAnnotation(UriObjectFieldName.class).value();
        return null;
    }

    private static Object valor(Field campo, Object objeto) {
        try {
            campo.setAccessible(true);
            return campo.get(objeto);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
