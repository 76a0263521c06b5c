/*
 * Converts between JSON text and Java objects, using org.json to check that text is an object and
 * Gson (through GsonUtils and TypeBuilder-built types) to map it. parseJSON and parseJSONpageSet
 * first reject empty or non-object text via getJSONObject. They then map the whole text to
 * CommonBean and parse it again with JsonParser to pull out one field. That field replaces the
 * bean's content as a typed object, a typed list or raw JSON text.
 */
package com.lorlavio.lib_common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorlavio.lib_common.bean.CommonBean;

import ikidou.reflect.TypeBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    private static final String TAG = JsonHelper.class.getSimpleName();

    /**
     * Returns null for null or empty text and for text org.json cannot read as an object; the
     * exception is only printed.
     */
    public static JSONObject getJSONObject(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            return new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJSON(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * TypeBuilder turns clazz into a Type so GsonUtils can map the text to that class.
     */
    public static <T> T fromJSONObject(String json, Class<T> clazz) {
        return (T) GsonUtils.fromJson(json, TypeBuilder.newInstance(clazz).build());
    }

    /**
     * Builds the Type List<clazz> so each array element is mapped to clazz.
     */
    public static <T> List<T> fromJSONArray(String json, Class<T> clazz) {
        return (List<T>) GsonUtils.fromJson(
                json,
                TypeBuilder.newInstance(List.class)
                        .addTypeParam(clazz)
                        .build()
        );
    }


    // Parses the "content" field into an object or a list of clazz
    public static <T> CommonBean parseJSON(String json, Class<T> clazz) {
        JSONObject jsonObject = getJSONObject(json);
        if (jsonObject == null) {
            return null;
        }
        CommonBean bean = fromJSONObject(json, CommonBean.class);
        // A missing "content" key yields null here, and the content is then reset to the empty
        // string.
        JsonElement jsonElement = new JsonParser().parse(json).getAsJsonObject().get("content");
        if (jsonElement == null) {
            bean.setContent("");
            return bean;
        }
        String contentjson = jsonElement.toString();
        // Example: content {"id":1} gives one clazz object, [{"id":1}] gives a List of clazz; a
        // primitive such as 5 matches neither branch, leaving the content Gson already set.
        if (clazz != null && clazz != String.class) {
            if (jsonElement.isJsonObject()) {
                bean.setContent(fromJSONObject(contentjson, clazz));
            } else if (jsonElement.isJsonArray()) {
                bean.setContent(fromJSONArray(contentjson, clazz));
            }
        } else {
            // A null or String clazz keeps the content as JSON text, so a string value keeps its
            // quotes, e.g. "abc" stays "\"abc\"".
            bean.setContent(contentjson);
        }

        return bean;
    }

    /*
     * 分页
     * */
    public static <T> CommonBean parseJSONpageSet(String json, Class<T> clazz) {
        JSONObject jsonObject = getJSONObject(json);
        if (jsonObject == null) {
            return null;
        }
        CommonBean bean = fromJSONObject(json, CommonBean.class);
        // Same steps as parseJSON but reads "pageSet", still storing the result through
        // setContent.
        JsonElement jsonElement = new JsonParser().parse(json).getAsJsonObject().get("pageSet");
        if (jsonElement == null) {
            bean.setContent("");
            return bean;
        }
        String contentjson = jsonElement.toString();
        if (clazz != null && clazz != String.class) {
            if (jsonElement.isJsonObject()) {
                bean.setContent(fromJSONObject(contentjson, clazz));
            } else if (jsonElement.isJsonArray()) {
                bean.setContent(fromJSONArray(contentjson, clazz));
            }
        } else {
            bean.setContent(contentjson);
        }

        return bean;
    }

}
