/*
 * Reports the outcome of saving a file comment as the HTTP library's generic response result.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

public interface ClazzFileSaveCommentCallBack extends BaseCallBack {
    void onSaveComment(BaseReponseResult data);
}
