package com.fenvitia.android.utils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonArray;

/**
 * A subclass keeps the generic type through erasure so Gson can build an JsonArray.
 */
public final class JsonArrayType extends TypeToken<JsonArray> {
   JsonArrayType() {
   }
}
