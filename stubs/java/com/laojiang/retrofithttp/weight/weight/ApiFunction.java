// Stand-in for the retrofithttp library's ApiFunction (com.laojiang.retrofithttp), not served here:
// unwraps the envelope's result when code is 1 and fails with the server's message and code
// otherwise.
package com.laojiang.retrofithttp.weight.weight;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import io.reactivex.functions.Function;

public class ApiFunction<T> implements Function<BaseReponseResult<T>, T> {

    @Override
    public T apply(BaseReponseResult<T> response) throws Exception {
        if (response.getCode() != 1) {
            throw new ServerException(response.getMsg(), response.getCode());
        }
        return response.getResult();
    }

    /**
     * A reply whose code is not 1; ApiSubscriber hands its message and code to onError.
     */
    public static class ServerException extends RuntimeException {
        private final int code;

        public ServerException(String message, int code) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
