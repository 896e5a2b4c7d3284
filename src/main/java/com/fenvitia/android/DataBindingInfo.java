/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenvitia.android;

public class DataBindingInfo {}
