// Stand-in for AVLoadingIndicatorView (com.wang.avi), which no registry serves: the process screens'
// loading indicator, here a plain indeterminate spinner that they show and hide.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
