/*
 * Empty interface held in GameService; it declares no methods.
 */
package com.rennovel.hoverup;

public interface InAppPurchaseService {

}
