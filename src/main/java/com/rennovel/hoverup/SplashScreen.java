/*
 * Declares a class with no fields or methods.
 */
package com.rennovel.hoverup;

public class SplashScreen  {

}
