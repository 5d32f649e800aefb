/*
 * Deprecated subclass of ConfCTFClient that adds no members of its own.
 */
package com.fensaro.ctfclient.config;

@Deprecated
public class ConfCTFClientCtrl extends ConfCTFClient {
}
