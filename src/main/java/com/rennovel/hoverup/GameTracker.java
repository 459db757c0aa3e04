/*
 * Platform hook for sending analytics events and screen names.
 */
package com.rennovel.hoverup;

public interface GameTracker {
     void sendEvent(String category, String action, String label, Long value);
     void sendScreenName(String screenName);
}
