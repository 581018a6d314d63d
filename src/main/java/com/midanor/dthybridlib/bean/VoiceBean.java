package com.midanor.dthybridlib.bean;

import java.util.List;

/**
 * One result of the speech recognizer: ws holds the recognised segments, each with its candidate
 * words (cw), best first; w is a word's text.
 */
public class VoiceBean {

    private List<WsBean> ws;

    public List<WsBean> getWs() {
        return ws;
    }

    public static class WsBean {

        private List<CwBean> cw;

        public List<CwBean> getCw() {
            return cw;
        }

        public static class CwBean {

            private String w;

            public String getW() {
                return w;
            }
        }
    }
}
