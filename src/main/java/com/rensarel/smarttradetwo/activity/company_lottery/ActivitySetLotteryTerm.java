/*
 * Lets a manager view or edit the participant list and threshold for one lottery chance type, then
 * return them to the caller. initViews reads the chance type, participant list, threshold text,
 * integral limit and a read-only flag from the launching intent. It then sets up the title and
 * input rows and gives the list to the adapter. Participants are added by a round trip through
 * ActivityChooseUser, whose returned list replaces the adapter's list. They are removed through a
 * confirm dialog on item tap or long press. The right button checks the threshold, then saveTerm
 * returns the list, the threshold text and, for type 2, the limit key as the result.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.SetLotteryTremAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;
import com.rensarel.smarttradetwo.myenum.IntegralLimitType;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;

import java.util.ArrayList;

public class ActivitySetLotteryTerm extends BaseActivity implements
        SetLotteryTremAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemLongClickListener {
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private Context mContext;
    private SetLotteryTremAdapter mPersonAdapter;
    private ListView mPersonLv;
    private ViewStub stubNumEt;
    private TextView uintNameTv;
    private TextView tv_integral_type;
    private LinearLayout ll_integral_limit;
    private EditText numEt;
    private LinearLayout addLlyt;
    private TextView hintTv;

    /**
     * Chance type from the intent: 0 means sales amount, 1 means count, and any other value means
     * integral (type 2 is the only one that also returns a limit key). It is -1 when the extra is
     * absent, which falls into the integral branch.
     */
    private int ChanceType;
    private ArrayList<LotteryUserSet> usetList;
    private String salesUnit;
    private boolean isShowDetails;
    /**
     * Used as an index into IntegralLimitType.values(). It defaults to 1, and a value of 3 is
     * folded back to 1 before the lookup.
     */
    private int integralLimit;
    private IntegralLimitType mIntegralLimitType;

    private int page = 1;
    private final int PAGE_SIZE = 20;
    /**
     * Request code used when starting ActivityChooseUser.
     */
    private final int CHOOSE_USER = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_set_lottery_term);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ChanceType = getIntent().getIntExtra("ChanceType", -1);
        usetList = (ArrayList<LotteryUserSet>) getIntent().getSerializableExtra("uset");
        salesUnit = getIntent().getStringExtra("salesUint");
        integralLimit = getIntent().getIntExtra("integralLimit", 1);
        isShowDetails = getIntent().getBooleanExtra("isShowDetails", false);
        // An incoming limit of 3 is treated as 1, so both 3 and 1 select values()[1]; other values
        // index the enum order directly.
        if (integralLimit == 3) {
            integralLimit = 1;
        }
        mIntegralLimitType = IntegralLimitType.values()[integralLimit];
        if (ChanceType == 0) {
            title.setText(getString(R.string.lottery_set_trem_title_sale));
        } else if (ChanceType == 1) {
            title.setText(getString(R.string.lottery_set_trem_title_count));
        } else {
            title.setText(getString(R.string.lottery_set_trem_title_integral));
        }

        addLlyt = (LinearLayout) findViewById(R.id.addLlyt);
        ll_integral_limit = (LinearLayout) findViewById(R.id.ll_integral_limit);
        hintTv = (TextView) findViewById(R.id.hintTv);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        mPersonLv = (ListView) findViewById(R.id.swipe_target);
        tv_integral_type = (TextView) findViewById(R.id.tv_integral_type);
        tv_integral_type.setOnClickListener(this);
        mPersonAdapter = new SetLotteryTremAdapter(this, this, isShowDetails);
        mPersonAdapter.ChanceType = ChanceType;
        mPersonAdapter.isManager = true;
        // Only the sales and integral types have a threshold field. The stub is inflated on
        // demand, so uintNameTv and numEt stay null for type 1, and every later use of numEt is
        // guarded by a ChanceType check.
        if (ChanceType != 1) {
            stubNumEt = (ViewStub) findViewById(R.id.stubNumEt);
            stubNumEt.inflate();
            uintNameTv = (TextView) findViewById(R.id.uintNameTv);
            numEt = (EditText) findViewById(R.id.numEt);
            // Prefills the threshold text passed in under "salesUint", or leaves it blank when
            // absent.
            numEt.setText(TextUtils.isEmpty(salesUnit) ? "" : salesUnit);
            if (ChanceType == 0) {
                uintNameTv.setText(getString(R.string.lottery_set_uint_sale_title));
                numEt.setHint(getString(R.string.lottery_please_input_sale_monety));
            } else {
                uintNameTv.setText(getString(R.string.lottery_set_trem_set_integral));
                numEt.setHint(getString(R.string.please_input) + getString(R.string.lottery_integral_value));
                // The label comes from the numeric limit, while mIntegralLimitType holds the enum
                // picked from the same index.
                tv_integral_type.setText(IntegralLimitType.getName(integralLimit));
                ll_integral_limit.setVisibility(View.VISIBLE);
            }
        }

        // Read-only mode hides the add row and blanks and disables the confirm button, the
        // threshold field and the limit selector.
        if (isShowDetails) {
            addLlyt.setVisibility(View.GONE);
            rightButton.setText("");
            rightButton.setEnabled(false);
            if (ChanceType != 1) {
                numEt.setEnabled(false);
            }
            tv_integral_type.setEnabled(false);
        } else {
            rightButton.setText(getString(R.string.ok));
        }

        addLlyt.setOnClickListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh and load-more are switched off, so gestures do not trigger the swipe
        // callbacks below while these stay false.
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mPersonLv.setOnItemLongClickListener(this);
        hintTv.setText(getString(R.string.add_user));
        // The passed list becomes the adapter's working list, and all later edits go through
        // mPersonAdapter.mList.
        if (usetList != null)
            mPersonAdapter.setList(usetList);
        mPersonLv.setAdapter(mPersonAdapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Checks run in this order: an empty threshold is rejected first, then for sales
                // the exact text "0". Only after both does the field lock and saveTerm run.
                if (ChanceType != 1 && TextUtils.isEmpty(numEt.getText().toString())) {
                    ToastUtil.showToastMessageString(mContext, ChanceType == 0 ? getString(R.string.lottery_please_input_sale_monety) : getString(R.string.please_input) + getString(R.string.lottery_integral_value), Toast.LENGTH_SHORT);
                    break;
                }
                if (ChanceType == 0 && numEt.getText().toString().equals("0")) {
                    ToastUtil.showToast("销售额不能为0");
                    break;
                }
                if (ChanceType != 1)
                    numEt.setEnabled(false);
                mPersonAdapter.notifyDataSetChanged();
                saveTerm();
                break;
            case R.id.addLlyt:
                Intent intent = new Intent(this, ActivityChooseUser.class);
                // Sends the current working list so the chooser can start from it. The adapter's
                // list takes precedence over the one originally passed in.
                if (mPersonAdapter.mList != null || usetList != null) {
                    intent.putExtra("uset", mPersonAdapter.mList != null ? (ArrayList<LotteryUserSet>) mPersonAdapter.mList : usetList);
                }
                // orgId is forwarded unchanged from this activity's own launch intent.
                intent.putExtra("orgId", getIntent().getStringExtra("orgId"));
                intent.putExtra("ChanceType", ChanceType);
                startActivityForResult(intent, CHOOSE_USER);
                break;
            case R.id.tv_integral_type:
                selectIntegralType();
                break;
        }
    }

    /**
     * 积分限制类型选择
     */
    private void selectIntegralType() {
        // Adds one sheet item per IntegralLimitType constant, in enum order, all sharing the
        // listener below.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        for (IntegralLimitType type : IntegralLimitType.values()) {
            dialog.addSheetItem(type.getValue(), ActionSheetDialog.SheetItemColor.Black,
                    onTissueTypesItemClickListener);
        }
        dialog.show();
    }

    ActionSheetDialog.OnSheetItemClickListener onTissueTypesItemClickListener = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            // which is treated as 1-based: tapping the first item gives which = 1 and selects
            // values()[0]. Only the label and mIntegralLimitType change; integralLimit keeps its
            // intent value.
            mIntegralLimitType = IntegralLimitType.values()[which - 1];
            tv_integral_type.setText(mIntegralLimitType.getValue());
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // A RESULT_OK reply carries the chosen list under "uset". It replaces the adapter's
            // list outright rather than merging with it.
            ArrayList<LotteryUserSet> list = (ArrayList<LotteryUserSet>) data.getSerializableExtra("uset");
            if (list != null) {
                mPersonAdapter.mList = list;
                mPersonAdapter.notifyDataSetChanged();
                // Forwards the chooser's intent as this activity's pending result, so the new list
                // reaches the caller even if the user leaves without confirming. saveTerm
                // overwrites it on confirm.
                setResult(RESULT_OK, data);
            }
        }
    }

    private void saveTerm() {
        // An empty or missing list blocks saving with a toast and leaves the activity open.
        if (mPersonAdapter.mList == null || mPersonAdapter.mList.isEmpty()) {
            ToastUtil.showToastResId(mContext, R.string.no_businesser_hint, Toast.LENGTH_SHORT);
        } else {
            Intent mIntent = new Intent();
            mIntent.putExtra("uset", ((ArrayList<LotteryUserSet>) mPersonAdapter.mList));
            if (ChanceType != 1)
                mIntent.putExtra("salesUnit", numEt.getText().toString());
            // The limit key is sent only for type 2; the other non-1 types return just the
            // threshold text.
            if (ChanceType == 2)
                mIntent.putExtra("integralLimit", mIntegralLimitType.getKey());
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // page restarts at 1 on refresh and increments on load more. GetPersonList only stops both
        // swipe indicators so the layout returns to idle.
        page = 1;
        GetPersonList();
    }

    @Override
    public void onLoadMore() {
        page++;
        GetPersonList();
    }

    private void GetPersonList() {
        mSwipeToLoadLayout.stopLoadMore();
        mSwipeToLoadLayout.stopRefresh();
    }

    @Override
    public void onBackPressed() {
        // Only when the right button reads the save label does back switch to edit mode and save.
        // Otherwise it finishes with whatever result was last set, for example the one forwarded
        // from onActivityResult.
        if (rightButton.getText().toString().equals(getString(R.string.save))) {
            mPersonAdapter.notifyDataSetChanged();
            addLlyt.setVisibility(View.VISIBLE);
            rightButton.setText(getString(R.string.edit));
            saveTerm();
        } else {
            finish();
        }
    }


    @Override
    public void onItemClick(final int position) {
        // Asks for confirmation using the participant's full name. The captured position is used
        // when ok fires to remove that entry from the working list.
        DialogUtil.getTwoButtonWarningGeneralDialog(this, 0.8f, false, getString(R.string.cancel),
                getString(R.string.ok), getString(R.string.power_delete_hint) + mPersonAdapter.mList.get(position).getUserinfo().getFullName() + "?", new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        mPersonAdapter.mList.remove(position);
                        mPersonAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long press reuses the delete dialog, and returning true consumes the event so no normal
        // item click follows.
        onItemClick(position);
        return true;
    }
}
