/*
 * Declares the call through which the service's component fills the fields of a ForegroundService.
 */
package com.calravel.pma;

public interface ForegroundService_GeneratedInjector {
  void injectForegroundService(ForegroundService foregroundService);
}
