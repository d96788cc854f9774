/*
 * Declares the call that injects a MessagingService's members.
 */
package com.calravel.messaging;

public interface MessagingService_GeneratedInjector {
  void injectMessagingService(MessagingService messagingService);
}
