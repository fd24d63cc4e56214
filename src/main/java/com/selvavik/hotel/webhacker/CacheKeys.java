/*
 * Prefixes the id, so "42" becomes "group_login_42".
 */
package com.selvavik.hotel.webhacker;

/** Keys of the per-hotel-group login state. */
public final class CacheKeys
{
  public static String forGroup(String groupId)
  {
    return "group_login_" + groupId;
  }
}
