/*
 * Callback that receives an ID string once it has loaded.
 */
package info.fenterel.ads;

public interface IdListener {
    public void onIdLoaded(String id);
}
