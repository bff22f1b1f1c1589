/*
 * Reuses AdapterRecentTravelHistory unchanged under its own type and passes the context and trip
 * list straight to the parent constructor, so all row behaviour comes from that class.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;

import com.rensarel.smarttradetwo.adapter.team_field_manege.AdapterRecentTravelHistory;
import com.rensarel.smarttradetwo.bean.team_field_manege.TripHisTory;

import java.util.ArrayList;

/**
 * 成员最近差旅行程列表（ActivityUserTraveLoc），与 ActivityRecentTravelHistory 的列表相同。
 */
public class UserTraveLocAdapter extends AdapterRecentTravelHistory {

    public UserTraveLocAdapter(Context context, ArrayList<TripHisTory> list_tripHisTories) {
        super(context, list_tripHisTories);
    }
}
