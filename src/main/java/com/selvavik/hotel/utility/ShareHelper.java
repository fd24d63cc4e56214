/*
 * Shows a dialog of platform names. On a pick it builds one ACTION_SEND intent from the public
 * fields and the image, and opens the system chooser titled with that name. The pick sets only the
 * chooser title; the intent is the same for every platform.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/** Shares through ACTION_SEND: a platform from the list, then an app from the chooser. */
public class ShareHelper implements DialogInterface.OnClickListener
{
  private final Activity activity;
  private String[] platforms;
  private Bitmap image;
  public String shareText;
  public String title;
  public String url;
  public String description;
  // ACTION_SEND has no place for these.
  public String summary;
  public int shareType;

  public ShareHelper(Activity activity)
  {
    this.activity = activity;
  }

  public void setPlatforms(String[] platforms)
  {
    this.platforms = platforms;
  }

  public void setImage(Bitmap image)
  {
    this.image = image;
  }

  // The only caller shares everything (imageOnly false).
  public void show(boolean imageOnly)
  {
    // imageOnly is not read; the items come from setPlatforms, which must run first.
    new AlertDialog.Builder(activity).setTitle("分享到").setItems(platforms, this).show();
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType(image != null ? "image/*" : "text/plain");
    send.putExtra(Intent.EXTRA_SUBJECT, title);
    // A null shareText or url appears as the text "null" through string concatenation.
    send.putExtra(Intent.EXTRA_TEXT, shareText + " " + url);
    // Each share with an image stores the bitmap in the shared image collection again.
    if (image != null)
    {
      // A content uri other apps can read; null if the store fails.
      String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, title, description);
      if (uri != null)
      {
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
      }
    }
    activity.startActivity(Intent.createChooser(send, platforms[which]));
  }
}
