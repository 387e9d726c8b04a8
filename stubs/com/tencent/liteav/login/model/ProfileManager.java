// Stand-in for the Tencent calling demo's ProfileManager (a modified TRTCScenesDemo module, not served by any
// registry): plain. login keeps the user id and succeeds, logout clears it and succeeds (there is no calling server).
package com.tencent.liteav.login.model;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();
    private final UserModel userModel = new UserModel();
    private String otherData;

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public void login(String userId, String token, ActionCallback callback) {
        userModel.userId = userId;
        callback.onSuccess();
    }

    public void logout(ActionCallback callback) {
        userModel.userId = null;
        callback.onSuccess();
    }

    public String getUserId() {
        return userModel.userId;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }

    public interface ActionCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    public static class UserModel {
        public String userId;
        public String userName;
        public String userAvatar;
    }
}
