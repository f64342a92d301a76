/*
 * Base class for order screens that must get a yes/no confirmation before acting.
 * showConfirmDialog builds a modal dialog from the shared OK/Cancel layout, relabelled Yes/No with
 * the order-confirm message. Subclasses supply the action in confirmListener, which runs only when
 * the user taps Yes. No closes the dialog and does nothing else.
 */
package com.cyvirex.neatbeans.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;

public abstract  class AbstractOrderActivity extends BaseActivity {


    /**
     * Called on the UI thread after the dialog has been dismissed, and only from the Yes button.
     */
    public abstract void confirmListener();

    public void showConfirmDialog() {

        final Dialog confirmAlert = new Dialog(AbstractOrderActivity.this);
        confirmAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmAlert.setContentView(R.layout.dialog_ok_cancel);
        // Not cancelable, so back or an outside tap cannot close it. Only one of the two buttons
        // can.
        confirmAlert.setCancelable(false);

        TextView txtMessage = (TextView) confirmAlert.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string.str_confirm_order_msg);

        Button btnOK = (Button) confirmAlert.findViewById(R.id.btnOK);
        btnOK.setText(R.string.str_yes);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the subclass action runs with the dialog already gone, for
                // example if it opens another dialog or finishes the activity.
                confirmAlert.dismiss();
                confirmListener();
            }
        });
        Button btnCancel = (Button) confirmAlert.findViewById(R.id.btnCancel);
        btnCancel.setText(R.string.str_no);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                confirmAlert.dismiss();
            }
        });
        confirmAlert.show();
    }
}
