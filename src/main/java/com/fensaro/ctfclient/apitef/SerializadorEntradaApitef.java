/*
 * Turns an EntradaApiTefC into a packet text and a byte buffer. serializar gathers every SubCampo
 * field, both from the entry and from the objects held in its SubCampos members. It sorts them by
 * codigo and writes each one through recuperaField. recuperaField expands list subfields itself
 * and hands single values to ApitefStringUtil.formataSubCampo. logDetalhado runs serializar again
 * and splits the text back into code, length and value for debug logging. prepararSubCampo encodes
 * the same text as a NUL-terminated, zero-padded byte array.
 */
package com.fensaro.ctfclient.apitef;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.annotation.FormatoLista;
import com.fensaro.ctfclient.apitef.annotation.SubCampo;
import com.fensaro.ctfclient.apitef.annotation.SubCampos;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class SerializadorEntradaApitef {

    private final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(SerializadorEntradaApitef.class);

    /**
     * Builds the input packet as a run of subfields, each written by recuperaField; fields come
     * from the object and from the members marked SubCampos. Any exception is logged and thrown
     * again as IllegalStateException, so a packet cut short is never sent.
     */
    public String serializar(EntradaApiTefC entrada) {
        StringBuilder sb = new StringBuilder();
        // For operations 1F, 1G and 5N the queried operation is copied into adicionais, and a
        // non-null dadosCreditoDigital is copied into info below. Both change the caller's entry,
        // and both happen before any field is read, so the reflective pass sees the new values.
        if ("1F".equals(entrada.getOperacao()) || "1G".equals(entrada.getOperacao()) || "5N".equals(entrada.getOperacao())) {
            entrada.setAdicionais(entrada.getOperacaoConsultada());
        }

        if (entrada.getDadosCreditoDigital() != null) {
            entrada.setInfo(entrada.getDadosCreditoDigital());
        }

        try {
            // Orders entries by the codigo string. Every entry added below carries SubCampo, so
            // the -1 branch is not reached from this method. String order matches numeric order
            // only while codes have the same width, e.g. "0370" sorts before "0374".
            Comparator c = (Comparator<ApitefDefault.FieldObject>) (ApitefDefault.FieldObject f1, ApitefDefault.FieldObject f2) -> {
                if (f1.field.isAnnotationPresent(SubCampo.class) && f2.field.isAnnotationPresent(SubCampo.class)) {
                    SubCampo f1cmp = f1.field.getAnnotation(SubCampo.class);
                    SubCampo f2cmp = f2.field.getAnnotation(SubCampo.class);

                    return f1cmp.codigo().compareTo(f2cmp.codigo());
                }

                return -1;
            };

            // getDeclaredFields sees only fields declared on the entry's runtime class, not
            // inherited ones.
            Field[] arrField = entrada.getClass().getDeclaredFields();
            // A TreeSet treats a comparator result of 0 as a duplicate. When two fields share a
            // codigo, only the first one met is kept and written.
            TreeSet<ApitefDefault.FieldObject> field = new TreeSet<>(c);
            for (Field f : arrField) {
                if (f.isAnnotationPresent(SubCampo.class)) {
                    ApitefDefault.FieldObject fo = new ApitefDefault.FieldObject();
                    fo.field = f;
                    fo.object = entrada;
                    field.add(fo);
                } else if (f.isAnnotationPresent(SubCampos.class)) {
                    // Uses the member's declared type, so only SubCampo fields declared on that
                    // type are collected. Each one is paired with the member's current value as
                    // the object to read from.
                    Field[] curField = f.getType().getDeclaredFields();
                    for (Field tmpField : curField) {
                        if (tmpField.isAnnotationPresent(SubCampo.class)) {
                            ApitefDefault.FieldObject fo = new ApitefDefault.FieldObject();
                            fo.field = tmpField;
                            // The members are private, so access has to be opened before get. A
                            // null member is skipped below and adds none of its subfields.
                            f.setAccessible(true);
                            fo.object = f.get(entrada);

                            if (fo.object != null) {
                                field.add(fo);
                            }
                        }
                    }
                }
            }

            logger.debug("prepararSubcampo ->");

            // The set yields fields in codigo order, so the packet order does not depend on
            // declaration order.
            for (ApitefDefault.FieldObject f : field) {
                if (f != null && f.field != null) {
                    if (f.field.isAnnotationPresent(SubCampo.class)) {
                        recuperaField(sb, f);
                    }
                } else {
                    logger.debug("pulando field nulo...");
                }
            }
        } catch (Exception ex) {
            logger.error(ex);
            throw new IllegalStateException(ex);
        }

        return sb.toString();
    }

    /**
     * Parses the packet as repeated units of a 4-digit code, a 4-digit length and the value. For
     * example, "03710004ABCD" logs "371 <-- ABCD", because parseInt drops leading zeros. Trailing
     * text shorter than 8 characters ends the loop. A length running past the end throws, as does
     * a failure in serializar; either is logged and not rethrown.
     */
    public void logDetalhado(EntradaApiTefC entrada) {
        try {
            String apiTef = serializar(entrada);
            int pos = 0;
            while (pos + 8 <= apiTef.length()) {
                String str = apiTef.substring(pos, pos + 8);
                int codigo = Integer.parseInt(str.substring(0, 4));
                int tamSubcampo = Integer.parseInt(str.substring(4, 8));
                String subcampo = apiTef.substring(pos + 8, pos + 8 + tamSubcampo);
                pos += 8 + tamSubcampo;
                logger.debug(codigo + " <-- " + subcampo);
            }
        } catch (Exception e) {
            logger.error("Erro logando entrada apitefc: " + e.getMessage());
        }
    }

    public byte[] prepararSubCampo(EntradaApiTefC entrada) {
        // The NUL is appended before encoding. getBytes uses the platform default charset, so
        // non-ASCII text can give more bytes than characters. Example: 12 characters plus NUL give
        // 13 bytes and a 113-byte array whose last 100 bytes are zero, since new arrays start
        // zeroed.
        String entradaSerializada = serializar(entrada) + "\0";

        //Adiciona 100 bytes zero ao final do pacote
        byte[] bytes = entradaSerializada.getBytes();
        byte[] dados = new byte[bytes.length + 100];
        System.arraycopy(bytes, 0, dados, 0, bytes.length);

        return dados;
    }

    /**
     * Appends one field's subfield or subfields to sb. A missing holder, object or field writes
     * nothing.
     */
    private void recuperaField(StringBuilder sb, ApitefDefault.FieldObject fo) throws Exception {
        if (fo == null || fo.object == null || fo.field == null) {
            logger.debug("recuperaField() -> field ignorado");
        } else {
            SubCampo subCampo = fo.field.getAnnotation(SubCampo.class);
            fo.field.setAccessible(true);
            Object valor = fo.field.get(fo.object);
            if (subCampo.lista()) {
                List<String> subCampos = new ArrayList<>();
                // A null list field writes nothing.
                if (valor == null)
                    return;

                String codigo = subCampo.codigo();
                boolean repeteCodigo = true;

                // Without FormatoLista, every item reuses the same code.
                if (fo.field.isAnnotationPresent(FormatoLista.class)) {
                    repeteCodigo = fo.field.getAnnotation(FormatoLista.class).repeteCodigoSubCampo();
                }

                boolean isList = valor instanceof List;
                boolean isArray = valor.getClass().isArray();
                if (isList || isArray) {
                    // Only String[] is handled; any other array leaves subCampos empty and writes
                    // nothing.
                    if (isArray) {
                        if (valor instanceof String[]) {
                            subCampos = Arrays.asList((String[]) valor);
                        }
                    } else {
                        // The cast is unchecked. A non-String or null element fails inside the
                        // loop below, and serializar then rejects the whole packet.
                        subCampos = (List<String>) valor;
                    }

                    if (!subCampos.isEmpty()) {
                        for (String s : subCampos) {
                            // Each item is written as the code, then its length passed through
                            // completaString(..., 4, '0', true), then its text.
                            String itemLista = ApitefStringUtil.completaString("" + s.length(), 4, '0', true) + s;

                            sb.append(codigo).append(itemLista);

                            // With repeteCodigoSubCampo false the code advances after each item:
                            // "0500" parses to 500, and 500 + 1 goes to completaString as "501".
                            // Items ["AB","CDE"] therefore go under two consecutive codes.
                            if (!repeteCodigo) {
                                String conteudo = "" + (Integer.parseInt(codigo) + 1);
                                codigo = ApitefStringUtil.completaString(conteudo, 4, '0', true);
                            }
                        }
                    }
                } else {
                    // String com itens concatenados, cada um prefixado pelo seu tamanho em 4 digitos
                    String itemLista = (String) fo.field.get(fo.object);

                    // Text shorter than one 4-digit prefix writes nothing. A field value that is
                    // not a String fails the cast above.
                    if (itemLista.length() < 4) {
                        return;
                    }

                    int start = 0, tamanhoItem;
                    // Each item keeps its own prefix. For example, "0002AB0003CDE" gives "0002AB"
                    // (end 6) and then "0003CDE" (end 13). The loop stops once fewer than 4
                    // characters remain, so a shorter tail is dropped.
                    do {
                        // A non-numeric prefix or a length past the end throws, and serializar
                        // fails the whole packet.
                        tamanhoItem = Integer.parseInt(itemLista.substring(start, start + 4));
                        int end = tamanhoItem + 4 + start;

                        String strSubCampos = itemLista.substring(start, end);

                        subCampos.add(strSubCampos);
                        sb.append(codigo).append(strSubCampos);

                        start = end;

                        if (!repeteCodigo) {
                            int codigoIterado = Integer.parseInt(codigo) + 1;
                            String conteudo = "" + codigoIterado;
                            codigo = ApitefStringUtil.completaString(conteudo, 4, '0', true);
                        }
                    }
                    while (start + 4 <= itemLista.length());
                }

                // Items are logged only when canPrint is true, and it defaults to false. In the
                // string path the logged items include their length prefix.
                logger.debug("subcampo: " + subCampo.codigo() + " -> OK = " + (subCampo.canPrint() ? String.join(",", subCampos) : "[omitido]"));
            } else {
                String subCp = ApitefStringUtil.formataSubCampo(subCampo, fo.field, fo.object);
                // A null result from formataSubCampo writes nothing for this field.
                if (subCp != null) {
                    sb.append(subCp);
                }
            }
        }
    }
}
