/*
 * Persists a list of strings as one JSON value in the private loginNames preferences file and
 * reads it back with Gson. Saving replaces the whole stored list.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LoginUtil {

    public static void saveLoginDataList(Context context, ArrayList<String> loginDataList){
        SharedPreferences sp = context.getSharedPreferences("loginNames", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        Gson gson = new Gson();
        String strJson = gson.toJson(loginDataList);
        // commit writes synchronously on the calling thread. The JSON is stored under the single
        // key "key".
        spEditor.putString("key", strJson)
                .commit();
    }

    /**
     * The list argument is never read, only overwritten. The result is a new empty list when
     * nothing has been saved, and otherwise the list parsed from the stored JSON.
     */
    public static ArrayList<String> getloginDataList(Context context, ArrayList<String> loginDataList){
        SharedPreferences sp = context.getSharedPreferences("loginNames", Context.MODE_PRIVATE);
        String strJson = sp.getString("key", null);
        if (strJson == null) {
            loginDataList = new ArrayList<>();
        }
        else {
            Gson gson = new Gson();
            loginDataList = gson.fromJson(strJson, new TypeToken<ArrayList<String>>(){}.getType());
        }
        return loginDataList;
    }
}
