/*
 * A single-method callback whose implementers are notified through onReady.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

public interface OnLoadMoreListener {
    void onReady();
}
