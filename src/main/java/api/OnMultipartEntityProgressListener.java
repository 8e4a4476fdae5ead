/*
 * Callback taking the bytes sent so far and the entity's expected total.
 */
package api;

public interface OnMultipartEntityProgressListener {
    void onTransferred(long transferred, long totalSize);
}
