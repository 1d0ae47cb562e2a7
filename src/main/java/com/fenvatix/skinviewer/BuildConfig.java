package com.fenvatix.skinviewer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
