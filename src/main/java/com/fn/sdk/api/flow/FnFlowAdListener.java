/*
 * Callbacks for feed ads: onLoaded hands over the loaded items, and onClose names the item that
 * was closed.
 */
package com.fn.sdk.api.flow;

import com.fn.sdk.api.flow.model.FnFlowData;

import java.util.List;

/**
 * 信息流广告事件监听
 */
public interface FnFlowAdListener {
    void onLoaded(List<FnFlowData> list);

    void onExposure();

    void onClose(FnFlowData data);

    void onClick();

    void onError(int code, String msg);
}
