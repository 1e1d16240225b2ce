/*
 * A plain mutable record that the ad wrappers read their facts from; cpm and wfSort are kept as
 * text and passed through unchanged, e.g. "12.5".
 */
package com.lannevel.union.sdk.banner;

/**
 * What the union server says of one ad: its ids, price, source and app, how long its video runs
 * and how long it stays valid.
 */
public class AdInfo {
    public String id;
    public String title;
    public String cpm;
    public String wfSort;
    public String source;
    public String slotId;
    public String appName;
    public String appPackage;
    public String iconUrl;
    public int proType;
    /** Video length in milliseconds. */
    public int duration;
    /** How long the ad stays valid, in milliseconds; 0 or less keeps the default. */
    public long validTime;
}
