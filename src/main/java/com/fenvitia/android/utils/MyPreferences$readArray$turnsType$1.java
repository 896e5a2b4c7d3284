package com.fenvitia.android.utils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonArray;

/**
 * A subclass keeps the generic type through erasure so Gson can build an JsonArray.
 */
public final class MyPreferences$readArray$turnsType$1 extends TypeToken<JsonArray> {
   MyPreferences$readArray$turnsType$1() {
   }
}
