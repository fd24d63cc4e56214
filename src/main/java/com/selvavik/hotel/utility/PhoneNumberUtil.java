/*
 * Whole-string check for 11 digits: 1, then 3 to 9, then nine more. Null, spaces or a prefix fail.
 */
package com.selvavik.hotel.utility;

public final class PhoneNumberUtil
{
  // Mainland China mobile numbers, e.g. 13812345678.
  public static boolean isValid(String phone)
  {
    return phone != null && phone.matches("1[3-9]\\d{9}");
  }
}
