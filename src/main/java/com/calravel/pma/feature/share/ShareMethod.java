/*
 * Empty marker interface that the ShareCaption enum singletons implement.
 */
package com.calravel.pma.feature.share;

public interface ShareMethod {

}
