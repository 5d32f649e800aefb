/*
 * Declares an empty parser class with no fields or methods.
 */
package br.com.dranomex.bc.parser;

public class EbxParser {

}
