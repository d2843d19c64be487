/*
 * Plain bean for one video channel entry: a drawable resource id for its picture, a display name
 * and a channel string, all set through setters without checks.
 */
package com.bravavia.sw.catalog.model;

public class Youtube {

    /**
     * Android drawable resource id; zero until set.
     */
    private int resId;
    private String name;
    private String channel;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
