package com.eltanix.prefix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
