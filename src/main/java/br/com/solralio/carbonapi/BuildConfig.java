package br.com.solralio.carbonapi;

/**
 * Build flags of the Carbon library: a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
