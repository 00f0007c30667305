/*
 * Wraps a single script string in data. Both data and script read null until set, so a reader must
 * check each level before use.
 */
package com.melbelix.fatcoupon.home.bean;

/** Reply of GET stores/{storeId}/script. */
public class StoreScriptBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String script;

        public String getScript() {
            return script;
        }

        public void setScript(String script) {
            this.script = script;
        }
    }
}
