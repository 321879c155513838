/*
 * Callback that receives a single integer index once it is ready.
 */
package co.evmetec.ravkavlib.core;

public interface IndexCallback {
    public  void onIndexReady(int index);
}
