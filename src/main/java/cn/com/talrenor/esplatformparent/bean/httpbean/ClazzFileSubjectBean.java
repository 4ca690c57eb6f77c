/*
 * Response body for a list of curriculum entries: Gson reads the JSON key "result" into a list of
 * ResultEntity, each with a chooiceId and curriculumName, and the key "message" into an untyped
 * field, on top of whatever BaseReponseResult maps. Each entry also carries isSelect, which starts
 * false and is set through setSelect, the only nested setter that returns the entry for chaining.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import java.util.List;

public class ClazzFileSubjectBean extends BaseReponseResult {

    /**
     * Typed Object, so Gson accepts a string, number, object, array or null here; a JSON number
     * arrives as a Double.
     */
    @SerializedName("message")
    private Object messageX;
    @SerializedName("result")
    private List<ResultEntity> resultX;

    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public List<ResultEntity> getResultX() {
        return resultX;
    }

    public void setResultX(List<ResultEntity> resultX) {
        this.resultX = resultX;
    }

    public static class ResultEntity {

        private int chooiceId;
        private String curriculumName;
        private boolean isSelect;

        @Override
        public String toString() {
            // Example: chooiceId 3, curriculumName null and isSelect false give
            // ResultEntity{chooiceId=3, curriculumName='null', isSelect=false}, since the name is
            // always wrapped in single quotes.
            return "ResultEntity{" +
                    "chooiceId=" + chooiceId +
                    ", curriculumName='" + curriculumName + '\'' +
                    ", isSelect=" + isSelect +
                    '}';
        }

        public boolean isSelect() {
            return isSelect;
        }

        public ResultEntity setSelect(boolean select) {
            isSelect = select;
            return this;
        }

        public int getChooiceId() {
            return chooiceId;
        }

        public void setChooiceId(int chooiceId) {
            this.chooiceId = chooiceId;
        }

        public String getCurriculumName() {
            return curriculumName;
        }

        public void setCurriculumName(String curriculumName) {
            this.curriculumName = curriculumName;
        }
    }
}
