/*
 * Lets the user pick a province from an alphabetized list with a letter side bar, and returns the
 * choice to the caller through setResult. On start it reads the cached list from the private
 * preferences file "provinceList". Only if that cache is absent or empty does it fetch the list
 * from the server, then filter, sort, display and cache it. The provinceList field is shared by
 * the cache read, the fetch and the adapters, and getLocalAllprovinceList reassigns it on every
 * call.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.ProvinceListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.Province;
import com.rensarel.smarttradetwo.sortlistviewtwo.BeanComparator;
import com.rensarel.smarttradetwo.sortlistviewtwo.CharacterParser;
import com.rensarel.smarttradetwo.sortlistviewtwo.SideBar;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;

/**
 * 类 名 称：ActivityListProvince
 */
public class ActivityListProvince extends BaseActivity {
    private TextView tv_overlay;// 中部弹出的文本字母

    private SideBar side_bar;  // 字母索引

    private CharacterParser characterParser = CharacterParser.getInstance();
    public  ListView listview_all_city;
    private ProvinceListAdapter mAdapter;

    private BeanComparator beanComparator;
    /**
     * Null until initViews has run and either the cache read or the fetch assigns it.
     */
    private ArrayList<Province> provinceList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_list_province);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // initViews runs before any data is loaded, so the adapter it builds wraps provinceList
        // while it is still null.
        initViews();

        // Each call re-reads preferences and reassigns provinceList, so the later branch uses the
        // list from the last read. Any cached list was saved after filtering and sorting.
        if(this.getLocalAllprovinceList() == null || this.getLocalAllprovinceList().size() == 0) {
            ShowLoading(getResources().getString(R.string.loading));
            getData();
        } else {
            this.getLocalAllprovinceList();
            mAdapter = new ProvinceListAdapter(this, provinceList);
            listview_all_city.setAdapter(mAdapter);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getResources().getString(R.string.select) + getResources().getString(R.string.province));
        side_bar = (SideBar) findViewById(R.id.side_bar);
        tv_overlay = (TextView) findViewById(R.id.tv_overlay);
        side_bar.setTextView(tv_overlay);
        // 设置右侧的触摸监听
        listview_all_city = (ListView) findViewById(R.id.listview_all_city);
        side_bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A value of -1 means no entry matches that letter, so the list stays where it is.
                if (position != -1) {
                    listview_all_city.setSelection(position);
                }
            }
        });

        listview_all_city .setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Province province = mAdapter.getItem(position);
                Intent intent = new Intent();
                // The chosen Province goes back under the extra "province" with RESULT_OK, and the
                // screen closes.
                intent.putExtra("province",province);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        // Replaced in onCreate when the cache has data; on the fetch path it is updated through
        // setListAndRefresh instead.
        mAdapter = new ProvinceListAdapter(getApplicationContext(),provinceList);
        listview_all_city.setAdapter(mAdapter);
    }

    public void getData() {
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST+"api/App/Address/GetProvinceList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityListProvince.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items,
                                                  int total) {
                                provinceList = GsonHelper
                                        .getGson()
                                        .fromJson(
                                                items,
                                                new TypeToken<ArrayList<Province>>() {
                                                }.getType());
                                // Each entry's sort letter is the upper-cased first character of
                                // its pinyin, for example "beijing" becomes "B". Entries with
                                // empty pinyin are removed, and i-- makes the loop recheck index
                                // i, which now holds the element that shifted down.
                                for(int i=0; i<provinceList.size(); i++){
                                    String pingyin = provinceList.get(i).getPinYin();
                                    if(StringHelper.isNotEmpty(pingyin)) {
                                        provinceList.get(i).setSortLetters(provinceList.get(i).getPinYin().substring(0, 1).toUpperCase());
                                        // Also drops an entry whose first character
                                        // StringHelper.isEmpty treats as empty.
                                        if(StringHelper.isEmpty(pingyin.substring(0,1))) {
                                            provinceList.remove(provinceList.get(i));
                                            i--;
                                        }
                                    } else {
                                        provinceList.remove(provinceList.get(i));
                                        i--;
                                    }
                                }
                                beanComparator = new BeanComparator();
                                // Sorting happens before the adapter and the cache see the list,
                                // so the cache keeps the sorted order.
                                Collections.sort(provinceList, beanComparator);
                                mAdapter.setListAndRefresh(provinceList);
                                // Only a successful, filtered fetch writes the cache, so a failed
                                // fetch leaves the next start to fetch again.
                                saveLocalAllprovinceList();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityListProvince.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    public void saveLocalAllprovinceList() {
        // The whole list is stored as JSON under the key "key"; commit writes synchronously on the
        // calling thread.
        SharedPreferences sharedPreferences= getSharedPreferences("provinceList", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sharedPreferences.edit();
        Gson gson = new Gson();
        String strJson = gson.toJson(provinceList);
        spEditor
                .putString("key", strJson)
                .commit();
    }

    public ArrayList<Province> getLocalAllprovinceList() {
        SharedPreferences sharedPreferences= getSharedPreferences("provinceList", Context.MODE_PRIVATE);
        String strJson = sharedPreferences.getString("key", null);
        // A missing cache yields an empty list rather than null, which makes onCreate take the
        // fetch path.
        if (strJson == null) {
            provinceList = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            provinceList = gson.fromJson(strJson, new TypeToken<ArrayList<Province>>() {
            }.getType());
        }
        return provinceList;
    }
}
