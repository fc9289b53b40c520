/*
 * Single-method callback that hands one result of type T to its implementer.
 */
package com.meldelia.levelup.ui.adapters;

public interface Callback<T> {
  void onResult(T result);
}
