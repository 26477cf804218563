package com.obderen.business.reader.ui.store.mvp;

import java.io.Serializable;

/** A channel of the store (a tab of its strip). */
public class BookStoreChannelData implements Serializable {
    public int channelId;
    public String name;
    public String channelName;
    public String channelPageCode;

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelPageCode() {
        return channelPageCode;
    }
}
