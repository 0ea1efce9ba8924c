package com.torsato.faucetvisit;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
