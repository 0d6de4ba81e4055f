/*
 * Turns a JSON response string into an object of the requested class using Gson.
 */
package cn.com.talletia.android.http.util;

import cn.com.talletia.android.http.okhttp.callback.IGenericsSerializator;

import com.google.gson.Gson;

public class JsonGenericsSerializator implements IGenericsSerializator
{
    /**
     * One Gson instance is created per serializator and reused for every transform call.
     */
    Gson mGson;
    public JsonGenericsSerializator()
    {
        mGson = new Gson();
    }

    @Override
    public <T> T transform(String response, Class<T> classOfT)
    {
        return mGson.fromJson(response, classOfT);
    }
}
