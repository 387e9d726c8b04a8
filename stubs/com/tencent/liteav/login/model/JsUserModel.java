// Stand-in for the Tencent calling demo's JsUserModel (app-added to a demo module, not served by any registry):
// a user as the page sends it, parsed by Gson.
package com.tencent.liteav.login.model;

public class JsUserModel {
    public String id;
    public String userName;
    public String avatar;
}
