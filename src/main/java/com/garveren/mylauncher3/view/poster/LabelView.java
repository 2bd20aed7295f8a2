package com.garveren.mylauncher3.view.poster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Corner label on an app poster; its text and look come from the layout.
 */
public class LabelView extends TextView {

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
