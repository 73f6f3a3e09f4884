// Stand-in for com.liys.dialoglib.LDialog (the LDialog library, not served here): a small working
// dialog over android.app.Dialog with the members the app calls.
package com.liys.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class LDialog extends Dialog {

    private double widthRatio;
    private int gravity = Gravity.CENTER;

    private LDialog(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static LDialog newInstance(Context context, int layoutId) {
        return new LDialog(context, layoutId);
    }

    /**
     * The dialog's width as a ratio of the screen width, applied at show.
     */
    public LDialog setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    public LDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public LDialog setOnClickListener(DialogOnClickListener listener, int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(v -> listener.onClick(v, this));
        }
        return this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (widthRatio > 0) {
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window.setGravity(gravity);
        super.show();
    }

    public interface DialogOnClickListener {
        void onClick(View v, LDialog dialog);
    }
}
