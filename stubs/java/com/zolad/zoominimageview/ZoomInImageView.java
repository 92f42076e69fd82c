// Stand-in for the ZoomInImageView library (com.zolad:zoominimageview), which no registry serves:
// a plain ImageView without the pinch-to-zoom.
package com.zolad.zoominimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomInImageView extends ImageView {
    public ZoomInImageView(Context context) {
        super(context);
    }

    public ZoomInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
