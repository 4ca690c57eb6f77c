package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Reply of parent/getStudentWork and parent/getWorkCommitComment. No screen reads its
 * members.
 */
public class HomeWorkCompleteOrPingBean {

    /**
     * Holds no fields, so nothing of the reply is kept after parsing.
     */
    public static class ResultEntity {
    }
}
