/*
 * Declares five distinct int constants, 60 through 64, that callers can use as storage check
 * identifiers.
 */
package com.renratro.diag.engine.storage;

public final class StorageDiagnosticBase {

  public static final int INT_CAPACITY = 60;

  public static final int INT_RW = 61;

  public static final int SD_DETECT = 62;

  public static final int SD_CAPACITY = 63;

  public static final int SD_RW = 64;
}
