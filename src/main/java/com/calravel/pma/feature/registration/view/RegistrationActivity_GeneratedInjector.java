/*
 * Declares the one method an injection component implements to fill in a RegistrationActivity's
 * injected members.
 */
package com.calravel.pma.feature.registration.view;

public interface RegistrationActivity_GeneratedInjector {
  void injectRegistrationActivity(RegistrationActivity registrationActivity);
}
