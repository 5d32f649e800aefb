package com.altania.e1.Impressora.Impressoras;

/**
 * Classe (família) dos terminais Android suportados, pelo modelo.
 */
public class AndroidDevices
{
    /** "MiniPDV", "SmartPOS", "Desktop", "Handheld" ou "Totem"; "" para um modelo desconhecido. */
    public static String getClasse( String modelo )
    {
        switch ( modelo ) {
            case "MiniPDV M8":
            case "MiniPDV M10":
                return "MiniPDV";
            case "EP5855":
                return "SmartPOS";
            case "D1":
            case "D4-503":
            case "D4-504":
                return "Desktop";
            case "Swift 1":
            case "MS1-11":
            case "M2-203":
            case "M2-Pro":
                return "Handheld";
            case "I22T01":
                return "Totem";
            default:
                return "";
        }
    }
}
