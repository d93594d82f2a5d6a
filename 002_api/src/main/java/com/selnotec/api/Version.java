package com.selnotec.api;

/**
 * Constants defining the current SelnoTec API version.
 *
 */
public interface Version
{
  /**
   * The current SelnoTec API version.
   */
  static final String VERSION = "2.8.3";
}
