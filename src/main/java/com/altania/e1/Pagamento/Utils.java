/*
 * Forwards payment-function entry logging to Utilidades.logarEntrada, passing tag and function
 * name unchanged.
 */
package com.altania.e1.Pagamento;

import com.altania.e1.Impressora.Utilidades.Utilidades;

/**
 * Log das funções de pagamento, no mesmo formato das demais funções da biblioteca.
 */
public class Utils
{
    public static void logarEntrada( String tag, String funcao )
    {
        Utilidades.logarEntrada( tag, funcao );
    }
}
