/*
 * Drives a screen where a user registers one new enterprise or team by entering a full name, an
 * organisation name and a type. Pressing next validates the three fields, asks the server whether
 * the name is free, and only on success posts the registration and opens the success screen with
 * the returned enterprises. The type picked in the action sheet is kept in mEnterpriseType, which
 * the registration step reads later. A separate dialog, opened from the add button or a list row,
 * edits a name and a type chosen from a popup list; curIndex is the state that dialog and its
 * popup share.
 */
package com.rensarel.smarttradetwo.activity.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.register.AdapterRegisterAddEnterprise;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.register.EpBase;
import com.rensarel.smarttradetwo.bean.register.RegisterEp;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.myenum.EnterpriseType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.MarqueeTextView;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegisterNewEnterprise extends BaseActivity implements AdapterView.OnItemClickListener
{
    /**
     * Screen size read once in initViews and reused to size every add/edit dialog.
     */
    private DisplayMetrics dm;
    private ImageButton imageB_add;
    private Button btn_next_enterprise;
    private TextView tv_title;
    /**
     * Adapter over list_NewEnterprise; the add/edit dialog reads a row's name and type back
     * through it by position.
     */
    private AdapterRegisterAddEnterprise mAdapter = null;
    private ArrayList<RegisterEp> list_NewEnterprise = new ArrayList<>();
    private ListView mListView;
    private Dialog dialog;
    private TextView tv_org_type;
    private LinearLayout ll_org_type;
    private List<EnterpriseType> list_type;
    /**
     * Type picked in the action sheet and read by EpRegister for the type key, so it must be set
     * before registration runs.
     */
    private EnterpriseType mEnterpriseType;
    /**
     * Index into list_type of the type marked in the popup; the dialog setup and the popup click
     * listener both read and write it.
     */
    private int curIndex;
    private ListPopupAdapter<EnterpriseType> popupAdapter;
    private ListPopupWindow popupWindow;
    private WindowManager.LayoutParams winParams;
    private EditText edt_org_name, edt_fullName;
    private MarqueeTextView register_prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because initViews looks up every view by
        // id.
        setContentView(R.layout.activity_register_new_enterprise);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews()
    {
        // The inherited title view is used right after this call, so the base setup must run
        // first.
        super.initViews();
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        title.setText(R.string.register_new_enterprise_or_team);
        tv_org_type = (TextView) findViewById(R.id.tv_org_type);
        ll_org_type = (LinearLayout) findViewById(R.id.ll_org_type);

        edt_org_name = (EditText) findViewById(R.id.edt_org_name);
        register_prompt = (MarqueeTextView)findViewById(R.id.register_prompt);
        edt_fullName = (EditText) findViewById(R.id.edt_fullName);
        imageB_add = (ImageButton) findViewById(R.id.imageB_add);
        imageB_add.setOnClickListener(this);
        btn_next_enterprise = (Button) findViewById(R.id.btn_next_enterprise);
        btn_next_enterprise.setOnClickListener(this);
        ll_org_type.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.mListView);
        mAdapter = new AdapterRegisterAddEnterprise(this, list_NewEnterprise);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // The scrolling prompt is shown only while the application reports it is in the register
        // flow.
        if (BaseApplication.getInstance().isRegister())
        {
            register_prompt.setVisibility(View.VISIBLE);
        } else
        {
            register_prompt.setVisibility(View.GONE);
        }
        popupAdapter = new ListPopupAdapter<EnterpriseType>(this);
        popupWindow = new ListPopupWindow(this, popupAdapter);
        popupWindow.setMaxHeightMultiplier(3);
        // Same order as list_type is assumed by the popup, whose clicked position indexes straight
        // into this list.
        list_type = EnterpriseType.toList();
        // Pre-fills the full name from the stored user so the first validation step usually passes
        // without typing.
        edt_fullName.setText(BaseApplication.getInstance().getUser_2().getFullName());

    }

    @Override
    public void onClick(View v)
    {
        // The base class handles its own clicks first; the switch below adds this screen's
        // buttons.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_next_enterprise:
                CheckEpNameCanUse(edt_org_name.getText().toString());//检查企业是否可用
                break;
            case R.id.ll_org_type:
                showOrgTypeSelectWindow();
                break;
            case R.id.imageB_add:
                // Position -1 means a new entry: the dialog starts empty with the first type
                // marked.
                showDialogAddEnterprise(-1, false);
                break;
        }
    }

    /**
     * 企业类型选择
     */
    public void showOrgTypeSelectWindow()
    {
        // Builds a fresh sheet on each open with one item per EnterpriseType value, in declaration
        // order.
        ActionSheetDialog gxmainBuyingBillTypeDialog = new ActionSheetDialog(this).builder();
        for (EnterpriseType type : EnterpriseType.values())
        {
            gxmainBuyingBillTypeDialog.addSheetItem(type.getValue(), ActionSheetDialog.SheetItemColor.Blue, onTissueTypesItemClickListener);
        }
        gxmainBuyingBillTypeDialog.show();
    }

    ActionSheetDialog.OnSheetItemClickListener onTissueTypesItemClickListener = new ActionSheetDialog.OnSheetItemClickListener()
    {
        @Override
        public void onClick(int which)
        {
            // The sheet's index is used as 1-based: picking the first item (which = 1) selects
            // values()[0], the second selects values()[1], and so on.
            mEnterpriseType = EnterpriseType.values()[which - 1];
            // Showing the label here also lets the empty-text check in CheckEpNameCanUse pass.
            tv_org_type.setText(mEnterpriseType.getValue());
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A row click opens the same dialog in edit mode, seeded from that row.
        showDialogAddEnterprise(position, true);
    }

    private void showDialogAddEnterprise(int prePosition, boolean isEdit)
    {

        // The dialog field is replaced on every open, so listeners that read it later act on the
        // newest dialog.
        dialog = new Dialog(this, R.style.genaralDialog);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_with_popup, (ViewGroup) dialog.getWindow().getDecorView(), false);
        // The dialog takes the full screen width and half the height, e.g. a 1080×1920 display
        // gives 1080×960.
        dialog.setContentView(dialog_view, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels / 2));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_dialog_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(getString(R.string.register_new_enterprise_or_team));
        final EditText et_dialog_prompt_message = (EditText) dialog_view.findViewById(R.id.et_dialog_prompt_message);
        et_dialog_prompt_message.setHintTextColor(getResources().getColor(R.color.color_prompt_text));
        et_dialog_prompt_message.setHint(getString(R.string.please_input) + getString(R.string.org_name));
        et_dialog_prompt_message.setInputType(InputType.TYPE_CLASS_TEXT);
        // Names typed here are cut off at 20 characters.
        et_dialog_prompt_message.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        TextView tv_cancel = (TextView) dialog_view.findViewById(R.id.button1);
        tv_cancel.setText(getResources().getString(R.string.cancel));
        TextView tv_ok = (TextView) dialog_view.findViewById(R.id.button2);
        tv_ok.setText(getResources().getString(R.string.ok));
        tv_title = (TextView) dialog_view.findViewById(R.id.tv_orgTitle);

        // For an existing row, the name is copied in and curIndex becomes the first list_type
        // entry whose key equals the row's type; if no key matches, curIndex keeps whatever value
        // it had before.
        if (prePosition != -1)
        {
            et_dialog_prompt_message.setText(mAdapter.getItem(prePosition).getEpName());
            int i = 0;
            for (EnterpriseType bean : list_type)
            {
                if (bean.getKey() == mAdapter.getItem(prePosition).getEpType())
                {
                    curIndex = i;
                    break;
                }
                i++;
            }
        } else
        {
            // A new entry always starts with the first type marked.
            curIndex = 0;
        }
        // Marks curIndex in the popup list so the current type shows as selected.
        popupAdapter.setDataAndRefresh(list_type, curIndex);

        // 编辑
        if (isEdit)
        {
            // Only edit mode pre-fills the type label; a new entry leaves it empty, which the OK
            // check below reports.
            tv_title.setText(list_type.get(curIndex).getValue());
        }

        popupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // Keeps curIndex, the label and the popup's mark in step before closing the popup.
                curIndex = position;
                tv_title.setText(list_type.get(curIndex).getValue());
                popupAdapter.setDataAndRefresh(list_type, curIndex);
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnPopupDismissListener(new ListPopupWindow.OnPopupDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Reads the window through the dialog field at dismiss time and puts it back to
                // full opacity.
                winParams = dialog.getWindow().getAttributes();
                winParams.alpha = 1f;
                dialog.getWindow().setAttributes(winParams);
            }
        });
        tv_title.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });


        tv_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order: an empty (trimmed) name is reported first, then an empty
                // type label.
                if (StringHelper.isEmpty(et_dialog_prompt_message.getText().toString().trim()))
                {
                    ToastUtil.showToastMessageString(ActivityRegisterNewEnterprise.this, getString(R.string.please_input) + getString(R.string.org_name), Toast.LENGTH_SHORT);
                } else if (StringHelper.isEmpty(tv_title.getText().toString()))
                {
                    ToastUtil.showToastMessageString(ActivityRegisterNewEnterprise.this, getString(R.string.pleaseselect) + getString(R.string.company_type), Toast.LENGTH_SHORT);
                }
            }
        });
        dialog.show();
    }




    /**
     * 检查企业名是否可以用和填写的信息是否完整
     *
     * @param str_EpName
     */
    private void CheckEpNameCanUse(String str_EpName)
    {
        // Loading is shown before validation, so each early return below has to call
        // dismissDialog() to clear it.
        ShowLoading(getResources().getString(R.string.loading));
        // Checks the full name, then the organisation name, then the type label, and stops at the
        // first empty one with a toast naming the missing field.
        if (StringHelper.isEmpty(edt_fullName.getText().toString()))
        {
            ToastUtil.showToastMessageString(this, getResources().getString(R.string.please_input) + getResources().getString(R.string.full_name), Toast.LENGTH_SHORT);
            dismissDialog();
            return;
        } else if (StringHelper.isEmpty(str_EpName))
        {
            ToastUtil.showToastMessageString(this, getResources().getString(R.string.please_input) + getResources().getString(R.string.org_or_team_name), Toast.LENGTH_SHORT);
            dismissDialog();
            return;
        } else if (StringHelper.isEmpty(tv_org_type.getText().toString()))
        {
            ToastUtil.showToastMessageString(this, getResources().getString(R.string.pleaseselect) + getResources().getString(R.string.tissue_types), Toast.LENGTH_SHORT);
            dismissDialog();
           return;
        }

        // Only the name is sent, as the query parameter "name"; the full name and type are checked
        // locally above.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpRegister/CheckEpNameCanUse").addParams("name", str_EpName).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                dismissDialog();
                ToastUtil.showToastMessageString(ActivityRegisterNewEnterprise.this, getResources().getString(R.string.http_failure), Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response)
            {
                dismissDialog();
                // This call takes a reply with no item list; success means the name is free and
                // moves straight on to registration.
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks()
                {
                    @Override
                    public void onSuccess(String items, int total)
                    {
                        EpRegister();
                    }

                    @Override
                    public void onFailure(int error, String msg)
                    {
                        // The server's message is shown with a prompt to enter the name again, and
                        // nothing is registered.
                        ToastUtil.showToastMessageString(ActivityRegisterNewEnterprise.this, msg + "\n" + getResources().getString(R.string.please_input_again), Toast.LENGTH_LONG);

                    }
                });
            }
        });
    }


    /**
     * 新企业团队注册
     **/
    private void EpRegister()
    {
        // The request body takes a list of enterprises, but this screen always sends exactly one,
        // built from the name field and the type chosen in the sheet.
        ArrayList<RegisterEp> list_EpName = new ArrayList<RegisterEp>();

            RegisterEp registerEp = new RegisterEp(edt_org_name.getText().toString(), mEnterpriseType.getKey());
            list_EpName.add(registerEp);

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("FullName", edt_fullName.getText().toString());
            // Gson turns the list into a JSON string, and re-parsing it as a JSONArray makes it
            // nest as a real array rather than a quoted string, e.g.
            // {"FullName":"…","EpInfos":[{…}]}; the field names inside come from RegisterEp's Gson
            // mapping.
            JSONArray jsonArray_EpName = new JSONArray(GsonHelper.getGson().toJson(list_EpName));
            jsonObject.put("EpInfos", jsonArray_EpName);
        } catch (JSONException e)
        {
            // On a JSON error the stack trace is printed and the request still goes out with
            // whatever fields were put before the failure.
            e.printStackTrace();
        }

        ShowLoading(getResources().getString(R.string.please_waitting));
        // The body is posted as a UTF-8 JSON string and the reply is handled on the callback
        // below.
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpRegister/Register").mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                dismissDialog();
                ToastUtil.showToastMessageString(ActivityRegisterNewEnterprise.this, getResources().getString(R.string.http_failure), Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response)
            {
                dismissDialog();
                // Unlike the name check, this reply carries items, which are parsed as the list of
                // created enterprises.
                ResponseUtil.dealResponse(response, new DealCallBacks()
                {
                    @Override
                    public void onSuccess(String items, int total)
                    {
                        Intent intent = new Intent(ActivityRegisterNewEnterprise.this, ActivityRegisterNewEnterpriseOK.class);
                        ArrayList<EpBase> list_EpBase = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpBase>>()
                        {
                        }.getType());

                        // If any returned enterprise has type 2, the stored user is marked as a
                        // retail POS user and written back to the application; with several such
                        // entries the same flag is just set again.
                        for (int i=0;i<list_EpBase.size();i++)
                        {
                            if (list_EpBase.get(i).getEpType()==2)
                            {
                                User mUser = BaseApplication.getInstance().getUser_2();
                                mUser.setPosRetailUser(true);
                                BaseApplication.getInstance().setUser(mUser);
                            }
                        }

                        // The whole parsed list goes to the success screen under the key
                        // "list_EpBase".
                        intent.putExtra("list_EpBase", list_EpBase);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int error, String msg)
                    {
                        // Shows the server's message followed by a register-failed notice, and the
                        // screen stays open so the user can try again.
                        ToastUtil.showToastMessageString(ActivityRegisterNewEnterprise.this, msg + "\n" + getResources().getString(R.string.register) + getResources().getString(R.string.failure), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
}
