package cn.com.talletia.android.http.util;

import cn.com.talletia.android.http.okhttp.callback.IGenericsSerializator;

import com.google.a.f;

public class JsonGenericsSerializator implements IGenericsSerializator
{
    /**
     * This is built once in the constructor and reused by every transform call.
     */
    f mGson;
    public JsonGenericsSerializator()
    {
        mGson = new f();
    }

    @Override
    public <T> T transform(String response, Class<T> classOfT)
    {
        return mGson.a(response, classOfT);
    }
}
