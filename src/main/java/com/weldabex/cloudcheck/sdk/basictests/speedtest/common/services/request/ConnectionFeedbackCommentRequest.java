package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.ConnectionFeedbackComment;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

/**
 * This class is in charge of posting comments to the Cloudcheck service.
 */
public class ConnectionFeedbackCommentRequest extends BaseAbstractRequest<GenericServerResponse> {

    private ConnectionFeedbackComment mComment;

    /**
     * Constructor that receives the application context and the comment to be posted.
     *
     * @param context The context of the application.
     * @param comment The comment that will be posted.
     */
    public ConnectionFeedbackCommentRequest(Context context, ConnectionFeedbackComment comment) {
        super(context);

        // A null comment is rejected here, so the body set in executeRequestImpl is never null.
        if (comment == null) {
            throw new IllegalArgumentException("The comment to post can not be null");
        }

        mComment = comment;
    }

    @Override
    protected String prepareUrl() {

        // The base URL must end with a slash. This path takes no parameters, so the comment
        // travels only in the request body.
        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext)
                .getEnvironment().getUrl() + "api/v2/feedback/comment";
    }

    @Override
    protected GenericServerResponse executeRequestImpl(Token smartifiToken) throws
            HttpManager.HttpManagerIOException, HttpManager.HttpManagerResponseException {

        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        // The comment object itself becomes the request body, so its state at execute time is what
        // gets sent.
        mHttpBuilder.bodyValue(mComment);
        // The HTTP verb comes from BaseServicesAPI.Comment.VERB, not from a literal here.
        mHttpManager = mHttpBuilder.build(BaseServicesAPI.Comment.VERB);

        return mHttpManager.execute(GenericServerResponse.class);
    }
}
