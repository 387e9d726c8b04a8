// Stand-in for the Aliyun short-video recorder's AlivcRecordInputParam (a modified demo module, not served by any
// registry): only the info url (the page's JSON config) that the app sets through its Builder.
package com.aliyun.svideo.recorder.bean;

public class AlivcRecordInputParam {
    private String infoUrl;

    public String getInfoUrl() {
        return infoUrl;
    }

    public static class Builder {
        private final AlivcRecordInputParam param = new AlivcRecordInputParam();

        public Builder setInfoUrl(String infoUrl) {
            param.infoUrl = infoUrl;
            return this;
        }

        public AlivcRecordInputParam build() {
            return param;
        }
    }
}
