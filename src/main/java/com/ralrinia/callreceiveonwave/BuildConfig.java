package com.ralrinia.callreceiveonwave;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
