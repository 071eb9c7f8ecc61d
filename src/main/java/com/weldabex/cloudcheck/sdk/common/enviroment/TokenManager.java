/*
 * Process-wide cache of Token objects keyed by the url that requested them, plus a coarse status.
 * One shared instance is created lazily, optionally by a caller-supplied factory. Reads, updates
 * and reset all lock on mLock, and reset empties the map and returns the status to Initilized.
 */
package com.weldabex.cloudcheck.sdk.common.enviroment;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

import java.util.HashMap;

public class TokenManager {

    public enum Status {NotInitilized, Initilized, Updating, Updated, Error}

    public interface TokenManagerCreator {
        TokenManager create(Context ctx);
    }

    private static String TAG = "TokenManager";

    private static TokenManager sharedInstance;

    protected final Context mContext;
    private final Object mLock = new Object();

    /**
     * Keyed by Token.getRequestedByUrl, so there is at most one token per requesting url.
     */
    private final HashMap<String, Token> mTokens;
    private Status mStatus = Status.NotInitilized;

    public TokenManager(Context context) {
        this.mContext = context;
        mTokens = new HashMap<>();
        init();
    }

    private void changeStatus(Status status) {
        mStatus = status;
    }

    private void init() {
        changeStatus(Status.Initilized);
    }

    public static TokenManager sharedInstance(Context ctx) {
        return sharedInstance(ctx, null);
    }

    public Status getStatus() {
        synchronized (mLock) {
            return mStatus;
        }
    }

    public Token getToken(String url) {
        synchronized (mLock) {
            return mTokens.get(url);
        }
    }

    public void reset() {
        synchronized (mLock) {
            mTokens.clear();
            init();
        }
    }

    @Override
    public String toString() {
        return "[" + mStatus + ", " + mTokens + "]";
    }

    /**
     * A token for an already known url replaces the previous one; status becomes Updated after any
     * store.
     */
    public void update(Token token) {
        synchronized (mLock) {
            mTokens.put(token.getRequestedByUrl(), token);
            changeStatus(Status.Updated);
        }
    }

    /**
     * The creator is only used when no instance exists yet; later calls return the existing one
     * and ignore both the creator and the context.
     */
    public static TokenManager sharedInstance(Context ctx, TokenManagerCreator creator) {
        if (sharedInstance == null) {
            if (creator != null) {
                sharedInstance = creator.create(ctx);
            } else {
                sharedInstance = new TokenManager(ctx);
            }
        }
        return sharedInstance;
    }
}
