/*
 * Lets the user pick phone contacts: initViews reads the intent flags, pre-checks incoming
 * numbers, wires the list and loads every phone row from the contacts provider into contacts.
 * Selection is kept as a list of numbers with spaces removed, not as positions; onItemClick
 * toggles a number, the adapter reads the same list to tick boxes, and the confirm button turns it
 * back into ContactInfo objects. In single-pick mode a tap returns that contact at once.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lswl.ContactInfo;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.ArrayList;

/**
 * 从手机通讯录选择联系人。
 * isneedshowcheck 为 true 时可多选，传入的 "choosed" 预先勾选，点确定返回 "choosed"（ContactInfo 列表）；
 * 否则点一行即返回该联系人 "data"
 */
public class ActivityListContact extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView lv_contact;
    private ContactAdapter adapter;
    /**
     * One entry per phone row, so a person with two numbers appears as two rows.
     */
    private ArrayList<ContactInfo> contacts = new ArrayList<>();
    /**
     * Numbers are stored without spaces, so "138 0000" and "1380000" count as the same selection.
     */
    private ArrayList<String> checkedNumbers = new ArrayList<>();
    private boolean isNeedShowCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_contact);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.list_contact_title);
        isNeedShowCheck = getIntent().getBooleanExtra("isneedshowcheck", false);
        ArrayList<ContactInfo> choosed = getIntent().getParcelableArrayListExtra("choosed");
        if (choosed != null) {
            for (ContactInfo info : choosed) {
                // Normalised the same way as the list rows, so incoming picks match rows read from
                // the address book.
                checkedNumbers.add(info.getNumber().replace(" ", ""));
            }
        }
        // The confirm button exists only in multi-pick mode; single-pick mode returns from
        // onItemClick instead.
        if (isNeedShowCheck) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.ok);
            rightButton.setOnClickListener(this);
        }
        lv_contact = (ListView) findViewById(R.id.lv_contact);
        adapter = new ContactAdapter();
        lv_contact.setAdapter(adapter);
        lv_contact.setOnItemClickListener(this);
        // Runs after the adapter is created, because readContacts ends with notifyDataSetChanged
        // on it.
        readContacts();
        setEmptyView(lv_contact, "0");
    }

    /**
     * 读取通讯录中所有带电话号码的联系人
     */
    private void readContacts() {
        contacts.clear();
        Cursor cursor = null;
        try {
            // No selection or sort order: every phone row is returned, with column 0 as name and
            // column 1 as number, following the projection order.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContactInfo info = new ContactInfo();
                    info.setName(cursor.getString(0));
                    info.setNumber(cursor.getString(1));
                    contacts.add(info);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes contacts directly, since the adapter serves that same list.
        ContactInfo info = contacts.get(position);
        if (isNeedShowCheck) {
            String number = info.getNumber().replace(" ", "");
            // A number shared by two rows toggles both rows' boxes together, because each box is
            // drawn from the number.
            if (checkedNumbers.contains(number)) {
                checkedNumbers.remove(number);
            } else {
                checkedNumbers.add(number);
            }
            adapter.notifyDataSetChanged();
        } else {
            setResult(RESULT_OK, new Intent().putExtra("data", info));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                ArrayList<ContactInfo> result = new ArrayList<>();
                // The result follows address-book order; a checked number on two rows returns
                // both, and pre-checked numbers missing from the address book are dropped.
                for (ContactInfo info : contacts) {
                    if (checkedNumbers.contains(info.getNumber().replace(" ", ""))) {
                        result.add(info);
                    }
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("choosed", result));
                finish();
                break;
        }
    }

    /**
     * Reads the outer contacts and checkedNumbers lists directly, so notifyDataSetChanged is
     * enough to redraw after either changes.
     */
    private class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public ContactInfo getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; name, phone, box visibility and check state are all
            // set below, so nothing from the previous contact remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(ActivityListContact.this).inflate(R.layout.item_list_contact, parent, false);
            }
            ContactInfo info = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
            ((TextView) convertView.findViewById(R.id.tv_phone)).setText(info.getNumber());
            CheckBox box = (CheckBox) convertView.findViewById(R.id.box_check);
            box.setVisibility(isNeedShowCheck ? View.VISIBLE : View.GONE);
            box.setChecked(checkedNumbers.contains(info.getNumber().replace(" ", "")));
            return convertView;
        }
    }
}
