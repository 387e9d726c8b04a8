/*
 * Holds the strategy settings as public fields with defaults way 2, exec count 1, timeout 5000 and
 * param count 1, plus accessors and a toString for logging.
 */
package com.fn.sdk.library;

public class StrategyParam {

    public int strategyWay = 2;
    public int strategyExecNum = 1;
    /**
     * It has a getter but no setter, so it changes only through the public field; toString labels
     * it strategySerialPushParallelTimeOut.
     */
    public long serialPushParallelTimeOut = 5000L;
    public int paramCount = 1;

    public int getParamCount() {
        return paramCount;
    }

    public void setParamCount(int paramCount) {
        this.paramCount = paramCount;
    }

    public int getStrategyExecNum() {
        return strategyExecNum;
    }

    public void setStrategyExecNum(int strategyExecNum) {
        this.strategyExecNum = strategyExecNum;
    }

    public long getSerialPushParallelTimeOut() {
        return serialPushParallelTimeOut;
    }

    public void setStrategyWay(int strategyWay) {
        this.strategyWay = strategyWay;
    }

    public int getStrategyWay() {
        return strategyWay;
    }

    @Override
    public String toString() {
        return "StrategyParam{" +
                "strategyWay=" + strategyWay +
                ", strategyExecNum=" + strategyExecNum +
                ", strategySerialPushParallelTimeOut=" + serialPushParallelTimeOut +
                ", paramCount=" + paramCount +
                '}';
    }
}
