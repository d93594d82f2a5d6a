package com.selnotec.api;

public interface Version
{
  /**
   * Compile-time constant that callers inline, so recompile them after changing it.
   */
  public static final String VERSION = "2.6.2";
}
