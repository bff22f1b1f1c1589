/*
 * Shows a two-pane picker for a range search: the left list chooses one of three area categories
 * (codes "C", "D", "L") and the right list shows that category's options, fetched per city from
 * the server. loadList reads the city and any earlier selection from the hosting
 * ActivityRangeSearch, builds both adapters, then requests the current category. Fetched lists are
 * cached in maps per category code, and setGetQ empties that cache when the query text changes.
 * Picking a right-hand row, or calling clean, puts the choice into an Intent result and finishes
 * the activity.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.house_short_rent.FragmentSearchCriteriaLiftAdapter;
import com.rensarel.smarttradetwo.adapter.house_short_rent.FragmentSearchCriteriaRightAdapter;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.house_short_rent.ComboBox;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchCriteria extends BaseFragment {
    private ListView lefterListView, rightListView;
    private List<String> leftNames;
    private List<Integer> images;
    private FragmentSearchCriteriaLiftAdapter liftAdapter;
    private List<ComboBox> comboBoxes;
    private FragmentSearchCriteriaRightAdapter rightAdapter;
    private String cityId;
    /**
     * Cache of fetched option lists keyed by category code; a null value means not fetched, so
     * switching to that category triggers a new request.
     */
    private Map<String, List<ComboBox>> maps;
    /**
     * Chosen option value per category code, obtained from the hosting activity; a key mapped to
     * null marks a category that was opened without a choice.
     */
    private Map<String, String> hasedSelected;
    private boolean onlyHouse;
    private String q,getQ;
    private int type = 0;
    /**
     * t and key both hold the current category code and are always assigned together; t picks the
     * request parameter and cache slot, key picks the selection entry and the result extra.
     */
    private String t = "C";

    /**
     * Refetches only when the query really changes, treating empty and null alike: "a"→"b", "a"→""
     * and ""→"a" each store the new q, empty all three cache slots and reload quietly, while
     * "a"→"a" or ""→"" do nothing.
     */
    public void setGetQ(String getQ) {
        if(!getActivity().isFinishing()){
            this.getQ = getQ;
            if(!TextUtils.isEmpty(q)){
                if(!TextUtils.isEmpty(getQ)){
                    if(!q.equals(getQ)){
                        this.q = getQ;
                        maps.put("D", null);
                        maps.put("L", null);
                        maps.put("C", null);
                        getHouseAreasByCityId(false);
                    }
                }else{
                    this.q = getQ;
                    maps.put("D", null);
                    maps.put("L", null);
                    maps.put("C", null);
                    getHouseAreasByCityId(false);
                }
            }else{
                if(!TextUtils.isEmpty(getQ)){
                    this.q = getQ;
                    maps.put("D", null);
                    maps.put("L", null);
                    maps.put("C", null);
                    getHouseAreasByCityId(false);
                }
            }
        }

    }

    private String key = "C";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_criteria, null);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        lefterListView = (ListView) getView().findViewById(R.id.lefterListView);
        rightListView = (ListView) getView().findViewById(R.id.rightListView);
    }

    @Override
    protected void loadList() {
        super.loadList();
        if(getActivity()!=null&&!getActivity().isFinishing()){
            // The cast requires this fragment to be hosted by ActivityRangeSearch.
            cityId = ((ActivityRangeSearch) getActivity()).getCityId();
            hasedSelected = ((ActivityRangeSearch) getActivity()).getHasedSelected();
            // With no earlier selection the default category "C" is registered with no value so
            // later lookups by key find an entry.
            if (hasedSelected.size() == 0) {
                hasedSelected.put(key, null);
            } else {
                // With earlier selections, the last key the iterator yields becomes the current
                // category for both key and t.
                Iterator<String> it = hasedSelected.keySet().iterator();
                while (it.hasNext()) {
                    String mkey = it.next();
                    key = mkey;
                    t = mkey;
                }
            }
            leftNames = new ArrayList<>();
            images = new ArrayList<>();
            maps = new HashMap<>();
            // All three slots start empty, so the first visit to each category fetches it.
            maps.put("D", null);
            maps.put("L", null);
            maps.put("C", null);
            // Both adapters must exist before the fetch below, whose response fills rightAdapter.
            initDataLafte();
            initDataRight();
            getHouseAreasByCityId(true);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        maps.clear();
        maps = null;
    }

    private void initDataLafte() {
        leftNames.add("商圈");
        leftNames.add("行政区");
        leftNames.add("地标");
        images.add(R.mipmap.img_sq);
        images.add(R.mipmap.img_xzq);
        images.add(R.mipmap.img_db);
        liftAdapter = new FragmentSearchCriteriaLiftAdapter(getActivity(), leftNames, images);
        // Left positions map 0 to "C", 1 to "D", 2 to "L"; this switch and the click handler below
        // must keep that same order as leftNames.
        switch (key) {
            case "C":
                type = 0;
                liftAdapter.setIndex(0);
                break;
            case "D":
                type = 1;
                liftAdapter.setIndex(1);
                break;
            case "L":
                type = 2;
                liftAdapter.setIndex(2);
                break;
        }
        lefterListView.setAdapter(liftAdapter);
        liftAdapter.setLeftOnCilckItem(new FragmentSearchCriteriaLiftAdapter.LeftOnCilckItem() {
            @Override
            public void onCilckItem(int position) {
                // Tapping the already active category does nothing, so no refetch or list reset
                // happens.
                if (type != position) {
                    type = position;
                    switch (position) {
                        case 0:
                            t = "C";
                            key = "C";
                            break;
                        case 1:
                            t = "D";
                            key = "D";
                            break;
                        case 2:
                            t = "L";
                            key = "L";
                            break;
                    }
                    // Registers the new category without a value, keeping any value it already
                    // had.
                    if (!hasedSelected.containsKey(key)) {
                        hasedSelected.put(key, null);
                    }
                    rightAdapter.setType(type);
                    // On a cache miss the server is asked, using the t just set; otherwise the
                    // right list is rebuilt from the cached copy and its earlier choice
                    // reselected.
                    if (maps.get(t) == null) {
                        getHouseAreasByCityId(true);
                    } else {
                        comboBoxes.clear();
                        comboBoxes.addAll(maps.get(t));
                        // The cached list was stored unsorted, so it is sorted again after
                        // copying.
                        sort();
                        if (hasedSelected.get(key) != null)
                            rightAdapter.setRightIndex(hasedSelected.get(key));
                        rightAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initDataRight() {
        comboBoxes = new ArrayList<>();
        rightAdapter = new FragmentSearchCriteriaRightAdapter(getActivity(), comboBoxes);
        rightListView.setAdapter(rightAdapter);
        rightAdapter.setRightOnClickItem(new FragmentSearchCriteriaRightAdapter.RightOnClickItem() {
            @Override
            public void onCilckItem(int position) {
                // Only one category keeps a choice: all earlier entries are dropped before the
                // picked value is stored under the current key.
                hasedSelected.clear();
                hasedSelected.put(key, comboBoxes.get(position).getValue());
                Intent intent = new Intent();
                // The whole selection map goes back as JSON so the next search screen can restore
                // it, while only the extra matching the current key carries the id.
                intent.putExtra("hasedSelected", GsonHelper.getGson().toJson(hasedSelected));
                switch (key) {
                    case "C":
                        intent.putExtra("businessId", comboBoxes.get(position).getValue());
                        break;
                    case "D":
                        intent.putExtra("districtId", comboBoxes.get(position).getValue());
                        break;
                    case "L":
                        intent.putExtra("landmarkId", comboBoxes.get(position).getValue());
                        break;
                }
                intent.putExtra("textScreeningConditions", comboBoxes.get(position).getText());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Sends an empty selection back: the map is cleared and the current category's id extra and
     * the label text are set to empty strings, then the activity finishes.
     */
    public void clean() {
        hasedSelected.clear();
        Intent intent = new Intent();
        intent.putExtra("hasedSelected", GsonHelper.getGson().toJson(hasedSelected));
        switch (key) {
            case "C":
                intent.putExtra("businessId", "");
                break;
            case "D":
                intent.putExtra("districtId", "");
                break;
            case "L":
                intent.putExtra("landmarkId", "");
                break;
        }
        intent.putExtra("textScreeningConditions", "");
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void sort() {
        // Order by initial letter, then by text; entries under "#" go last
        Collections.sort(comboBoxes, new Comparator<ComboBox>() {
            @Override
            public int compare(ComboBox lhs, ComboBox rhs) {
                // Equal initial letters compare by text; otherwise "#" sorts after every letter
                // and other letters compare as strings, so initials "B", "#", "A" end up ordered
                // "A", "B", "#".
                return lhs.getInitialLetter().equals(rhs.getInitialLetter()) ? lhs.getText().compareTo(rhs.getText())
                        : "#".equals(lhs.getInitialLetter()) ? 1
                        : "#".equals(rhs.getInitialLetter()) ? -1
                        : lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
            }
        });
    }

    /**
     * Posts cityId, category t, query q and onlyHouse as a JSON body; isShowDialog shows a loading
     * dialog only for user-visible loads, not for the quiet reload from setGetQ.
     */
    private void getHouseAreasByCityId(boolean isShowDialog) {
        if (isShowDialog) ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityId", cityId);
            jsonObject.put("t", t);
            // JSONObject.put with a null value removes the key, so when q or cityId is null that
            // field is left out of the body.
            jsonObject.put("q", q);
            // onlyHouse is never assigned in this class, so it is always sent as false.
            jsonObject.put("onlyHouse",onlyHouse);
        } catch (JSONException e) {
            dismissDialog();
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.getHouseAreasByCityId)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks can arrive after the activity closes; the check avoids dialog
                        // and toast work on a finishing screen.
                        if(getActivity()!=null&&!getActivity().isFinishing()){
                            dismissDialog();
                            ToastUtil.showToast_Short(R.string.http_load_failure, getActivity());
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        if(getActivity()!=null&&!getActivity().isFinishing()){
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // Items are parsed as a ComboBox list, replacing the right
                                    // list's contents in place so the adapter keeps the same list
                                    // object.
                                    List<ComboBox> mComboBox = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<ComboBox>>() {
                                    }.getType());
                                    comboBoxes.clear();
                                    comboBoxes.addAll(mComboBox);
                                    sort();
                                    // The earlier choice for this category is reselected only when
                                    // it holds a non-empty value.
                                    if (!TextUtils.isEmpty(hasedSelected.get(key)))
                                        rightAdapter.setRightIndex(hasedSelected.get(key));
                                    rightAdapter.notifyDataSetChanged();
                                    // The list is cached under t as it is when the response
                                    // arrives, and stored unsorted because sort works on
                                    // comboBoxes.
                                    maps.put(t, mComboBox);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    if(getActivity()!=null&&!getActivity().isFinishing()){
                                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                    }

                                }
                            });
                        }
                    }
                });
    }


}
