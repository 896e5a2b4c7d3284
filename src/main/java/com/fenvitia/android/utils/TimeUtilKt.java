/*
 * Static helpers that parse and format date and time strings with SimpleDateFormat, read device
 * build fields and rethrow checked exceptions unchanged. Several methods read ISO-style strings
 * whose Z is a literal, parse them as UTC because of setTimeZone, and render them in the device's
 * default zone and locale. The time-zone name parameters are only null-checked and never used as
 * zones. getTimeAgo and getTimeAgoCo hand older timestamps to getCommunityWorkoutTime, and every
 * formatter is created inside its call, so no formatter state is shared.
 */
package com.fenvitia.android.utils;

import android.os.Build;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class TimeUtilKt {
   /**
    * Adds two "HH:mm:ss" times as durations: parsing in UTC makes each Date's millis equal the
    * time since midnight, so "01:30:00" plus "02:15:00" gives 13,500,000 ms, formatted "03:45:00";
    * sums past 24 hours wrap. Parse errors on either input escape through sneakyThrow.
    */
   public static final String addTwoTime(String firstTime, String defaultTime) {
      try {
         Intrinsics.checkNotNullParameter(defaultTime, "userTimeZone");
         String response = "";
         SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
         fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
         Date date1 = fmt.parse(firstTime);
         Date date2 = fmt.parse(defaultTime);
         long sum = date1.getTime() + date2.getTime();
         String sumString = fmt.format(new Date(sum));
         System.out.println("The sum is " + sumString);

         // The sum is reparsed without a marker and reformatted with one from the default locale,
         // so "03:45:00" becomes "03:45:00 AM" in an English locale; if this reparse fails the
         // empty response is returned.
         SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
         try {
            Date date3 = sdf.parse(sumString);
            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss a");
            response = sdf2.format(date3).toString();
         } catch (ParseException e) {
            e.printStackTrace();
         }
         System.out.println(response);
         return response;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }




   public static final String convertTimeToHoursAndMinute(String time) {
      String convertedTime = "";
      if (time != null) {
         // Three parts give hours and minutes with seconds dropped ("01:30:45" gives "01h 30min"),
         // two parts keep only the first as minutes, one part is labelled seconds; null input or
         // more parts leave the empty string.
         List parts = StringsKt.split(time, new String[]{":"}, false, 0);
         if (parts.size() == 3) {
            convertedTime = parts.get(0) + "h " + parts.get(1) + "min";
         }

         if (parts.size() == 2) {
            convertedTime = parts.get(0) + "min";
         }

         if (parts.size() == 1) {
            convertedTime = parts.get(0) + "sec";
         }
      }

      return convertedTime;
   }

   public static final List<String> getAvailableTimeZones(String defaultTimezone) {
      Intrinsics.checkNotNullParameter(defaultTimezone, "defaultTimezone");
      String[] timeZones = TimeZone.getAvailableIDs();
      Intrinsics.checkNotNullExpressionValue(timeZones, "getAvailableIDs()");
      List<String> names = new ArrayList<>();

      for (String tz : timeZones) {
         TimeZone timeZone = TimeZone.getTimeZone(tz);
         // Raw offset ignores daylight saving. Hours truncate toward zero and minutes are the
         // absolute remainder: 19,800,000 ms gives 5 and 330 - 300 = 30, "(GMT+5:30)"; -12,600,000
         // ms gives -3 and 30, "(GMT-3:30)".
         long timeZoneHours = TimeUnit.MILLISECONDS.toHours(timeZone.getRawOffset());
         long timeZoneMinutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(timeZone.getRawOffset()) - TimeUnit.HOURS.toMinutes(timeZoneHours));
         String name;
         if (timeZoneHours > 0L) {
            name = String.format(Locale.US, "(GMT+%d:%02d) %s", timeZoneHours, timeZoneMinutes, timeZone.getID());
            Intrinsics.checkNotNullExpressionValue(name, "{\n            java.lang.\u2026minutes, tz.id)\n        }");
         } else {
            // Zero and negative offsets share this branch; %d supplies the minus sign, and a zero
            // offset prints "(GMT0:00)".
            name = String.format(Locale.US, "(GMT%d:%02d) %s", timeZoneHours, timeZoneMinutes, timeZone.getID());
            Intrinsics.checkNotNullExpressionValue(name, "{\n            java.lang.\u2026minutes, tz.id)\n        }");
         }
         names.add(name);

      }
      // Whole strings are compared, so "(GMT+10:00)" sorts before "(GMT+5:30)" rather than by
      // numeric offset.
      CollectionsKt.sort(names);
      return names;
   }

   public static final String getCommunityWorkoutTime(String dateTime, String defaultTimezone) throws ParseException {
      String formattedDate = "";
      Intrinsics.checkNotNullParameter(defaultTimezone, "userTimeZone");

      if (dateTime!=null) {
         // An unparseable string throws ParseException to the caller; output uses the device zone
         // and locale.
         DateFormat writeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",  Locale.getDefault());
         writeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
         Date date = writeFormat.parse(dateTime);
         Log.e("test", "test"+ Locale.getDefault());
         DateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm a",  Locale.getDefault());
         formatter.setTimeZone(TimeZone.getDefault());
         if (date != null) {
            formattedDate = formatter.format(date);
            Intrinsics.checkNotNullExpressionValue(formattedDate, "formatter.format(date)");
         }
      }
      return formattedDate;
   }

   public static final int getCurrentAge(String dob) {
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
      Date dat = null;
      try {
         // A null dob throws NullPointerException here; it, an unparseable string and a null
         // result all yield 0.
         dat = sdf.parse(dob);
      } catch (ParseException | NullPointerException ex) {
         ex.printStackTrace();
         return 0;

      }
      if (dat == null) {
         return 0;
      }
      Calendar dob1 = Calendar.getInstance();
      Calendar today = Calendar.getInstance();

      dob1.setTime(dat);

      // Calendar field 1 is YEAR, 2 is MONTH and 5 is DAY_OF_MONTH. The age drops by one if this
      // year's birthday (month, then day) has not been reached yet, leap year or not. For example,
      // born 10/05/2000 and today 09/05/2024 gives 24 - 1 = 23.
      int year1 = today.get(Calendar.YEAR);
      int year2 = dob1.get(Calendar.YEAR);


      int age = year1 - year2;
      // Month (0-based) times 100 plus day orders dates within a year because the day stays below
      // 100; 10 May is 4 * 100 + 10 = 410.
      return today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) < dob1.get(Calendar.MONTH) * 100 + dob1.get(Calendar.DAY_OF_MONTH) ? age - 1 : age;
   }


   public static final String getFormattedWorkoutTime(String workOutDate,String userTimeZone) {
      try {
         Intrinsics.checkNotNullParameter(userTimeZone, "userTimeZone");
         String formattedDate = "";

         if (workOutDate!=null) {
            DateFormat writeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",  Locale.getDefault());
            // Parsing and formatting both use the device zone, so the calendar date written in the
            // string is kept: "2024-03-05T23:30:00.000Z" gives "Mar 05, 2024" in an English
            // locale.
            writeFormat.setTimeZone(TimeZone.getDefault());
            Date date = writeFormat.parse(workOutDate);
            DateFormat formatter = new SimpleDateFormat("MMM dd, yyyy",  Locale.getDefault());
            formatter.setTimeZone(TimeZone.getDefault());
            if (date != null) {
               formattedDate = formatter.format(date);
               Intrinsics.checkNotNullExpressionValue(formattedDate, "formatter.format(date)");
            }
         }
         return formattedDate;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static final String getFormattedWorkoutdateTime(String workOutDate,String defaultTimezone) {
      try {
         Intrinsics.checkNotNullParameter(defaultTimezone, "userTimeZone");
         String formattedDate = "";
         if (workOutDate!=null) {
            DateFormat writeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",  Locale.getDefault());
            writeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = writeFormat.parse(workOutDate);
            DateFormat formatter = new SimpleDateFormat("hh:mm:ss a",  Locale.getDefault());
            formatter.setTimeZone(TimeZone.getDefault());
            if (date != null) {
               formattedDate = formatter.format(date);
               Intrinsics.checkNotNullExpressionValue(formattedDate, "formatter.format(date)");
            }
         }
         return formattedDate;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static final String getMModel() {
      String model = Build.MODEL;
      Intrinsics.checkNotNullExpressionValue(model, "model");
      return model;
   }

   public static final String getManufacturer() {
      String manufacturer = Build.MANUFACTURER;
      Intrinsics.checkNotNullExpressionValue(manufacturer, "manufacturer");
      return manufacturer;
   }

   public static final String getRelease() {
      String release = Build.VERSION.RELEASE;
      Intrinsics.checkNotNullExpressionValue(release, "release");
      return release;
   }

   public static final String getTimeAgo(String time) {
      try {
         String ago = "";
         if (time!=null){
            Locale locale = Locale.getDefault();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format.parse(time);
            final long now = System.currentTimeMillis();
            // Null, future and pre-epoch dates return the empty string; the null test precedes
            // getTime() in short-circuit order.
            if (date != null && date.getTime() > now || date == null || date.getTime() <= 0L) {
               return ago;
            }

            // Thresholds fit in int, the largest being 172,800,000 ms. Counts use integer
            // division, so 125,000 ms gives "2 minutes ago" and 3.5 hours "3 hours ago"; 48 hours
            // or more becomes a full date.
            long diff = now - date.getTime();
            if (diff < 60 * 1000) {
               ago = "just now";
            } else if (diff < 2 * 60 * 1000) {
               ago = "a minute ago";
            } else if (diff < 50 * 60 * 1000) {
               ago = diff / (60 * 1000) + " minutes ago";
            } else if (diff < 90 * 60 * 1000) {
               ago = "an hour ago";
            } else if (diff < 24 * 60 * 60 * 1000) {
               ago = diff / (60 * 60 * 1000) + " hours ago";
            } else if (diff < 48 * 60 * 60 * 1000) {
               ago = "yesterday";
            } else {
               ago  = getCommunityWorkoutTime(time,"userTimeZone");
            }

         }
         return ago;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static final String getTimeAgoCo(String time, String  userTimeZone ) {
      try {
         String ago = "";
         if (time!=null){
            Locale locale = Locale.getDefault();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format.parse(time);
            final long now = System.currentTimeMillis();
            if (date != null && date.getTime() > now || date == null || date.getTime() <= 0L) {
               return ago;
            }

            // Same thresholds as getTimeAgo without "yesterday", so 24 hours or older becomes a
            // full date.
            long diff = now - date.getTime();
            if (diff < 60 * 1000) {
               ago = "just now";
            } else if (diff < 2 * 60 * 1000) {
               ago = "a minute ago";
            } else if (diff < 50 * 60 * 1000) {
               ago = diff / (60 * 1000) + " minutes ago";
            } else if (diff < 90 * 60 * 1000) {
               ago = "an hour ago";
            } else if (diff < 24 * 60 * 60 * 1000) {
               ago = diff / (60 * 60 * 1000) + " hours ago";
            }else{
               ago  =     getCommunityWorkoutTime(time,(userTimeZone));
            }
         }
         return ago;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static final String getTodayDate(Long time, String defaultTimezone) {
      try {
         Intrinsics.checkNotNullParameter(defaultTimezone, "userTimeZone");

         Locale locale = Locale.getDefault();
         DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);
         formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
         // Unboxing a null time throws NullPointerException. The UTC string parses back to the
         // same millisecond, and only its date is rendered in the device zone: 0 gives
         // "1970-01-01" at UTC but "1969-12-31" at UTC-5.
         String timeZon = formatter.format(new Date(time));
         Log.e("timeZone","timezon------"+ timeZon);
         String inputTime ="";
         if (timeZon!=null){
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = formatter.parse(timeZon);
            Locale localeNew = Locale.getDefault();
            DateFormat outputPramFormat = new SimpleDateFormat("yyyy-MM-dd", localeNew);
            outputPramFormat.setTimeZone(TimeZone.getDefault());
            if (date != null) {
               inputTime = outputPramFormat.format(date);
               Intrinsics.checkNotNullExpressionValue(inputTime, "formatter.format(date)");
            }
         }
         return inputTime;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static final String getVersion() {
      return "1.1.2";
   }

   public static final String getWorkOutStartDate(Long time) {
      Locale locale = Locale.getDefault();
      DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);
      formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
      // 0 gives "1970-01-01T00:00:00.000Z".
      String timeZon = formatter.format(new Date(time));

      String inputTime =timeZon;
      return inputTime;
   }

   public static final String localToUTC(String patterns,String dateTime) {
      SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");//2020-07-29T09:11:44.000Z
      // XXX takes the offset from the string, so this zone does not change the parsed instant;
      // "2020-07-29T14:41:44.000+05:30" with "HH:mm" gives "09:11". On a parse failure the input
      // is returned unchanged.
      inputFormatter.setTimeZone(TimeZone.getDefault());
      SimpleDateFormat outputPramFormat = new SimpleDateFormat(patterns);
      outputPramFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      String inputTime =dateTime;

      try {

         inputTime=     outputPramFormat.format(inputFormatter.parse(dateTime));
      } catch (ParseException e) {
         e.printStackTrace();
      }
      Log.e("timeZone","timezon------"+ inputTime);
      return inputTime;
   }

   // Rethrows any throwable, checked or not, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The erased, unchecked cast does nothing at run time, so the original throwable propagates;
      // the return type only lets callers write throw sneakyThrow(...) as a statement that ends
      // the branch.
      throw (T) thrown;
   }

}
