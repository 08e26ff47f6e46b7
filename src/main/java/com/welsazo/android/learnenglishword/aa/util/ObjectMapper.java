/*
 * Builds model objects from JSON text. A fresh instance is made through the class's no-argument
 * constructor. Each key of a JSON object, with its value as a string, goes to
 * ModelReflector.setProperty on that instance. An array is mapped one element at a time.
 */
package com.welsazo.android.learnenglishword.aa.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectMapper {

    public static <T> T bindModel(String content, Class<T> clz){
        try {
            JSONObject mjson = new JSONObject(content);
            try {
                // Needs an accessible no-argument constructor. If creating the instance fails, or
                // the text is not a JSON object, the result is null.
                T output = clz.newInstance();

                Iterator iter = mjson.keys();
                while(iter.hasNext()){
                    String key = iter.next().toString();
                    // Every value, including numbers, nested objects and arrays, is passed on as
                    // its toString text, so 5 becomes "5".
                    String value = mjson.get(key).toString();

                    ModelReflector.setProperty(output, key, value);
                }

                return output;
            } catch (IllegalAccessException | InstantiationException e) {

            }
        } catch (JSONException e) {

        }
        return null;
    }

    public static  <T> List<T> bindModelList(String content, Class<T> clz){
        try {
            JSONArray mjson = new JSONArray(content);
            List<T> list = new ArrayList<>();
            for(int i = 0; i < mjson.length(); i++){
                // Elements that fail to bind are skipped, so the list can be shorter than the
                // array. Text that is not a JSON array yields null rather than an empty list.
                T object = bindModel(mjson.get(i).toString(), clz);

                if(object !=null){
                    list.add(object);
                }
            }

            return list;
        } catch (JSONException e) {

        }
        return null;
    }
}
