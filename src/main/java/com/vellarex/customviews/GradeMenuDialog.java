/*
 * A small dimmed dialog with three radio buttons for choosing a negative, positive or neutral
 * grade. The constructor builds the layout and checks the button that matches the grade it is
 * given. Tapping any button reports that button's grade to the registered MenuListener, if one is
 * set, and then closes the dialog.
 */
package com.vellarex.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vellarex.R;
import com.vellarex.framework.config.variables.Variables;

public class GradeMenuDialog extends Dialog {
    /**
     * The listener is read at click time, so it may be set after construction. The dialog is
     * dismissed even when no listener is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(null != listener) {
                int id = v.getId();
                if (id == R.id.grade_menu_dialog_negative_rb) {
                    listener.grade(Variables.WARN_GRADE_NEGATIVE);
                } else if (id == R.id.grade_menu_dialog_positive_rb) {
                    listener.grade(Variables.WARN_GRADE_POSITIVE);
                } else if (id == R.id.grade_menu_dialog_neutral_rb) {
                    listener.grade(Variables.WARN_GRADE_NEUTRAL);
                }
            }
            dismiss();
        }
    };

    private RadioGroup radioGroup;
    private RadioButton negativeButton, positiveButton, neutralButton;

    public GradeMenuDialog(Context context, int grade) {
        super(context, R.style.LoadingDialogStyle);
        // The context is cast to Activity, so the dialog must be created from an activity.
        setOwnerActivity((Activity)context);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the screen behind to half strength; the FLAG_DIM_BEHIND flag added below makes
        // dimAmount take effect.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Tapping outside cancels the dialog without reporting a grade.
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_grade_menu_dialog, null);

        radioGroup = (RadioGroup) layout.findViewById(R.id.grade_menu_dialog_radio_group);
        negativeButton = (RadioButton) layout.findViewById(R.id.grade_menu_dialog_negative_rb);
        positiveButton = (RadioButton) layout.findViewById(R.id.grade_menu_dialog_positive_rb);
        neutralButton = (RadioButton) layout.findViewById(R.id.grade_menu_dialog_neutral_rb);
        
        negativeButton.setOnClickListener(clickListener);
        positiveButton.setOnClickListener(clickListener);
        neutralButton.setOnClickListener(clickListener);

        // The grade is compared with the unboxed Variables values. Any value that matches none of
        // them also preselects neutral.
        if(Variables.WARN_GRADE_NEGATIVE.intValue() == grade) {
            negativeButton.setChecked(true);
        } else if(Variables.WARN_GRADE_POSITIVE.intValue() == grade) {
            positiveButton.setChecked(true);
        } else if(Variables.WARN_GRADE_NEUTRAL.intValue() == grade) {
            neutralButton.setChecked(true);
        } else {
            neutralButton.setChecked(true);
        }

        this.setContentView(layout);
    }

    private MenuListener listener;

    public MenuListener getListener() {
        return listener;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Receives one of the three Variables grade values, unboxed to int.
     */
    public interface MenuListener {
        void grade(int grade);
    }
}
