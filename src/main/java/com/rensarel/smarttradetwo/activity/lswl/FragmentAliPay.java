/*
 * Shows a radio group of payment options and reports the user's pick to a registered listener as a
 * numeric pay type.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseFragment;

public class FragmentAliPay extends BaseFragment {
    /**
     * May stay null, and then every change is dropped.
     */
    private onPayTypeChangeListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return init(inflater);
    }

    private View init(LayoutInflater inflater) {
        // The decor view only supplies layout parameters; attachToRoot is false, so the view is
        // returned unattached for the fragment to add.
        View view = inflater.inflate(R.layout.fragment_alipay, (ViewGroup) getActivity().getWindow().getDecorView(), false);
        ((RadioGroup) view.findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // radio_wechat_pay maps to 7 and radio_alipay to 2; any other id sends nothing.
                switch (checkedId) {
                    case R.id.radio_wechat_pay:
                        if (listener != null) {
                            listener.onPayTypeChange(7);
                        }
                        break;
                    case R.id.radio_alipay:
                        if (listener != null) {
                            listener.onPayTypeChange(2);
                        }
                        break;
                    default:

                        break;
                }
            }
        });
        return view;
    }

    /**
     * Returns this so the call can be chained after construction. It should be set before the user
     * picks, because earlier changes are not replayed.
     */
    public FragmentAliPay setOnPayTypeChangeListener(onPayTypeChangeListener listener) {
        this.listener = listener;
        return this;
    }

    interface onPayTypeChangeListener {
        void onPayTypeChange(int payType);
    }
}
