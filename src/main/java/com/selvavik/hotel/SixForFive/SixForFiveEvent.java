package com.selvavik.hotel.SixForFive;

/**
 * Posted when my coin count changes. duration is the change, e.g. +2 going from 3 to 5 coins.
 */
public class SixForFiveEvent
{
  public int duration;

  public SixForFiveEvent(int duration)
  {
    this.duration = duration;
  }
}
