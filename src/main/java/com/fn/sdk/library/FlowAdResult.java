/*
 * Wraps feed ad results for the handler: the list constructor serves loaded messages, the
 * single-item constructor serves close messages, and whichever field is not set stays null.
 */
package com.fn.sdk.library;

import com.fn.sdk.api.flow.model.FnFlowData;

import java.util.List;

public class FlowAdResult {

    public List<FnFlowData> flowDataList;
    public FnFlowData flowData;


    public FlowAdResult(FnFlowData flowData, AdBean config) {
        this.flowData = flowData;
    }

    public FlowAdResult(List<FnFlowData> flowDataList, AdBean config) {
        this.flowDataList = flowDataList;
    }

    public List<FnFlowData> getFlowDataList() {
        return this.flowDataList;
    }

    public FnFlowData getFlowData() {
        return this.flowData;
    }
}
