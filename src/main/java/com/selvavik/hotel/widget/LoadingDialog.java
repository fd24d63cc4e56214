/*
 * Builds a title-less dialog entirely in code: a horizontal LinearLayout holding a progress
 * spinner followed by the tips text, with the caller's cancel listener attached.
 */
package com.selvavik.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with the tips text (id android.R.id.message). */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String tips, DialogInterface.OnCancelListener cancelListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        // The dip2px result for 16 pads the row on all four sides and also offsets the text from
        // the spinner.
        int padding = com.selvavik.hotel.utility.UiUtils.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setId(android.R.id.message);
        text.setText(tips);
        // Only left and top padding on the text, so it sits apart from the spinner and a little
        // lower in the row.
        text.setPadding(padding, padding, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // A back press or outside touch that cancels the dialog reaches cancelListener; passing
        // null leaves no listener.
        setOnCancelListener(cancelListener);
    }
}
