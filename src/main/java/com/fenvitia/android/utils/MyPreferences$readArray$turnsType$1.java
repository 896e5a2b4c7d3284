package com.fenvitia.android.utils;

import com.google.gson.reflect.TypeToken;
import unnamed.IntegerList;

/**
 * A subclass keeps the generic type through erasure so Gson can build an IntegerList.
 */
public final class MyPreferences$readArray$turnsType$1 extends TypeToken<IntegerList> {
   MyPreferences$readArray$turnsType$1() {
   }
}
