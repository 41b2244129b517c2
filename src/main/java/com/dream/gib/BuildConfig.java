package com.dream.gib;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
