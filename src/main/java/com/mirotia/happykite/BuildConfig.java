package com.mirotia.happykite;

public final class BuildConfig {
  
  public static final boolean DEBUG = true;
}
