/*
 * Plain holder for the hub's identity values: device id, app id, channel and channel version. It
 * does no checks, so any field stays null until it is set.
 */
package com.netease.yofun.external.data;

public class ApiInfo {

    private String hubDeviceId;
    private String hubAppId;
    private String channel;
    private String channelVersion;

    public String getHubDeviceId() {
        return hubDeviceId;
    }

    public void setHubDeviceId(String hubDeviceId) {
        this.hubDeviceId = hubDeviceId;
    }

    public String getHubAppId() {
        return hubAppId;
    }

    public void setHubAppId(String hubAppId) {
        this.hubAppId = hubAppId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }
}
