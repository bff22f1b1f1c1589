/*
 * Shows the points gained from a home-screen scan; the receive button opens the user-points screen
 * with that amount and closes the dialog.
 */
package com.rensarel.smarttradetwo.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.pay.ActivityUserPoint;

public class HomeScanSuccessDialog extends Dialog implements View.OnClickListener
{

    private Context context;
    private double point;
    private TextView tv_point;
    private Button btn_immediately_receive;

    public HomeScanSuccessDialog(Context context, double point)
    {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.point = point;

        init();
    }

    /**
     * Sizes the content to the full display width, then shows the amount with a plus sign.
     */
    public void init()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        View view = getLayoutInflater().inflate(R.layout.view_dialog_home_scan_success, (ViewGroup) getWindow().getDecorView(), false);
        view.setMinimumWidth(dm.widthPixels );
        setContentView(view);
        // Set after setContentView so the view fills the full width, with a height that wraps the
        // content.
        view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, ViewGroup.LayoutParams.WRAP_CONTENT));


        btn_immediately_receive = (Button) view.findViewById(R.id.btn_immediately_receive);

        tv_point = (TextView) view.findViewById(R.id.tv_point);
        // The double is shown as Java prints it, e.g. 5 points displays as +5.0.
        tv_point.setText("+" + point);

        btn_immediately_receive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_immediately_receive:
                // The amount is passed as a Double extra under the key point.
                context.startActivity(new Intent(context, ActivityUserPoint.class)
                        .putExtra("point", Double.valueOf(point)));
                dismiss();
                break;
            default:
                break;
        }
    }
}
