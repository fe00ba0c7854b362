/*
 * Holds a single compile-time constant flag, enabled, set to true.
 */
package com.valratra.main;

public final class AppConfig {
  public static final boolean enabled = true;
}
