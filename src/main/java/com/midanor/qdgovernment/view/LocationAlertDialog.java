/*
 * Shows a location dialog with a city name, a district name and three clickable texts, and
 * forwards each click to an OnLocationClickListener. Callers set the names before the dialog is
 * first created; onCreate copies them into the views. onCreate also installs click handlers that
 * look up the listener only when a click happens.
 */
package com.midanor.qdgovernment.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.qdgovernment.R;

public class LocationAlertDialog extends AlertDialog {

    private String mCityName;
    /**
     * These public views are assigned in onCreate and stay null until it has run.
     */
    public TextView tvDialogCancel;
    public TextView tvDialogOk;
    public TextView tvNoLongerPrompt;
    TextView tvCityName;
    TextView tvDistrict;
    private Context mContext;
    private String mDistrictName;
    private LocationAlertDialog.OnLocationClickListener mOnLocationClickListener;

    public LocationAlertDialog(Context context) {

        super(context, R.style.dim_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_location);

        tvCityName = findViewById(R.id.tv_city_name);
        tvDistrict = findViewById(R.id.tv_district);
        tvDialogOk = findViewById(R.id.tv_dialog_ok);
        tvDialogCancel = findViewById(R.id.tv_dialog_cancel);
        tvNoLongerPrompt = findViewById(R.id.tv_dialog_no_longer_prompt);


        // The names are read only here. A setCityName or setDistrictName call made after creation
        // does not change the shown text, and a name that Tools.isEmpty rejects leaves the
        // layout's own text.
        if (!Tools.isEmpty(mCityName)) tvCityName.setText(mCityName);
        if (!Tools.isEmpty(mDistrictName)) tvDistrict.setText(mDistrictName);


        // Each handler reads the listener at click time, so a listener set after onCreate still
        // gets clicks, and with none set a click does nothing. Mapping: ok goes to onClickLeft,
        // cancel to onClickCenter, no-longer-prompt to onClickRight.
        tvDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnLocationClickListener != null) {
                    mOnLocationClickListener.onClickLeft(view);
                }
            }
        });

        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnLocationClickListener != null) {
                    mOnLocationClickListener.onClickCenter(view);
                }
            }
        });

        tvNoLongerPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnLocationClickListener != null) {
                    mOnLocationClickListener.onClickRight(view);
                }
            }
        });

        // Neither back press nor a touch outside closes the dialog, and no handler here dismisses
        // it, so closing is left to the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setCityName(String value) {
        mCityName = value;
    }

    public void setDistrictName(String value) {
        mDistrictName = value;
    }

    public void setOnLocationClickListener(LocationAlertDialog.OnLocationClickListener locationClickListener) {
        mOnLocationClickListener = locationClickListener;
    }

    public interface OnLocationClickListener {
        void onClickLeft(View view);

        void onClickCenter(View view);

        void onClickRight(View view);
    }
}
