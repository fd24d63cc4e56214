/*
 * Wraps the private preferences file "user". Static helpers read strings and set or test boolean
 * flags through any context, while the singleton stores the token through the application
 * instance. A phone counts as bound exactly when a non-empty token is stored.
 */
package com.selvavik.hotel.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selvavik.hotel.view.InnmallApp;

/** The user's settings and flags in preferences, and the token of the bound phone. */
public final class UserManager
{
  private static final String PREFS = "user";
  private static final UserManager instance = new UserManager();

  private UserManager()
  {
  }

  public static UserManager getInstance()
  {
    return instance;
  }

  private static SharedPreferences prefs(Context context)
  {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public static String getString(Context context, String key, String def)
  {
    return prefs(context).getString(key, def);
  }

  public static boolean isFlagSet(Context context, String key)
  {
    return prefs(context).getBoolean(key, false);
  }

  public static void setFlag(Context context, String key)
  {
    // Flags can only be turned on here; apply updates memory at once and writes to disk later.
    prefs(context).edit().putBoolean(key, true).apply();
  }

  public String getToken()
  {
    return getString(InnmallApp.getInstance(), "token", null);
  }

  public void setToken(String token)
  {
    prefs(InnmallApp.getInstance()).edit().putString("token", token).apply();
  }

  public boolean isPhoneBind()
  {
    return !TextUtils.isEmpty(getToken());
  }
}
