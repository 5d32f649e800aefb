package com.altania.e1.Impressora;

import android.os.Build;

/**
 * Informações do terminal Android em que a biblioteca roda.
 */
public class Android
{
    /** Modelo do terminal, como o sistema o informa (ex.: "MiniPDV M8"). */
    public static String GetModeloDispositivo()
    {
        return Build.MODEL;
    }
}
