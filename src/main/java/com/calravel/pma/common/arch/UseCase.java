package com.calravel.pma.common.arch;

/** An operation on a single data input, producing a result. */
public interface UseCase<T, R> {
  /**
   * Returns the result computed from input.
   */
  R execute(T input);
}
