/*
 * Posts parameters through HttpRequestManager and turns a successful JSON reply into the class
 * named by the caller's LoadCallback type argument, found by reflection. Transport failures reach
 * onFailure and server errors reach onError unchanged. A JSONException while parsing becomes
 * onError with code -1. getHeaders builds app and device headers from FnConfig.deviceInfo.
 */
package com.fn.sdk.library;

import com.fn.sdk.config.FnConfig;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class HttpClient {

    /**
     * pos picks both the interface and its type argument, so pos 0 means the first argument of the
     * first directly implemented interface; e.g. an anonymous new LoadCallback<Foo>() gives Foo. A
     * raw interface fails the ParameterizedType cast, and a class with no direct interfaces fails
     * the array index.
     */
    public static Class<?> getGenericClass(Object o, int pos) {
        Type type = o.getClass().getGenericInterfaces()[pos];
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Type actual = parameterizedType.getActualTypeArguments()[pos];
        return resolveClass(actual, pos);
    }

    /**
     * Unwraps nested generics by recursing into argument pos, e.g. List<Foo> with pos 0 resolves
     * to Foo; wildcards, type variables and arrays reach the exception.
     */
    public static Class<?> resolveClass(Type type, int pos) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return resolveClass(((ParameterizedType) type).getActualTypeArguments()[pos], pos);
        }

        final String className;
        if (type == null) {
            className = "null";
        } else {
            className = type.getClass().getName();
        }

        throw new IllegalArgumentException("Expected a Class, ParameterizedType, but <" + type + "> is of type " + className);
    }


    /**
     * Returns an empty map when FnConfig.deviceInfo is null, so callers get no headers at all
     * rather than partial ones.
     */
    public static Map<String,String> getHeaders(){
        Map<String,String> map=new HashMap<>();
        if(FnConfig.deviceInfo!=null){
            map.put("App-Name", FnConfig.deviceInfo.getAppName());
            map.put("App-Package", FnConfig.deviceInfo.getPackageName());
            map.put("Version-Name", FnConfig.deviceInfo.getVersionName());
            map.put("Version-Code", FnConfig.deviceInfo.getVersionCode());
            map.put("M-Brand", FnConfig.deviceInfo.getBrand());
            map.put("M-Model", FnConfig.deviceInfo.getModel());
            map.put("System-Version", FnConfig.deviceInfo.getOsVersion());
            map.put("Device-Id", FnConfig.deviceInfo.getDeviceId());
            map.put("sdk-Version-Name", FnConfig.deviceInfo.getSdkVersion());
        }
        return map;
    }

    /**
     * The target class is read from callback only on success, so callback's class must directly
     * implement a parameterized LoadCallback; with a null callback the request is still sent and
     * every result is dropped.
     */
    public static <T> void request(String url, Map<String,String> params, final LoadCallback<T> callback){
        HttpRequestManager.getInstance().post(url, params, new HttpRequestManager.HttpCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if(callback!=null){
                    callback.onFailure(errorCode,errorMessage);
                }
            }

            @Override
            public void onSuccess(HttpData httpData) {
                try{
                    if(callback!=null){
                        Class<?> clazz = getGenericClass(callback,0);
                        T t=(T)ResponseParser.getInstance().parse(httpData.getJsonStr(),clazz);
                        if(callback!=null) {
                            callback.onSuccess(t,httpData.getSign());
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    if(callback!=null) {
                        callback.onError(-1,e.getMessage());
                    }
                }
            }


            @Override
            public void onError(int errorCode, String errorMessage) {
                if(callback!=null) {
                    callback.onError(errorCode,errorMessage);
                }
            }

        });
    }

}
