package com.selvavik.hotel.task;

/** The user's session; its token is kept by UserManager. */
public final class UserSession
{
  private static final UserSession instance = new UserSession();

  private UserSession()
  {
  }

  public static UserSession getInstance()
  {
    return instance;
  }
}
