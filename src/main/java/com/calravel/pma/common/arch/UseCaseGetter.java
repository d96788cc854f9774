package com.calravel.pma.common.arch;

/**
 * A {@link UseCase} that takes no input and returns some specific type of data.
 */
public interface UseCaseGetter<R> extends UseCase<Void, R> {

  /**
   * The no-input form that implementations provide.
   */
  R execute();

  /** Delegates the basic {@link UseCase#execute(Object)} function to {@link #execute()}. */
  default R execute(Void input) {
    // The input is ignored; only null can be passed as Void.
    return execute();
  }
}
