/*
 * Holds a process-wide, assignable channel label that reads "unknown" until some code sets it.
 */
package com.mimeria.channel;

public class Channel {
    public static String channel = "unknown";

    public static String getChannel() {
        return channel;
    }
}
