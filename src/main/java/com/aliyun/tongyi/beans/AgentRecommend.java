/*
 * Serializable response whose Data pairs a prologue string with a list of prompt and phrase
 * entries, next to the usual error and trace fields.
 */
package com.aliyun.tongyi.beans;

import java.io.Serializable;
import java.util.List;

public class AgentRecommend implements Serializable {
    private static final long serialVersionUID = 2356434421123L;

    public Data data;
    public String errorCode;
    public String errorMsg;
    public boolean failed;
    public boolean success;
    public String traceId;

    /**
     * Static nested classes serialize without any outer instance.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 2356434421167L;

        public String prologue;
        public List<ListData> builderStarter;
    }

    public static class ListData implements Serializable {

        private static final long serialVersionUID = 2356434423464L;

        public String prompt;
        public String phrase;
    }
}
