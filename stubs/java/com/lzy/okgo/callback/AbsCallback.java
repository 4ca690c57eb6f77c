// Stand-in for OkGo 3's AbsCallback (com.lzy.okgo), not served here: what a request does with its
// reply. convertResponse runs on okhttp's thread; onSuccess and onError on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /**
     * Turns a 2xx reply into the body handed to onSuccess; a throw goes to onError.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /**
     * The request failed; the response has no body.
     */
    public void onError(Response<T> response) {
    }
}
