package com.daltavex.analytics.internal;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class Iso8601Utils {

  /** GMT timezone shorthand */
  static final TimeZone GMT = TimeZone.getTimeZone("GMT");

  /**
   * Format date into yyyy-MM-ddThh:mm:ss.sssZ (ISO8601, Z sufix "GMT")
   *
   * @param date the date to format
   * @return the date in ISO8601 format
   */
  public static String format(Date date) {

    // A new calendar per call keeps the method free of shared mutable state; GMT makes output
    // independent of the default zone.
    Calendar calendar = new GregorianCalendar(GMT, Locale.US);
    calendar.setTime(date);

    // Capacity is the exact length: 20 characters before the fraction, 3 millisecond digits, plus
    // 'Z', giving 24.
    StringBuilder formatted = new StringBuilder(24);
    // yyyy
    appendPaddedInt(formatted, calendar.get(Calendar.YEAR), 4);
    formatted.append('-');
    // MM
    appendPaddedInt(formatted, calendar.get(Calendar.MONTH) + 1, 2);
    formatted.append('-');
    // dd
    appendPaddedInt(formatted, calendar.get(Calendar.DAY_OF_MONTH), 2);
    formatted.append('T');
    // HH
    appendPaddedInt(formatted, calendar.get(Calendar.HOUR_OF_DAY), 2);
    formatted.append(':');
    // mm
    appendPaddedInt(formatted, calendar.get(Calendar.MINUTE), 2);
    formatted.append(':');
    // ss
    appendPaddedInt(formatted, calendar.get(Calendar.SECOND), 2);
    formatted.append('.');
    // SSS
    appendPaddedInt(formatted, calendar.get(Calendar.MILLISECOND), 3);
    formatted.append('Z');

    return formatted.toString();
  }

  /**
   * Format date into yyyy-MM-ddTHH:mm:ss.SSSSSSSSSZ (ISO8601 with nine fractional digits; "Z" suffix for "GMT")
   *
   * @param date the date to format.
   * @return the date in ISO8601 format with nanosecond precision.
   */
  public static String formatWithNanos(Date date) {

    Calendar calendar = new GregorianCalendar(GMT, Locale.US);
    calendar.setTime(date);

    // Capacity is the exact length: 20 characters before the fraction, 9 fraction digits, plus
    // 'Z', giving 30.
    StringBuilder formatted = new StringBuilder(30);
    // yyyy
    appendPaddedInt(formatted, calendar.get(Calendar.YEAR), 4);
    formatted.append('-');
    // MM
    appendPaddedInt(formatted, calendar.get(Calendar.MONTH) + 1, 2);
    formatted.append('-');
    // dd
    appendPaddedInt(formatted, calendar.get(Calendar.DAY_OF_MONTH), 2);
    formatted.append('T');
    // HH
    appendPaddedInt(formatted, calendar.get(Calendar.HOUR_OF_DAY), 2);
    formatted.append(':');
    // mm
    appendPaddedInt(formatted, calendar.get(Calendar.MINUTE), 2);
    formatted.append(':');
    // ss
    appendPaddedInt(formatted, calendar.get(Calendar.SECOND), 2);
    formatted.append('.');
    // NanoDate carries sub-millisecond digits; modulo one billion gives nanos within the second,
    // e.g. 1,500,000,123 ns prints 500000123.
    if (date instanceof NanoDate) {
      // nanoseconds within the current second
      appendPaddedLong(formatted, ((NanoDate) date).getNanos() % 1000000000, 9);
    } else {
      // milliseconds scaled to nanoseconds
      appendPaddedLong(formatted, calendar.get(Calendar.MILLISECOND) * 1000000L, 9);
    }
    formatted.append('Z');

    return formatted.toString();
  }

  /**
   * Left-pads with zeros up to numDigits; longer values are appended whole, e.g. 7 with 2 digits
   * gives "07", and year 12345 stays five digits.
   */
  private static void appendPaddedInt(StringBuilder buffer, int value, int numDigits) {
    String strValue = Integer.toString(value);
    for (int i = numDigits - strValue.length(); i > 0; i--) {
      buffer.append('0');
    }
    buffer.append(strValue);
  }

  private static void appendPaddedLong(StringBuilder buffer, long value, int numDigits) {
    String strValue = Long.toString(value);
    for (int i = numDigits - strValue.length(); i > 0; i--) {
      buffer.append('0');
    }
    buffer.append(strValue);
  }
}
