package com.selvavik.hotel.SixForFive;

/**
 * Posted by PhoneLoginDialog once a phone is bound and the token stored.
 */
public class PhoneBindEvent
{
}
