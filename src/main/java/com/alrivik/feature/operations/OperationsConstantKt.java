/*
 * Declares a single public string constant whose value is operations_pref_file.
 */
package com.alrivik.feature.operations;

import org.jetbrains.annotations.NotNull;

public final class OperationsConstantKt {

  @NotNull
  public static final String OPERATIONS_PERF = "operations_pref_file";
}
