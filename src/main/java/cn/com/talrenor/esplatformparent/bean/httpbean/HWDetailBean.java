package cn.com.talrenor.esplatformparent.bean.httpbean;

import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

/**
 * desc   : 作业详情页
 */
public class HWDetailBean extends BaseReponseResult {
}
