/*
 * Shows one frequent traveller for viewing, editing or deleting, or, when no traveller is passed
 * in, lets the user create one. onCreate reads the traveller from the intent, and initViews picks
 * the mode from it. In create mode the bottom button saves through CreateTraveller. In detail mode
 * the fields are filled, the title-bar button becomes an edit/save toggle and the bottom button
 * calls DeleteTraveller. The IdType field is shared by the prefill, the card-type picker dialog
 * and CreateTraveller, which sends it, and both network calls return RESULT_OK and close the
 * screen when the response carries error 0.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.IdcardValidator;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.Validator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTeavellerDetail extends BaseActivity {

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.btn_cardtype)
    Button btnCardtype;
    @Bind(R.id.et_cardnum)
    EditText etCardnum;
    @Bind(R.id.btn_delete)
    Button btnDelete;

    /**
     * Null means create mode; otherwise it holds the traveller being shown, whose TravellerId is
     * sent on save and delete.
     */
    TravellerAndEpUser travellerAndEpUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_travellerdetail);
        // Binding must come before initViews, which uses every bound field.
        ButterKnife.bind(this);

        // Read before initViews, because initViews branches on whether it is null.
        travellerAndEpUsers = (TravellerAndEpUser) getIntent().getSerializableExtra("travellerAndEpUsers");
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText("常用旅客");

        // Create mode: the title-bar button is hidden, every input is enabled and the bottom
        // button becomes a save button.
        if (travellerAndEpUsers == null) {
                btnDelete.setText(R.string.save);
                rightButton.setVisibility(View.GONE);
                etCardnum.setEnabled(true);
                etPhone.setEnabled(true);
                etName.setEnabled(true);
                btnCardtype.setEnabled(true);
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateTraveller();
                    }
                });

        } else {
            rightButton.setText(R.string.edit);
            // Two-step toggle: while the label equals the literal checked below, a tap enables the
            // inputs, relabels the button as save and hides delete; after that relabel, the next
            // tap submits through CreateTraveller.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((TextView) v).getText().toString().equals("编辑")) {
                        rightButton.setText(R.string.save);
                        etCardnum.setEnabled(true);
                        etPhone.setEnabled(true);
                        etName.setEnabled(true);
                        btnCardtype.setEnabled(true);
                        btnDelete.setVisibility(View.GONE);
                    } else {
                        CreateTraveller();
                    }
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteTraveller();
                }
            });
            etName.setText(travellerAndEpUsers.getFullName());
            etPhone.setText(travellerAndEpUsers.getPhone());
            etCardnum.setText(travellerAndEpUsers.getIdCard());
            // Copying the stored type means a save that never opens the picker still sends the
            // traveller's existing type.
            IdType = travellerAndEpUsers.getIdType();
            // Codes 0 to 5 follow the same order as the picker list below; any other code leaves
            // the button text as the layout sets it.
            switch (travellerAndEpUsers.getIdType()) {
                case 0:
                    btnCardtype.setText(getString(R.string.id_type_id_card));
                    break;
                case 1:
                    btnCardtype.setText(getString(R.string.id_type_passport));
                    break;
                case 2:
                    btnCardtype.setText(getString(R.string.id_type_officers));
                    break;
                case 3:
                    btnCardtype.setText(getString(R.string.id_type_soldier));
                    break;
                case 4:
                    btnCardtype.setText(getString(R.string.id_type_mtp));
                    break;
                case 5:
                    btnCardtype.setText(getString(R.string.id_type_other));
                    break;
            }
        }

        // Registered in both modes; each tap builds a new dialog and list.
        btnCardtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ActivityTeavellerDetail.this, R.style.genaralDialog);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview, null, false);
                ListView listView = (ListView) view.findViewById(R.id.listview);
                dialog.setContentView(view);
                final ArrayList<String> list = new ArrayList<>();

                list.add("身份证");
                list.add("护照");
                list.add("军官证");
                list.add("士兵证");
                list.add("台胞证");
                list.add("其他");

                ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(ActivityTeavellerDetail.this,
                        R.layout.item_spinner, R.id.ItemName,  list);

                listView.setAdapter(mAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // The list position becomes the IdType code, e.g. tapping the second entry
                        // sets IdType to 1 and shows that entry on the button; the code is only
                        // sent when CreateTraveller runs.
                        switch (position){
                            case 0:
                                btnCardtype.setText("身份证");
                                IdType = 0;
                                break;
                            case 1:
                                btnCardtype.setText("护照");
                                IdType = 1;

                                break;
                            case 2:
                                btnCardtype.setText("军官证");
                                IdType = 2;

                                break;
                            case 3:
                                btnCardtype.setText("士兵证");
                                IdType = 3;

                                break;
                            case 4:
                                btnCardtype.setText("台胞证");
                                IdType = 4;

                                break;
                            case 5:
                                btnCardtype.setText("其他");
                                IdType = 5;

                                break;
                        }

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Posts a one-element TravellerIds array holding the shown traveller's id; this is reachable
     * only in detail mode, where travellerAndEpUsers is non-null.
     */
    void DeleteTraveller() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(travellerAndEpUsers.getTravellerId());
        try {
            jsonObject.put("TravellerIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .url(APIConstant.DeleteTraveller)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Error 0 means success; any other value shows the server's msg and keeps the
                    // screen open, while a body that is not JSON or lacks these keys is only
                    // logged.
                    if (jsonObject.getInt("error") == 0) {
                        ToastUtil.showToast(R.string.delete_successful);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts at code 0, the first entry in the picker list, until the prefill or the picker
     * changes it.
     */
    int IdType = 0;

    /**
     * Shared by create and edit; TravellerId is added only in detail mode, and ObjectId comes from
     * the logged-in user held by BaseApplication.
     */
    void CreateTraveller() {

        JSONObject jsonObject = new JSONObject();
        try {
            if(travellerAndEpUsers != null){
                jsonObject.put("TravellerId", travellerAndEpUsers.getTravellerId());

            }
            jsonObject.put("ObjectId", BaseApplication.getInstance().getUser_2().getUserId());

            // Each check below shows a short toast and returns before the loading dialog or any
            // request, so an invalid form sends nothing; e.g. a name of only spaces trims to empty
            // and stops here.
            String str = etName.getText().toString().trim();
            if(TextUtils.isEmpty(str)){
                ToastUtil.showToast_Short("请输入姓名",ActivityTeavellerDetail.this);
                return;
            }
            jsonObject.put("FullName", etName.getText().toString());
            str = etPhone.getText().toString().trim();
            if(!Validator.isMobilPhone(str)){
                ToastUtil.showToast_Short("请输入正确的手机号码",ActivityTeavellerDetail.this);
                return;
            }

            jsonObject.put("Phone", etPhone.getText().toString());
            jsonObject.put("IdType", IdType);
            str = etCardnum.getText().toString().trim();
            // Type 0 must pass IdcardValidator, while every other type only needs non-empty text;
            // e.g. IdType 1 with an empty field shows the missing-number toast and returns.
            if(IdType==0&&new IdcardValidator().isValidatedAllIdcard(str)){
                jsonObject.put("IdCard", etCardnum.getText().toString());
            }else if(IdType==0&&!new IdcardValidator().isValidatedAllIdcard(str)){
                ToastUtil.showToast_Short("请输入正确的证件号码",ActivityTeavellerDetail.this);
                return;
            }else {
                if(etCardnum.getText().toString().equals("")){
                    ToastUtil.showToast_Short("请输入证件号码",ActivityTeavellerDetail.this);
                    return;
                }
                jsonObject.put("IdCard", etCardnum.getText().toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown only once validation has passed; both callbacks dismiss it before doing anything
        // else.
        ShowLoading(R.string.saveing);
        OkHttpUtils.postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(APIConstant.CreateTraveller)
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // A transport failure shows the exception text and leaves the form filled in, so
                // the user can submit again.
                ToastUtil.showToast_Short(e.toString(),ActivityTeavellerDetail.this);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Same convention as DeleteTraveller: error 0 sets RESULT_OK and finishes, and
                    // any other value shows the server's msg.
                    if (jsonObject.getInt("error") == 0) {
                            ToastUtil.showToast_Short(R.string.success, ActivityTeavellerDetail.this);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityTeavellerDetail.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

}
