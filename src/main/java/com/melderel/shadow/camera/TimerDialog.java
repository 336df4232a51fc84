/*
 * Lists the self-timer choices from R.array.timer_values. A tap passes its list position and the
 * camera activity's current selectMode to the registered listener, then closes the dialog. The
 * constructor's context has to be an ActivityCamera, because the click handler casts it to reach
 * selectMode.
 */
package com.melderel.shadow.camera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Offers the self-timer's counts (R.array.timer_values); a tap hands its position to the listener.
 */
public class TimerDialog extends Dialog {
    public interface onTimerListener {
        void onTimerSelected(int pos, int mode);
    }

    private final Context mContext;
    private onTimerListener mListener;

    public TimerDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setTimerSelectedListener(onTimerListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.timer_title);
        setContentView(R.layout.dialog_timer);
        ListView list = (ListView) findViewById(R.id.lv_timer);
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1,
                mContext.getResources().getStringArray(R.array.timer_values)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // Throws ClassCastException if the dialog was built with any other kind of
                    // context.
                    mListener.onTimerSelected(position, ((ActivityCamera) mContext).selectMode);
                }
                // Runs even when no listener is set, so a tap always closes the list.
                dismiss();
            }
        });
    }
}
