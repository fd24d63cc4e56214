package com.selvavik.hotel.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.selvavik.kflq.view.R;

/**
 * EditText that, while clearable (the default) and not empty, shows a clear mark at its right end;
 * tapping the mark empties the field.
 */
public class InnEditText extends EditText implements TextWatcher
{
  private boolean clearable = true;

  public InnEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    addTextChangedListener(this);
  }

  public void setClearable(boolean clearable)
  {
    this.clearable = clearable;
    afterTextChanged(getText());
  }

  @Override
  public void afterTextChanged(Editable s)
  {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, clearable && s.length() > 0 ? R.drawable.ssf_clear : 0, 0);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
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
