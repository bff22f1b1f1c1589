/*
 * Lets the user build a list of receivers from three sources and hands it back to the caller:
 * saved common addresses, names and phones typed into a dialog, and picks from the phone contacts
 * or the team directory. initViews restores the three lists the caller passed in as data1, data2
 * and data3, and the confirm button returns them under the same keys. Pickers are started with
 * request codes 134, 133 and 0. onActivityResult runs each returned list through getData, which
 * drops any phone number already present in another source, and then removes repeats within that
 * list. The fields addressBeans, choosed and list_DUserInfos_Choosed hold what has been chosen
 * from each source and feed the duplicate checks. Choosing a whole team department pages through a
 * server call until all of its users are loaded.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityChooseMyCompany;
import com.rensarel.smarttradetwo.activity.user.ActivityReceiverAddressManage;
import com.rensarel.smarttradetwo.adapter.lswl.AddReceiverByInput;
import com.rensarel.smarttradetwo.adapter.lswl.AlwaysContactAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.lswl.ContactInfo;
import com.rensarel.smarttradetwo.bean.lswl.MyContactMan;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.Validator;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddReceiver extends BaseActivity {
private LinearLayout ll_add,ll_adds,ll_addalwayscontact;//当button用
private MyListView recentcontactlistview,addlistview,addslistview;//常用收货人。手动输入。通讯录和团队管理
private TextView tv_mangecontact;//点击跳到收货地址管理
AlwaysContactAdapter mrecentcontactlistviewadapter;
AddReceiverByInput addlistviewadapter,
        addlistviewadapter2;//addlistviewadapter是手动输入添加的。2是通讯录和团队管理添加
ArrayList<MyContactMan> data1;//第一项，常用收货人
ArrayList<String[]> data2;//第二项，手动输入的。
/**
 * Each row is {name, phone, tag}. As initViews reads it, a tag of "0" in data3 marks a phone
 * contact and "1" marks a team member.
 */
ArrayList<String[]> data3;//第三项，通讯录和团队
/**
 * Saved addresses chosen as common receivers. They are rebuilt from data1 in initViews, replaced
 * by the picker result for request 134, and passed to that picker when it opens.
 */
public ArrayList<EpAddress> addressBeans;
/**
 * Phone contacts already chosen. The list is set from data3 rows tagged "0" and from the contacts
 * picker result (request 133), and isCanAddByInput and getData search it for duplicate numbers.
 */
public  ArrayList<ContactInfo> choosed;
/**
 * Team members already chosen. The list is set from data3 rows tagged "1" or from the team picker
 * result (request 0).
 */
public ArrayList<DepartmentUser> list_DUserInfos_Choosed;
 private ArrayList<DepartmentUser> departmentUsers;//部门用户组
/**
 * Paging state for GetEpUserList. pageIndex is reset to 1 before each full department load and
 * goes up by one for each page fetched.
 */
private int pageSize = 20;
private int pageIndex = 1;
    /**
     * Collects every page of users from one department while GetEpUserList runs. It must be a
     * fresh list before the first page is requested, because each page is appended to it.
     */
    public ArrayList<DepartmentUser> dUserInfos_all;//部门用户组
/**
 * Filled by ButterKnife.bind in onCreate rather than by findViewById.
 */
@Bind(R.id.ll_sure)
LinearLayout llSure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        setContentView(R.layout.activity_addreceiver);
        // Binding must happen before initViews, because initViews registers a click listener on
        // llSure and would otherwise find it null.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("添加收货人");
        // The three lists arrive in the same shape that the confirm button returns them, so
        // earlier picks can be handed back in. Any of them may be absent from the intent and is
        // then null, which the checks below skip.
        data1=(ArrayList<MyContactMan>) getIntent().getSerializableExtra("data1");
        data2=(ArrayList<String[]>) getIntent().getSerializableExtra("data2");
        data3=(ArrayList<String[]>) getIntent().getSerializableExtra("data3");

        recentcontactlistview= (MyListView) findViewById(R.id.recentcontactlistview);
        addlistview= (MyListView) findViewById(R.id.addlistview);
        addslistview= (MyListView) findViewById(R.id.addslistview);
        ll_addalwayscontact= (LinearLayout) findViewById(R.id.ll_addalwayscontact);
        ll_add= (LinearLayout) findViewById(R.id.ll_add);
        ll_adds= (LinearLayout) findViewById(R.id.ll_adds);
        tv_mangecontact= (TextView) findViewById(R.id.tv_mangecontact);
        tv_mangecontact.setOnClickListener(this);
        ll_addalwayscontact.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        ll_adds.setOnClickListener(this);
        llSure.setOnClickListener(this);
         // The adapters start with null data and are filled below from whatever the intent
         // carried.
         mrecentcontactlistviewadapter = new AlwaysContactAdapter(this, null);
        recentcontactlistview.setAdapter(mrecentcontactlistviewadapter);
        addlistviewadapter=new AddReceiverByInput(this,null,addlistview);
        addlistview.setAdapter(addlistviewadapter);
        addlistviewadapter2=new AddReceiverByInput(this,null,addlistview);
        addslistview.setAdapter(addlistviewadapter2);
        // Each MyContactMan from data1 is copied into an EpAddress, so that the common-receiver
        // adapter and the duplicate checks work on one type. ChangeEpAddressToMycontactman does
        // the reverse copy on confirm.
        if (data1!=null){
            if (addressBeans==null) { addressBeans=new ArrayList<>();}
            for (int i = 0; i < data1.size(); i++) {
                EpAddress epAddress=new EpAddress();
                epAddress.setAddressId(data1.get(i).getAddressId());
                epAddress.setAddress(data1.get(i).getAddress());
                epAddress.setProvinceId(data1.get(i).getProvinceId());
                epAddress.setAddressFomarted(data1.get(i).getAddressFomarted());
                epAddress.setCityId(data1.get(i).getCityId());
                epAddress.setDefault(data1.get(i).isDefault());
                epAddress.setDistrictId(data1.get(i).getDistrictId());
                epAddress.setLinkman(data1.get(i).getName());
                epAddress.setTelephone(data1.get(i).getPhone());
                addressBeans.add(epAddress);
            }
            mrecentcontactlistviewadapter.refreshdata(addressBeans);
        }

        if (data2!=null){


            addlistviewadapter.addsandrefresh(data2);
        }
        // data3 rows are also split back into the typed lists choosed and list_DUserInfos_Choosed,
        // so later picks can be checked against them. A row whose tag is neither "0" nor "1"
        // appears only in the adapter.
        if (data3!=null){
            ArrayList<ContactInfo> contactinfo=new ArrayList<>();
            ArrayList<DepartmentUser> userInfos=new ArrayList<>();
            for (int i = 0; i < data3.size(); i++) {
                // Index 2 holds the source tag, index 0 the name and index 1 the phone.
                if (data3.get(i)[2].equals("0")){
                    ContactInfo contactInfo=new ContactInfo();
                    contactInfo.setNumber(data3.get(i)[1]);
                    contactInfo.setName(data3.get(i)[0]);
                    contactinfo.add(contactInfo);
                }
                if (data3.get(i)[2].equals("1")){
                    DepartmentUser userInfo=new DepartmentUser();
                    userInfo.setFullName(data3.get(i)[0]);
                    userInfo.setMobilePhone(data3.get(i)[1]);
                    userInfos.add(userInfo);
                }
            }
        choosed=contactinfo;
        list_DUserInfos_Choosed=userInfos;
            addlistviewadapter2.addsandrefresh(data3);


        }


    }

    /**
     * 将EpAddress转成mycontactman
     * @param epAddresses 需要转换的数据
     */
    ArrayList<MyContactMan> ChangeEpAddressToMycontactman(ArrayList<EpAddress> epAddresses){
        // The list is read through getEpAddressBean, so a null input gives an empty result instead
        // of an exception. Each address's telephone is stored both as the phone and as
        // sysIdorPhone, and its default flag chooses the whereFrom label.
        ArrayList<MyContactMan> myContactMen=new ArrayList<>();
        for (int i = 0; i < getEpAddressBean(epAddresses).size(); i++) {
            MyContactMan myContactMan=new MyContactMan();
            myContactMan.setAddressId(getEpAddressBean(epAddresses).get(i).getAddressId());
           myContactMan.setAddress(getEpAddressBean(epAddresses).get(i).getAddress());
            myContactMan.setDefault(getEpAddressBean(epAddresses).get(i).isDefault());
            myContactMan.setPhone(getEpAddressBean(epAddresses).get(i).getTelephone());
            if (getEpAddressBean(epAddresses).get(i).isDefault()){
               myContactMan.setWhereFrom("默认收货人");
       }else{
               myContactMan.setWhereFrom("常用收货人");
           }
            myContactMan.setDistrictId(getEpAddressBean(epAddresses).get(i).getDistrictId());
            myContactMan.setCityId(getEpAddressBean(epAddresses).get(i).getCityId());
            myContactMan.setAddressFomarted(getEpAddressBean(epAddresses).get(i).getAddressFomarted());
            myContactMan.setName(getEpAddressBean(epAddresses).get(i).getLinkman());
            myContactMan.setSysIdorPhone(getEpAddressBean(epAddresses).get(i).getTelephone());
            myContactMan.setProvinceId(getEpAddressBean(epAddresses).get(i).getProvinceId());
            myContactMen.add(myContactMan);
        }

        return myContactMen;
    }

    /**
     * 为空时返回空列表
     */
    ArrayList<EpAddress> getEpAddressBean(ArrayList<EpAddress> addressBeans){
        ArrayList<EpAddress> epAddresses=new ArrayList<>();
        if (addressBeans==null){
            return epAddresses;
        }else{
            return addressBeans;
        }
    }

    /**
     * Returns false as soon as the typed number matches one of the chosen contacts, and, when
     * addressBeans is non-null, one of the common addresses or chosen team members. Spaces are
     * stripped only from the stored number before comparing. Example: a stored "138 0013 8000"
     * matches the input "13800138000".
     */
    boolean isCanAddByInput(String number){
        boolean isCanAdd=true;
        if (choosed!=null){
        for (int i = 0; i < choosed.size(); i++) {
            if (choosed.get(i).getNumber().replace(" ","").equals(number)){
                isCanAdd=false;
              break;
            }
        }
        }
        if (isCanAdd){
            if (addressBeans!=null){
                for (int i = 0; i < addressBeans.size(); i++) {

                    if (addressBeans.get(i).getTelephone().replace(" ","").equals(number)){
                        isCanAdd=false;
                        break;
                    }
                }
                if (isCanAdd==false){ return isCanAdd;}

                if (list_DUserInfos_Choosed!=null){
                    for (int i = 0; i < list_DUserInfos_Choosed.size(); i++) {
                        if (list_DUserInfos_Choosed.get(i).getMobilePhone().replace(" ","").equals(number)){
                            isCanAdd=false;
                            break;
                        }
                    }
                }
                return isCanAdd;

            }
            return isCanAdd;
        }
        return isCanAdd;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_sure:
                // Confirm is refused with an alert while all three adapters are empty or hold null
                // lists. One receiver from any source is enough to continue.
                if ((mrecentcontactlistviewadapter.getAddressBeans()==null||mrecentcontactlistviewadapter.getAddressBeans().size()==0)
                        &&(addlistviewadapter.getList()==null||addlistviewadapter.getList().size()==0)
                &&(addlistviewadapter2.getList()==null||addlistviewadapter2.getList().size()==0)){
                    AlertDialog dialog=new AlertDialog(this).builder()
                            .setTitle("提示")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setMsg("请至少选择一个收货人");
                    dialog.show();
                    return;
                }
                // Results go back under the same keys that initViews reads. Common receivers are
                // first converted back into MyContactMan.
                Intent intent = new Intent();
                intent.putExtra("data1", ChangeEpAddressToMycontactman(mrecentcontactlistviewadapter.getAddressBeans()));
                intent.putExtra("data2", addlistviewadapter.getList());
                intent.putExtra("data3", addlistviewadapter2.getList());
                setResult(132, intent);
                setResult(136, intent);
                finish();
                break;
            case R.id.tv_mangecontact:
                // Started without a request code, so onActivityResult receives nothing back from
                // this screen.
                Intent intent1=new Intent(this,ActivityReceiverAddressManage.class);
                startActivity(intent1);
                break;
            case R.id.ll_addalwayscontact:
                // Request 134: the picker gets the current addressBeans, and its choice is read
                // from the "Choosed" extra in onActivityResult.
                Intent intent2=new Intent();
                intent2.setClass(this,ActivityChoosefromContacts.class);
                intent2.putExtra("my_AddressBean",addressBeans);
                startActivityForResult(intent2,134);
                break;
            case R.id.ll_add:
                // Here 0.5 is handed to DialogUtil.getDialog, both buttons stay visible, input
                // type 128 applies to both fields, and the name field is limited to 15 characters.
                getDoubleEditTextContentDialog(this,.5F,false,128,15,
                        "添加收货人","姓名","电话","取消","确定", new DobleEdittextDialogCallBack() {
                            @Override
                            public void ok(String Edittext1String, String Edittext2String, Dialog dialog) {
                                // Each validation failure only shows a toast and leaves the dialog
                                // open, so the entry can be corrected.
                                if(StringHelper.isEmpty(Edittext1String)){
                                    ToastUtil.showToastMessageString(ActivityAddReceiver.this,"请输入姓名",Toast.LENGTH_SHORT);
                                }
                                else if(StringHelper.isEmpty(Edittext2String)){
                                    ToastUtil.showToastMessageString(ActivityAddReceiver.this,"请输入手机号码",Toast.LENGTH_SHORT);
                                }
                                else if(!Validator.isMobilPhone(Edittext2String))
                                    ToastUtil.showToastMessageString(ActivityAddReceiver.this,"请输入正确的手机号码",Toast.LENGTH_SHORT);
                                else{
                                    // If isCanAddByInput rejects the number, nothing is added and
                                    // no toast is shown, but the dialog still closes below.
                                    if (isCanAddByInput(Edittext2String)){
                                        //手动输入的 不重复
                                        String[] strings={Edittext1String,Edittext2String,""};
                                        ArrayList<String[]> strings1=new ArrayList<>();
                                        strings1.add(strings);
                                        // The new row is wrapped in a one-item list so that
                                        // getData can filter it against the contacts, the team
                                        // members and the earlier typed-in rows. An empty result
                                        // means the number is already in one of those lists. In
                                        // practice this catches entering the same phone twice by
                                        // hand, since the other sources were already checked
                                        // above.
                                        ArrayList<String[]> strings2=  getData(choosed,null,
                                                list_DUserInfos_Choosed,addlistviewadapter.getList(),strings1);
                                        if (strings2.size()==0){
                                            ToastUtil.showToast("电话号码重复");
                                        }else {
                                            addlistviewadapter.addandrefresh(strings2.get(0));

                                        }
                                    }
                                    // Reached for every input that passes validation, whether or
                                    // not a row was added.
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void cancel(String Edittext1String,String EditText2String, Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.ll_adds:
                new ActionSheetDialog(this).builder().setCancelable(false)
                        .addSheetItem("通讯录", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //通讯录选择,从通讯录获取联系人列表
                                        Intent intent = new Intent(ActivityAddReceiver.this,
                                                ActivityListContact.class);
                                        // Request 133: the contacts picker opens in check mode
                                        // with the current choosed list.
                                        intent.putExtra("isneedshowcheck", true);
                                        intent.putExtra("choosed", choosed);
                                        startActivityForResult(intent, 133);
                                    }
                                }).addSheetItem("团队管理", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                Intent intent = new Intent(ActivityAddReceiver.this,
                                        ActivityChooseMyCompany.class);
                                // Request 0: the team picker is told which screen opened it
                                // through fromWhere. Its result holds either the chosen users or a
                                // department id.
                                intent.putExtra("fromWhere", "ActivityAddReceiver");
                                startActivityForResult(intent, 0);

                            }
                        }).show();

                break;
        }
    }
    /**
     * Keeps the first entry for each number and drops later entries whose number is exactly equal,
     * preserving the original order. Spaces are not removed here. Example: numbers 111, 222, 111
     * keep the first two entries. The input must be non-null.
     */
    ArrayList<ContactInfo> getChoosed(ArrayList<ContactInfo> choosed){
        ArrayList<ContactInfo> contactInfos=new ArrayList<>();
        ArrayList<String> numbers=new ArrayList<>();
        for (int i = 0; i < choosed.size(); i++) {
            if (!numbers.contains(choosed.get(i).getNumber())){
               contactInfos.add(choosed.get(i)); }
            numbers.add(choosed.get(i).getNumber());
        }
        return contactInfos;

    }
    /**
     * Same first-wins removal of repeats as getChoosed, keyed on telephone.
     */
    ArrayList<EpAddress> getChoosed1(ArrayList<EpAddress> choosed){
        ArrayList<EpAddress> contactInfos=new ArrayList<>();
        ArrayList<String> numbers=new ArrayList<>();
        for (int i = 0; i < choosed.size(); i++) {
            if (!numbers.contains(choosed.get(i).getTelephone())){
                contactInfos.add(choosed.get(i)); }
            numbers.add(choosed.get(i).getTelephone());
        }
        return contactInfos;

    }
    /**
     * Same first-wins removal of repeats as getChoosed, keyed on mobile phone.
     */
    ArrayList<DepartmentUser> getChoosed2(ArrayList<DepartmentUser> choosed){
        ArrayList<DepartmentUser> contactInfos=new ArrayList<>();
        ArrayList<String> numbers=new ArrayList<>();
        for (int i = 0; i < choosed.size(); i++) {
            if (!numbers.contains(choosed.get(i).getMobilePhone())){
                contactInfos.add(choosed.get(i)); }
            numbers.add(choosed.get(i).getMobilePhone());
        }
        return contactInfos;

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0://团队管理选择的用户，或部门的id
                if (data!=null){
                    list_DUserInfos_Choosed=(ArrayList<DepartmentUser>)data.getSerializableExtra("list_DUserInfos_Choosed");
                    // An empty selection means a whole department was chosen. Its users are then
                    // fetched page by page for orgid, starting over with a fresh accumulator and
                    // page 1.
                    if (list_DUserInfos_Choosed==null||list_DUserInfos_Choosed.size()==0){
                        dUserInfos_all=new ArrayList<>();
                        pageIndex = 1;
                        GetEpUserList(data.getStringExtra("orgid"));
                    }else{
                        // choosed3 is passed as null because the list being filtered is the team
                        // list itself; passing it would remove every entry. After filtering
                        // against contacts, addresses and typed-in rows, repeats within the team
                        // list are removed and each user becomes a row tagged "1".
                        list_DUserInfos_Choosed=
                                getData(choosed,addressBeans,null,addlistviewadapter.getList(),list_DUserInfos_Choosed);
                        list_DUserInfos_Choosed=getChoosed2(list_DUserInfos_Choosed);
                        ArrayList<String[]> strings=new ArrayList<>();
                        for (int i = 0; i < list_DUserInfos_Choosed.size(); i++) {
                            String[] string={list_DUserInfos_Choosed.get(i).getFullName(),list_DUserInfos_Choosed.get(i).getMobilePhone(),"1"};
                            strings.add(string);
                        }

                        // These rows go to addsandrefresh, while the contacts path and the
                        // whole-department path call setAndRefresh.
                        addlistviewadapter2.addsandrefresh(strings);
                    }

                }
                break;


            case 133: //通讯录选择返回的数据
                if (data != null) {
                    // The contacts picker returns a parcelable list, which replaces choosed and is
                    // then filtered against addresses, team members and typed-in rows. If the
                    // extra is missing, getData turns the null into an empty list.
                    choosed= data.getParcelableArrayListExtra("choosed");

                                //通讯录选择返回值处理
                    ArrayList<String[]> inponestrings=new ArrayList<>();
                    choosed = getData(null,addressBeans,
                            list_DUserInfos_Choosed,addlistviewadapter.getList(),choosed);
                    choosed=getChoosed(choosed);
                    for (int i = 0; i < choosed.size(); i++) {

                        // The third cell carries the contact's own tag value as text.
                        String[] inponestring={choosed.get(i).getName(),choosed.get(i).getNumber(),""+choosed.get(i).getTag()};
                        inponestrings.add(inponestring);
                    }
                        addlistviewadapter2.setAndRefresh(inponestrings);
                }
                break;
            case 134:
                if (data != null) {
                    // The picked addresses are deduplicated by telephone and kept in addressBeans.
                    // Only a copy that is also filtered against the other sources is given to the
                    // adapter.
                    addressBeans=  (ArrayList<EpAddress>) data.getSerializableExtra("Choosed");
                    addressBeans=getChoosed1(addressBeans);
                    mrecentcontactlistviewadapter.refreshdata((ArrayList) getData(choosed,null,
                            list_DUserInfos_Choosed,addlistviewadapter.getList(),addressBeans));
                }
                break;
        }
    }

    /**
     * 去掉号码已在其他列表中出现的项
     */
    <T>ArrayList<T> getData(ArrayList<ContactInfo> choosed1,ArrayList<EpAddress> choosed2,
                            ArrayList<DepartmentUser> choosed3,ArrayList<String[]> inputuser,ArrayList<T> otherList){
        // A null or empty otherList returns a new empty list before the first element is read,
        // since that element decides which branch runs.
        if (otherList==null||otherList.size()==0){
            return new ArrayList<>();
        }

        Object object =otherList.get(0);
        // Numbers from all four sources are pooled with spaces removed. Any source may be null and
        // is then skipped.
        ArrayList<String> allchoosednumbers=new ArrayList<>();
        if (choosed1!=null){
        for (int i = 0; i < choosed1.size(); i++) {
            allchoosednumbers.add(choosed1.get(i).getNumber().replace(" ",""));
        }
        }
        if (choosed2!=null){
        for (int i = 0; i < choosed2.size(); i++) {
            allchoosednumbers.add(choosed2.get(i).getTelephone().replace(" ",""));
        }}
        if (choosed3!=null){
        for (int i = 0; i < choosed3.size(); i++) {
            allchoosednumbers.add(choosed3.get(i).getMobilePhone().replace(" ",""));
        }}
        if (inputuser !=null&&inputuser.size()!=0){
            for (int i = 0; i < inputuser.size(); i++) {
                allchoosednumbers.add(inputuser.get(i)[1].replace(" ",""));
            }}

        // The class of the first element picks the branch, so otherList must hold only one type.
        // Anything that is not ContactInfo, EpAddress or String[] is treated as DepartmentUser.
        // Example: with "138 0013 8000" in choosed1, a ContactInfo whose number is "13800138000"
        // is dropped.
        if (object instanceof ContactInfo){
        ArrayList<ContactInfo> contactInfos=new ArrayList<>();
            for (int i = 0; i < otherList.size(); i++) {
                if (!allchoosednumbers.contains(((ContactInfo)otherList.get(i)).getNumber().replace(" ",""))){
                    contactInfos.add(((ContactInfo)otherList.get(i)));
                }
            }
            return (ArrayList<T>) contactInfos;
        }
        if (object instanceof EpAddress){
            ArrayList<EpAddress> contactInfos=new ArrayList<>();
            for (int i = 0; i < otherList.size(); i++) {
                if (!allchoosednumbers.contains(((EpAddress)otherList.get(i)).getTelephone())){
                    contactInfos.add(((EpAddress)otherList.get(i)));
                }
            }
            return (ArrayList<T>) contactInfos;
        }
        // For String[] rows the phone is at index 1.
        if (object instanceof String[]){
            ArrayList<String[]> contactInfos=new ArrayList<>();
            for (int i = 0; i < otherList.size(); i++) {
                if (!allchoosednumbers.contains(((String[])otherList.get(i))[1])){
                    contactInfos.add(((String[])otherList.get(i)));
                }
            }
            return (ArrayList<T>) contactInfos;
        }
        else{
            ArrayList<DepartmentUser> contactInfos=new ArrayList<>();
            for (int i = 0; i < otherList.size(); i++) {
                if (!allchoosednumbers.contains(((DepartmentUser)otherList.get(i)).getMobilePhone())){
                    contactInfos.add(((DepartmentUser)otherList.get(i)));
                }
            }
            return (ArrayList<T>) contactInfos;
        }

    }

    /**
     * 部门员工列表
     * @param orgid
     */
    private void GetEpUserList(final String orgid) {
        // The request body holds OrderC fixed at 2, the current page, the page size, the
        // department id, and the ids of the departments in BaseApplication's
        // getMyCheckedDepartmentForpltj list.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("OrderC", 2);
            jsonObject1.put("PageIndex", pageIndex);
            jsonObject1.put("PageSize", pageSize);
            jsonObject1.put("OrgId", orgid);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < BaseApplication.getInstance().
                    getMyCheckedDepartmentForpltj().size(); i++) {
                jsonArray.put(BaseApplication.getInstance().
                        getMyCheckedDepartmentForpltj().get(i).getId());
            }

            jsonObject1.put("DepartIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject1.toString())
                .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure shows the exception text and stops paging. The pages
                        // already loaded stay in dUserInfos_all, but nothing is given to the
                        // adapter.
                        ToastUtil.showToast_Short(e.toString(), getActivity());
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                departmentUsers = GsonHelper.getGson().fromJson(items, new
                                        TypeToken<ArrayList<DepartmentUser>>() {
                                        }.getType());
                                // Each page is appended here, which is why dUserInfos_all must be
                                // created before the first call.
                                dUserInfos_all.addAll(departmentUsers);

                                // Pages are requested one after another until the number collected
                                // reaches total. Example: a total of 45 with pageSize 20 loads
                                // pages 1, 2 and 3, holding 20, 40 and 45 users, and only then
                                // shows them.
                                if (dUserInfos_all.size() < total) {
                                    pageIndex++;
                                    GetEpUserList(orgid);
                                } else {

                                    ArrayList<String[]> inponestrings=new ArrayList<>();

                                    // Once the department is complete, its list is filtered
                                    // against contacts, addresses and typed-in rows, deduplicated
                                    // by phone, and shown as rows tagged "1".
                                    dUserInfos_all = getData(choosed,addressBeans,
                                            null,addlistviewadapter.getList(),dUserInfos_all);
                                    dUserInfos_all=getChoosed2(dUserInfos_all);

                                    for (int i = 0; i < dUserInfos_all.size(); i++) {

                                        String[] inponestring={dUserInfos_all.get(i).getFullName(),dUserInfos_all.get(i).getMobilePhone(),"1"};
                                        inponestrings.add(inponestring);
                                    }
                                    addlistviewadapter2.setAndRefresh(inponestrings);
                                }

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // Failures reported through ResponseUtil show the message and also
                                // stop paging.
                                ToastUtil.showToast_Short(msg, getActivity());
                            }
                        });
                    }
                });
    }


    /**
     * Both methods get the two field texts and the dialog. The button listeners do not close the
     * dialog themselves, so each implementation has to dismiss it.
     */
    private interface DobleEdittextDialogCallBack{
        void ok(String Edittext1String,String EditText2String, Dialog dialog);
        void cancel(String Edittext1String,String EditText2String, Dialog dialog);
    }
    /**
     * Builds a dialog that the back key cannot cancel and an outside touch cannot close, with a
     * title, two hinted fields sharing inputType, and two buttons that pass both texts to the
     * callback. maxLength limits only the first field. isHide_button hides the left button and
     * keeps the right one visible.
     */
    public void getDoubleEditTextContentDialog(Context mContext, Float f, boolean isHide_button,
                                               int inputType, int maxLength, String title, String
                                                       hintText, String hintText2, String button1msg,
                                               String button2msg, final DobleEdittextDialogCallBack dialogEditTextCallBack) {
        View dialog_view = LayoutInflater.from(mContext).
                inflate(R.layout.dialog_doubleedittext, null);

        final Dialog dialog = DialogUtil.getDialog(mContext, f, dialog_view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_dialog_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);
        final EditText et_dialog_prompt_message = (EditText) dialog_view.findViewById(R.id.et_dialog_prompt_message);
        final EditText et_dialog_prompt_message2 = (EditText) dialog_view.findViewById(R.id.et_dialog_prompt_message2);
        if (hintText.contains("登录密码")) {
            et_dialog_prompt_message.setInputType(0x00000081);
        }
        et_dialog_prompt_message.setHintTextColor(mContext.getResources().getColor(R.color.grey));
        et_dialog_prompt_message.setHint(hintText);
        et_dialog_prompt_message.setInputType(inputType);
        et_dialog_prompt_message2.setHintTextColor(mContext.getResources().getColor(R.color.grey));
        et_dialog_prompt_message2.setHint(hintText2);
        et_dialog_prompt_message2.setInputType(inputType);
        et_dialog_prompt_message.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});//最大输入长度

        //取消。确定按钮控制
        final TextView button1 = (TextView) dialog_view.findViewById(R.id.button1);
        button1.setText(button1msg);
        final TextView button2 = (TextView) dialog_view.findViewById(R.id.button2);
        button2.setText(button2msg);
        if (isHide_button) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
        }
        // The left button reports to cancel and the right button reports to ok, each reading both
        // fields at the moment of the click.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEditTextCallBack.cancel(et_dialog_prompt_message.getText().toString(),et_dialog_prompt_message2.getText().toString(), dialog);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEditTextCallBack.ok(et_dialog_prompt_message.getText().toString(),et_dialog_prompt_message2.getText().toString(), dialog);
            }
        });
        dialog.show();
    }
}
