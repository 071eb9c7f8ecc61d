/*
 * Builds a feedback comment about a connection from bundle values in parseParams and sends it with
 * the access token in executeImpl, so parseParams must run first. On success it stores true under
 * "RESULT" in mReturnValues and calls the optional shared callback. A non-1000 code or any
 * exception while sending becomes ERROR_POST_FEEDBACK_COMMENT.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.ConnectionFeedbackComment;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request.ConnectionFeedbackCommentRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.sdk.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public class PostConnectionFeedbackExecutor extends BaseAbstractExecutor {

    private static final String TAG = PostConnectionFeedbackExecutor.class.getSimpleName();
    /**
     * Commentable type attached to every comment this executor sends.
     */
    private static final String BASE_COMMENT_CONNECTION = "Connection";

    private static OnPostExecute<GenericServerResponse> onPostExecute;


    public static void setOnPostExecute(OnPostExecute<GenericServerResponse> callback) {
        onPostExecute = callback;
    }

    private ConnectionFeedbackComment mComment;

    @Override
    protected Bundle executeImpl(Context ctx) throws ServiceException {

        // Constructed outside the try, so errors from the request constructor propagate as they
        // are.
        BaseAbstractRequest<GenericServerResponse> request = new ConnectionFeedbackCommentRequest(ctx, mComment);
        GenericServerResponse response;

        try {
            response = request.executeRequest(mAccessToken);

            if (response.getCode() != 1000) {
                throw new ServiceException(CloudcheckServiceException.ERROR_POST_FEEDBACK_COMMENT);
            } else {
                mReturnValues.putBoolean("RESULT", true);

                if (onPostExecute != null) {
                    onPostExecute.onPostExecute(response, ctx);
                }

            }
        } catch (Exception connectionErrorException) {
            // Only the message is kept; the exception itself is replaced by the ServiceException
            // below.
            BaseCloudcheckLogger.debug(TAG, connectionErrorException.getMessage());
            throw new ServiceException(CloudcheckServiceException.ERROR_POST_FEEDBACK_COMMENT);
        }

        return mReturnValues;
    }

    @Override
    protected void parseParams(Bundle requestBundle) {

        // Only COMMENT and ISSUES get defaults; the test id, rating, ISP and service plan are
        // passed on even when null.
        String testId = requestBundle.getString("TEST_ID");
        String overalRating = requestBundle.getString("OVERAL_RATING");
        String comment = requestBundle.getString("COMMENT");
        String[] arrayIssues = requestBundle.getStringArray("ISSUES");
        String isp = requestBundle.getString("ISP");
        String servicePlan = requestBundle.getString("SERVICE_PLAN");

        if (comment == null) {
            comment = "";
        }
        if (arrayIssues == null) {
            // The default holds one empty string rather than being an empty array, so a bundle
            // without ISSUES sends an issues array of length 1.
            arrayIssues = new String[]{""};
        }

        mComment = new ConnectionFeedbackComment();
        mComment.setCommentableId(testId);
        mComment.setOveralRate(overalRating);
        mComment.setComment(comment);
        mComment.setCommentableType(BASE_COMMENT_CONNECTION);
        mComment.setIssues(arrayIssues);
        mComment.setIsp(isp);
        mComment.setServicePlan(servicePlan);
    }
}
