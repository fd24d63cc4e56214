/*
 * Writes one hotel group's logged-in flag to the private "auth" preferences under its key.
 * getInstance builds a new object on every call. apply updates memory at once and writes to disk
 * later.
 */
package com.selvavik.hotel.webhacker;

import android.content.Context;

/** The login state of one hotel group's site, kept in preferences under its key. */
public final class AuthManager
{
  private final Context context;
  private final String key;

  private AuthManager(Context context, String key)
  {
    this.context = context;
    this.key = key;
  }

  public static AuthManager getInstance(Context context, String key)
  {
    return new AuthManager(context, key);
  }

  public void setLoggedIn(boolean loggedIn)
  {
    context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit().putBoolean(key, loggedIn).apply();
  }
}
