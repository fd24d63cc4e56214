package com.selvavik.hotel.SixForFive;

/** Posted once a phone is bound. */
public class PhoneBindEvent
{
}
