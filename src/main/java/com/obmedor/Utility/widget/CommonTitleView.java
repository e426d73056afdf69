/*
 * Builds a horizontal, vertically centred title bar in code, with a back control followed by the
 * title text. Callers set both parts through setMode, and the back control is shown only when the
 * mode carries a click listener.
 */
package com.obmedor.Utility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.TitleMode;

/**
 * A title bar: a back control on the left, then the title.
 */
public class CommonTitleView extends LinearLayout {
    private final TextView backView;
    private final TextView titleView;

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(context);
        backView.setText("<");
        backView.setTextSize(22);
        // setPadding takes pixels, while setTextSize above takes scaled pixels, so the touch area
        // does not grow with the font setting.
        backView.setPadding(24, 8, 24, 8);
        addView(backView);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        addView(titleView);
    }

    public void setMode(TitleMode mode) {
        titleView.setText(mode.title);
        backView.setOnClickListener(mode.backListener);
        // With no listener the back control is GONE, not INVISIBLE, so the title moves to the left
        // edge instead of leaving a gap.
        backView.setVisibility(mode.backListener == null ? View.GONE : View.VISIBLE);
    }
}
