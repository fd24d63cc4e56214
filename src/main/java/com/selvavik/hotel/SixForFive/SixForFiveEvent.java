/*
 * A plain event holder whose duration is set once by the constructor.
 */
package com.selvavik.hotel.SixForFive;

/** Posted when my coin count changes by duration. */
public class SixForFiveEvent
{
  public int duration;

  public SixForFiveEvent(int duration)
  {
    this.duration = duration;
  }
}
