package com.pelrenor.walt_disney;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
