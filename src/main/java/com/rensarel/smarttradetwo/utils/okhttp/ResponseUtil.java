/*
 * Reads the server's common reply envelope in two ways. dealResponse and dealResponseNoItems parse
 * it into a JsonObject and route it to DealCallBacks by the error code, passing items on as raw
 * JSON text. parserArray and parserObject instead have Gson build a typed Result in one step.
 */
package com.rensarel.smarttradetwo.utils.okhttp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.utils.GsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 处理服务器返回的 {"error": int, "msg": String, "items": ..., "total": int}：error 为 0 表示成功，
 * 不为 0 表示失败，msg 是给用户看的原因。
 */
public class ResponseUtil {

    /**
     * 成功时把 items（json 文本；items 是字符串时为字符串本身）和 total 交给 onSuccess，失败时把 error 和 msg 交给 onFailure
     */
    public static void dealResponse(String response, DealCallBacks callBacks) {
        deal(response, callBacks, true);
    }

    /**
     * 同 dealResponse，但成功时 onSuccess 的第一个参数是服务器的 msg
     */
    public static void dealResponseNoItems(String response, DealCallBacks callBacks) {
        deal(response, callBacks, false);
    }

    private static void deal(String response, DealCallBacks callBacks, boolean withItems) {
        JsonObject jsonObject;
        try {
            // Text that is not JSON, or JSON that is not an object, throws a RuntimeException. It
            // is reported as onFailure(-1, message) instead of escaping.
            jsonObject = JsonParser.parseString(response).getAsJsonObject();
        } catch (RuntimeException e) {
            callBacks.onFailure(-1, e.getMessage());
            return;
        }
        // The reply must contain a numeric error key, because it is read without a presence check.
        int error = jsonObject.get("error").getAsInt();
        String msg = getString(jsonObject.get("msg"));
        if (error == 0) {
            // A missing or null total becomes 0. For
            // {"error":0,"msg":"ok","items":[1,2],"total":2}, onSuccess gets "[1,2]" and 2, or
            // "ok" and 2 without items.
            int total = jsonObject.has("total") && !jsonObject.get("total").isJsonNull() ? jsonObject.get("total").getAsInt() : 0;
            callBacks.onSuccess(withItems ? getString(jsonObject.get("items")) : msg, total);
        } else {
            // For {"error":3,"msg":"bad"}, onFailure gets 3 and "bad".
            callBacks.onFailure(error, msg);
        }
    }

    private static String getString(JsonElement element) {
        // An absent key and an explicit JSON null both give null.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            // A JSON string gives its text without quotes. Objects, arrays, numbers and booleans
            // give their JSON text, so 5 becomes "5".
            return element.getAsString();
        }
        return element.toString();
    }

    /**
     * 整个返回解析成 Result，items 是 clazz 的列表
     */
    public static <T> Result<ArrayList<T>> parserArray(String response, Class<T> clazz) {
        // Building Result<ArrayList<clazz>> at runtime makes Gson create clazz elements. A plain
        // ArrayList.class would leave them as generic maps.
        Type type = TypeToken.getParameterized(Result.class, TypeToken.getParameterized(ArrayList.class, clazz).getType()).getType();
        return GsonHelper.getGson().fromJson(response, type);
    }

    /**
     * 整个返回解析成 Result，items 是 clazz 的对象；clazz 为 null 时不解析 items 的类型
     */
    public static <T> Result<T> parserObject(String response, Class<T> clazz) {
        // With a raw Result, Gson fills items with its default types, such as maps, lists, strings
        // and doubles.
        Type type = clazz == null ? Result.class : TypeToken.getParameterized(Result.class, clazz).getType();
        return GsonHelper.getGson().fromJson(response, type);
    }
}
