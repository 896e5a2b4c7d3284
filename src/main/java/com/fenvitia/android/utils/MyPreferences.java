/*
 * Reads and writes app settings through one SharedPreferences file, turning missing keys into
 * fixed defaults and storing lists as Gson JSON strings. The constructor opens the file only for a
 * non-null context, and setContext does not reopen it, so an instance built without a context
 * needs setSharedPreferences before use. Writes go through apply, so they are queued rather than
 * confirmed. The list readers return an empty collection instead of null when a value is missing
 * or malformed.
 */
package com.fenvitia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.fenvitia.android.data.remote.dto.WorkoutPerMinute;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.JsonArray;

/**
 * Every accessor uses the "fenvitia" preferences file. Without a context, each one throws.
 */
public final class MyPreferences {
   public Context context;
   public SharedPreferences sharedPreferences;

   public final Context getContext() {
      return this.context;
   }

   public final void setContext(Context context) {
      this.context = context;
   }

   public final SharedPreferences getSharedPreferences() {
      return this.sharedPreferences;
   }

   public final void setSharedPreferences(SharedPreferences sharedPreferences) {
      this.sharedPreferences = sharedPreferences;
   }

   public final void setModel() {
   }

   /**
    * Removes every key in the file, including lists and flags written through this class.
    */
   public final void clear() {
      SharedPreferences.Editor editor = getSharedPreferences().edit();
      editor.clear();
      editor.apply();
   }

   public final String getString(String tag) {
      return getSharedPreferences().getString(tag, null);
   }

   /**
    * A missing key reads as -1, so a stored -1 cannot be told apart from an absent value.
    */
   public final int readInteger(String tag) {
      return getSharedPreferences().getInt(tag, -1);
   }

   public final void writeInteger(String tag, int value) {
      getSharedPreferences().edit().putInt(tag, value).apply();
   }

   public final boolean getBoolean(String key, boolean defaultValue) {
      return getSharedPreferences().getBoolean(key, defaultValue);
   }

   public final boolean getBoolean(String key) {
      return getSharedPreferences().getBoolean(key, false);
   }

   public final void setBoolean(String key, boolean value) {
      SharedPreferences.Editor editor = getSharedPreferences().edit();
      editor.putBoolean(key, value);
      editor.apply();
   }

   public final void writeString(String tag, String string) {
      getSharedPreferences().edit().putString(tag, string).apply();
   }

   /**
    * Same lookup as getString; both return null when the key is absent.
    */
   public final String readString(String tag) {
      return getSharedPreferences().getString(tag, null);
   }

   /**
    * A list of 3 and 7 is stored as the string "[3,7]"; readArray gives it back as a JsonArray,
    * not as a list of integers.
    */
   public final void writeArray(String key, ArrayList<Integer> list) {
      getSharedPreferences().edit().putString(key, (new Gson()).toJson(list)).apply();
   }

   public final JsonArray readArray(String key) {
      String jsonString = getSharedPreferences().getString(key, null);
      Type type = new JsonArrayType().getType();

      JsonArray turns;
      try {
         turns = new Gson().fromJson(jsonString, type);
         // Gson yields null for a missing or empty value
         if (turns == null) {
            turns = new JsonArray();
         }
      } catch (Exception e) {
         // Text that is not a JSON array, such as a plain string stored under the same key, makes
         // Gson throw, and the reader falls back to an empty array.
         turns = new JsonArray();
      }

      return turns;
   }

   public final void writeWorkoutData(String key, ArrayList<WorkoutPerMinute> list) {
      getSharedPreferences().edit().putString(key, (new Gson()).toJson(list)).apply();
   }

   public final ArrayList<WorkoutPerMinute> readWorkoutData(String key) {
      String jsonString = getSharedPreferences().getString(key, "");
      Type type = new WorkoutPerMinuteListType().getType();

      ArrayList<WorkoutPerMinute> workdata;
      try {
         workdata = new Gson().fromJson(jsonString, type);
         // Gson yields null for a missing or empty value
         if (workdata == null) {
            workdata = new ArrayList<>();
         }
      } catch (Exception e) {
         // A parse failure returns an empty list, so callers cannot tell corrupt data from no
         // data.
         workdata = new ArrayList<>();
      }

      return workdata;
   }

   public MyPreferences(Context context) {
      super();
      this.context = context;
      if (this.context != null) {
         this.sharedPreferences = this.context.getSharedPreferences("fenvitia", Context.MODE_PRIVATE);
      }

   }
}
