/*
 * Fills a MediaService's injected fields; inject casts the service component to this type and
 * calls it.
 */
package com.calravel.pra.player.service;

public interface MediaService_GeneratedInjector {
  void injectMediaService(MediaService mediaService);
}
