package com.fn.sdk.library;

/**
 * Starts the resolved channel class on the manager's executor, off the timer callback.
 */
public class ChannelStartTask implements Runnable {
    public final LoadTimerCallback timerCallback;
    public final Class channelClass;

    public ChannelStartTask(LoadTimerCallback timerCallback, Class channelClass) {
        this.timerCallback = timerCallback;
        this.channelClass = channelClass;
    }

    @Override
    public void run() {
        // The channel class may be null if the registry changed after queuing; ChannelLauncher
        // receives it as is.
        ChannelLauncher.launch(timerCallback.loader, channelClass, timerCallback.manager.activity, timerCallback.manager.slotId,
                timerCallback.manager.container, timerCallback.adBean, timerCallback.manager.callback);
    }
}
