package com.selvavik.hotel.task;

/** Posted on the EventBus when the login state changed (a phone was bound). */
public class LoginStateEvent
{
}
