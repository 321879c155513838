/*
 * Outcome of one web-service call: success flag, response text and an optional error. copy() is
 * shallow, so both results share the same error object.
 */
package co.evmetec.ravkavlib.core;

public class RemoteSamWsResult {
    public boolean isSuccess;
    public String response;
    public Exception error;

    public RemoteSamWsResult copy(){
        RemoteSamWsResult other = new RemoteSamWsResult();
        other.isSuccess = isSuccess;
        other.response = response;
        other.error = error;

        return other;
    }

    @Override
    public String toString() {
        return "RemoteSamWsResult{" +
                "isSuccess=" + isSuccess +
                ", response='" + response + '\'' +
                ", e=" + error +
                '}';
    }
}
