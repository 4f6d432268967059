/*
 * Holds a channel name together with its list of version strings and an update URL, with getters,
 * setters and a toString that prints all three. The setter keeps the given list reference without
 * copying it, and every field stays null until it is set.
 */
package com.rentetor.bridge;

import java.util.ArrayList;

public class ChannelVersion {
    private String channelName;
    private ArrayList<String> channelVersion;
    private String updataUrl;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ArrayList<String> getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(ArrayList<String> channelVersion) {
        this.channelVersion = channelVersion;
    }

    public String getUpdataUrl() {
        return updataUrl;
    }

    public void setUpdataUrl(String updataUrl) {
        this.updataUrl = updataUrl;
    }

    @Override
    public String toString() {
        return "ChannelVersion [channelName=" + channelName + ", channelVersion=" + channelVersion + ", updataUrl=" + updataUrl + "]";
    }

}
