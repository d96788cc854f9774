/*
 * Public static access that creates the package-private RegistrationActivityModule.
 */
package com.calravel.pma.feature.registration.assembly;

public final class RegistrationActivityModule_Proxy {
  private RegistrationActivityModule_Proxy() {
  }

  public static RegistrationActivityModule newInstance() {
    return new RegistrationActivityModule();
  }
}
