/*
 * Three result states, with no data attached.
 */
package com.fenvitia.android.misc;

public enum Status {
  SUCCESS,
  ERROR,
  LOADING;

  Status() {
  }
}
