package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

/**
 * Public listener for Comment API services.
 */
public interface CommentListener {

    /**
     * Called when a comment has been submitted.
     * Use this method to finish your activity if needed, or refresh your view.
     */
    void onSubmitted();
}
