package com.calravel.pma.common.arch;

/** Static companion holding the default method bodies of {@link UseCaseGetter}. */
public final /* synthetic */ class UseCaseGetter$_CC {
  /**
   * Casts the argument to Void. Any non-null argument throws ClassCastException before the
   * no-argument execute is reached.
   */
  public static /* synthetic */ Object $default$execute(UseCaseGetter _this, Object obj) {
    return _this.execute((Void) obj);
  }

  /**
   * Routes the Void form to the no-argument execute.
   */
  public static /* synthetic */ Object $default$execute(UseCaseGetter _this, Void input) {
    return _this.execute();
  }
}
