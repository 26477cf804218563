/*
 * Declares an empty public class with no fields or methods.
 */
package com.obderen.gungunbook;

public class DataBindingInfo {
}
