package com.selnotec.api;

/**
 * Defines the Java API version.
 */
public interface Version
{
  /**
   * Java API version.
   */
  public static final String VERSION = "2.6.2";
}
