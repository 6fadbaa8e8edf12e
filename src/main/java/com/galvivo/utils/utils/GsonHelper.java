/*
 * Wraps Gson for converting objects to JSON, parsing lists and pretty printing. toJson and
 * fromJson use a shared Gson obtained from GsonWrapper. fromJsonToList and the pretty-print
 * methods build fresh Gson objects, so GsonWrapper's settings apply only to toJson and fromJson.
 */
package com.galvivo.utils.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GsonHelper {
    private static GsonHelper instance;
    /**
     * Configured by GsonWrapper and read only by toJson and fromJson.
     */
    private Gson gson = GsonWrapper.getGson();

    public static GsonHelper getInstance() {
        synchronized (GsonHelper.class) {
            if (instance == null) {
                synchronized (GsonHelper.class) {
                    if (instance == null) {
                        instance = new GsonHelper();
                    }
                }
            }
        }
        return instance;
    }

    /** 
     * 将对象转成json格式 
     */  
    public String toJson(Object object){
        return gson.toJson(object);
      }  

    /**
     * json转为list对象
     *
     * @param jsonString JSONArray 字符串
     * @param cls 模板
     */
    public <T> List<T> fromJsonToList(String jsonString, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // The input must be a JSON array; each element is converted separately into cls.
            JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
            for (final JsonElement elem : array) {
                list.add(gson.fromJson(elem, cls));
            }
        } catch (Exception ex) {
            // Failures are only logged. Elements converted before the failure stay in the list, so
            // bad input yields a partial or empty list.
            ex.printStackTrace();
        }
        return list;
    }


    /** 
     * 将json格式转成对象 
     */  
    public <T> T fromJson(String jsonstr, Class<T> cls) {
        // Unlike fromJsonToList, this lets parse errors propagate to the caller.
        return gson.fromJson(jsonstr, cls);
    }

    /**
     * 格式化json
     */
    public String toPrettyJson(Object entity) {
        // A null entity yields an empty string rather than Gson's "null".
        if(entity == null) {
            return "";
        }
        return new GsonBuilder().setPrettyPrinting().create().toJson(entity);
    }

    //格式化Json数据
    public static String formatJson(final String data) {
        try {
            // nextValue reads only the first value. If that value is neither an array nor an
            // object, such as a bare number, the input is returned unchanged.
            Object json = new JSONTokener(data).nextValue();
            if (json instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) json;
                return new GsonBuilder().setPrettyPrinting().create().toJson(jsonArray);
            } else if (json instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) json;
                return new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);
            }
        } catch (JSONException e) {

        }
        // Also reached after a JSONException, so unparsable text comes back exactly as given.
        return data;
    }


}
