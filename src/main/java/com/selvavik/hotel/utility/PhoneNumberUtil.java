package com.selvavik.hotel.utility;

public final class PhoneNumberUtil
{
  /**
   * Mainland China mobile numbers: 11 digits, 1 then 3-9, e.g. 13812345678.
   */
  public static boolean isValid(String phone)
  {
    return phone != null && phone.matches("1[3-9]\\d{9}");
  }
}
