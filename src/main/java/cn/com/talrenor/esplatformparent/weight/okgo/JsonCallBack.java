package cn.com.talrenor.esplatformparent.weight.okgo;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;

/**
 * OkGo callback that reads the reply body as JSON into the class it was given.
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {
    /**
     * The Class is passed in because T is erased at run time and Gson needs a concrete type.
     */
    private Class<T> clazz;

    public JsonCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        return new Gson().fromJson(response.body().charStream(), clazz);
    }
}
