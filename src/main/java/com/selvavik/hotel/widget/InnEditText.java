/*
 * Shows a clear mark as the right compound drawable whenever clearable is on and there is text,
 * and empties the field when a touch lifts over that mark.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.selvavik.kflq.view.R;

/** EditText with a clear mark at its right end while clearable and not empty. */
public class InnEditText extends EditText
{
  private boolean clearable = true;

  public InnEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void setClearable(boolean clearable)
  {
    this.clearable = clearable;
    // Re-runs the mark logic so turning clearable off hides the mark at once.
    onTextChanged(getText(), 0, 0, 0);
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
  {
    // This also drops any left, top or bottom compound drawables.
    setCompoundDrawablesWithIntrinsicBounds(0, 0, clearable && text.length() > 0 ? R.drawable.ssf_clear : 0, 0);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (clearable && event.getAction() == MotionEvent.ACTION_UP && length() > 0
        && event.getX() > getWidth() - getTotalPaddingRight())
    {
      setText("");
      return true;
    }
    return super.onTouchEvent(event);
  }
}
