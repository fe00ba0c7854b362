/*
 * Thin Gson wrappers that turn an object into JSON text and parse JSON text into maps and lists. A
 * null object gives an empty string, and empty or null text gives a new empty collection.
 */
package com.valratra.main.common;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JsonUtils {
	
	public static String toJson(Object object) {
		
		String data = "" ;
		
		if(null != object) {
			
			Gson gson = new Gson();
			data = gson.toJson(object);
		}
		
		return data ;
	}
	
	public static HashMap<String, String> fromJsonMap(String json){
		
		HashMap<String, String> data ;
		
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			data = new HashMap<String, String>() ;
			// The raw HashMap.class carries no type arguments, so Gson uses its default types for
			// values, such as Double for numbers, whatever the declared generics say.
			data = gson.fromJson(json, HashMap.class) ;
		} else {
			data = new HashMap<String, String>() ;
		}
		
		return data;
	}
	
	public static HashMap<String, HashMap<String, String>> fromJsonNestedMap(String json){
		
		HashMap<String, HashMap<String, String>> data ;
		
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			// Inner objects come back as Gson's own map type, not as HashMap instances.
			data = gson.fromJson(json, HashMap.class) ;
		} else {
			data = new HashMap<String, HashMap<String,String>>() ;
		}
		
		return data;
	}
	
	public static List<String> fromJsonList(String json) throws Exception{

		List<String> data ;
		
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			data = new ArrayList<String>() ;
			data = gson.fromJson(json, List.class);
			
		} else {
			data = new ArrayList<String>() ;
		}
		
		return data;
	}

}
