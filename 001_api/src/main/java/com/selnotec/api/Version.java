package com.selnotec.api;

/**
 * Defines the Java API version.
 */
public interface Version
{
  /**
   * Java API version.
   * Compile-time constant that callers inline, so recompile them after changing it.
   */
  public static final String VERSION = "2.6.2";
}
