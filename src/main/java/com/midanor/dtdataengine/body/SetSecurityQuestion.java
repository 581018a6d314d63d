/*
 * Request body with an int type, a token and a list of question entries, each filled through its
 * own setter. The class has no getters, so nothing in this code reads the values back.
 */
package com.midanor.dtdataengine.body;

import java.util.List;

public class SetSecurityQuestion {

    private int type;
    private String token;
    private List<SecurityQuestionsBean> securityQuestions;

    public void setType(int type) {
        this.type = type;
    }

    public void setSecurityQuestions(List<SecurityQuestionsBean> securityQuestions) {
        this.securityQuestions = securityQuestions;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * One entry of the list: two ints named question and questionId, plus the answer text.
     */
    public static class SecurityQuestionsBean {

        private int question;
        private int questionId;
        private String answer;

        public void setQuestion(int question) {
            this.question = question;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
