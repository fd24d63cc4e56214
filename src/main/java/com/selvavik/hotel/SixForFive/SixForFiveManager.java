/*
 * A lazily created single holder of the activity state. fetchInfo submits a SixForFiveInfoTask
 * whose result listener replaces info, and the query methods read that field, treating null as no
 * activity, no coin to get and zero coins. updateCoin and clear change the state locally, and
 * updateCoin announces coin changes on the EventBus.
 */
package com.selvavik.hotel.SixForFive;

import android.content.Context;

import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.hotel.view.HotelSearchActivity;

import de.greenrobot.event.EventBus;

public final class SixForFiveManager
{
  private static SixForFiveManager instance;
  Sixforfive info;

  private SixForFiveManager()
  {
  }

  public static SixForFiveManager getInstance()
  {
    if (instance == null)
    {
      instance = new SixForFiveManager();
    }
    return instance;
  }

  public final void loadInfo(HotelSearchActivity activity)
  {
    // The activity serves only as the task's Context.
    fetchInfo(activity, new NoOpCallback(this));
  }

  public final boolean hasActivity()
  {
    return (info != null) && (info.activity == 1);
  }

  public final boolean canGetCoin()
  {
    return (info != null) && (info.cangetcoin);
  }

  public final Sixforfive getInfo()
  {
    return info;
  }

  public final int getCoin()
  {
    return info != null ? info.mycoin : 0;
  }

  public final void fetchInfo(Context context, TaskCallback callback)
  {
    SixForFiveInfoTask infoTask = new SixForFiveInfoTask(context);
    // No progress display is shown for this background refresh.
    infoTask.setShowProgress(false);
    infoTask.setResultListener(new SixForFiveLoadCallback(this));
    infoTask.setCallback(callback);
    TaskRunner.submit(infoTask);
  }

  public final void updateCoin(int newCoin)
  {
    // The event is posted before info changes, so for a move from 2 to 5 coins it carries a diff
    // of 3, and getCoin still returns 2 to any subscriber that runs during the post.
    int diff = newCoin - getCoin();
    if (getCoin() != newCoin)
    {
      EventBus.getDefault().post(new SixForFiveEvent(diff));
    }
    // With no info loaded the event still goes out, but the new count is not kept, so getCoin
    // stays 0.
    if (info != null)
    {
      info.mycoin = newCoin;
    }
  }

  public final void clear()
  {
    info = null;
  }
}
