// Stand-in for Netease one-tap login's UnifyUiConfig (com.netease.nis.quicklogin, not served by any
// registry): the look of the one-tap page, which this stand-in never shows.
package com.netease.nis.quicklogin.helper;

public class UnifyUiConfig {

    public static class Builder {
        public UnifyUiConfig build() {
            return new UnifyUiConfig();
        }
    }
}
