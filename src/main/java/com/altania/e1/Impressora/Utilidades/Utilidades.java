/*
 * Stateless helpers for the library. They cover Log.d wrappers that join values with " ; ",
 * substring and padding functions on String, fixed two-decimal formatting, dot-size estimates for
 * a QR Code and a CODE128, and conversions between byte[] and a list of Byte with optional
 * reversal.
 */
package com.altania.e1.Impressora.Utilidades;

import android.util.Log;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Locale;

/**
 * Funções de texto, conversão e log usadas pela biblioteca.
 */
public class Utilidades
{
    public static void logarEntrada( String tag, String funcao )
    {
        Log.d( tag, "Entrada: " + funcao );
    }

    public static void logarSaida( String tag, String funcao )
    {
        Log.d( tag, "Saída: " + funcao );
    }

    public static void logarParametros( String tag, String... parametros )
    {
        // For example, ("1", "x") logs "Parâmetros: 1 ; x".
        Log.d( tag, "Parâmetros: " + String.join( " ; ", parametros ) );
    }

    public static void logarRetornos( String tag, String... retornos )
    {
        Log.d( tag, "Retornos: " + String.join( " ; ", retornos ) );
    }

    /** Bit i do conjunto = bit i do inteiro. */
    public static BitSet intToBits( int valor )
    {
        // Masking to an unsigned long stops sign extension. For example, -1 sets bits 0-31 only,
        // not 64 bits.
        return BitSet.valueOf( new long[] { valor & 0xFFFFFFFFL } );
    }

    /** Trecho a partir de pos com n caracteres (n &lt; 0: até o fim). */
    public static String mid( String s, int pos, int n )
    {
        // A pos past the end gives "", and an n that runs past the end is cut to the end. For
        // example, mid("abcdef", 2, 3) gives "cde" and mid("abcdef", 2, 10) gives "cdef".
        if ( pos >= s.length() ) return "";
        if ( n < 0 || pos + n > s.length() ) return s.substring( pos );
        return s.substring( pos, pos + n );
    }

    public static String left( String s, int n )
    {
        // An n larger than the string returns the whole string; for example, left("abc", 5) gives
        // "abc".
        return s.substring( 0, Math.min( n, s.length() ) );
    }

    public static String right( String s, int n )
    {
        // An n larger than the string returns the whole string; for example, right("abc", 5) gives
        // "abc".
        return s.substring( Math.max( 0, s.length() - n ) );
    }

    public static String insert( String s, int pos, String t )
    {
        // pos must lie between 0 and the string length, because substring needs it on both sides.
        return s.substring( 0, pos ) + t + s.substring( pos );
    }

    public static String prepend( String s, String t )
    {
        return t + s;
    }

    /** s completado à direita com fill até largura; truncate corta o que passar da largura. */
    public static String leftJustified( String s, int largura, char fill, boolean truncate )
    {
        // For example, leftJustified("ab", 5, '.', false) gives "ab...", and
        // leftJustified("abcdef", 3, ' ', true) gives "abc". A string exactly at the width is
        // returned unchanged.
        if ( s.length() >= largura ) return truncate ? s.substring( 0, Math.max( 0, largura ) ) : s;
        return s + String.join( "", Collections.nCopies( largura - s.length(), String.valueOf( fill ) ) );
    }

    /** s completado à esquerda com fill até largura; truncate corta o que passar da largura. */
    public static String rightJustified( String s, int largura, char fill, boolean truncate )
    {
        if ( s.length() >= largura ) return truncate ? s.substring( 0, Math.max( 0, largura ) ) : s;
        // For example, rightJustified("7", 3, '0', false) gives "007".
        return String.join( "", Collections.nCopies( largura - s.length(), String.valueOf( fill ) ) ) + s;
    }

    /** Valor com duas casas decimais e ponto decimal. */
    public static String numFmt( double valor )
    {
        // Locale.ROOT keeps the decimal point a dot whatever the device locale is; for example,
        // 3.5 gives "3.50".
        return String.format( Locale.ROOT, "%.2f", valor );
    }

    /** Lado do QR Code em pontos: tamanho do módulo vezes os módulos da versão que os dados pedem. */
    public static int tam2px( int tamanho, String dados )
    {
        int versao = 1;
        int[] capacidade = { 17, 32, 53, 78, 106, 134, 154, 192, 230, 271, 321, 367, 425, 458, 520, 586, 644, 718, 792, 858 };
        while ( versao < capacidade.length && dados.getBytes().length > capacidade[ versao - 1 ] ) versao++;
        return tamanho * ( 17 + 4 * versao );
    }

    /** Largura em pontos de um CODE128: 11 módulos por símbolo, mais início, verificador e parada. */
    public static int larg2px( int largura, String dados )
    {
        // For example, largura 2 with "12345" gives 2 × (11 × 7 + 13) = 180.
        return largura * ( 11 * ( dados.length() + 2 ) + 13 );
    }

    public static ArrayList<Byte> bytes2array( boolean inverter, byte[] bytes )
    {
        ArrayList<Byte> lista = new ArrayList<>( bytes.length );
        for ( byte b : bytes ) lista.add( b );
        if ( inverter ) Collections.reverse( lista );
        return lista;
    }

    public static byte[] array2bytes( boolean inverter, ArrayList<Byte> lista )
    {
        byte[] bytes = new byte[ lista.size() ];
        // With inverter set, the list is read from its end, which undoes the reversal done by
        // bytes2array.
        for ( int i = 0; i < bytes.length; i++ ) bytes[ i ] = lista.get( inverter ? bytes.length - 1 - i : i );
        return bytes;
    }
}
