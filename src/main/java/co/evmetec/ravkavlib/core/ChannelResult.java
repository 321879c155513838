/*
 * Pairs a channel index with a remote SAM web-service result.
 */
package co.evmetec.ravkavlib.core;

public class ChannelResult {
    public int channelIndex;
    public RemoteSamWsResult result;

    public ChannelResult(int index, RemoteSamWsResult result) {
        this.channelIndex = index;
        this.result = result;
    }
}
