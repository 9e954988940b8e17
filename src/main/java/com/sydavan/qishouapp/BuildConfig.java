package com.sydavan.qishouapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
