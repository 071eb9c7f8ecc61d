package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.DiagnosticException;

/**
 * One step of a diagnostic: takes its parameters and returns its result.
 *
 * @param <P> parameter type
 * @param <R> result type
 */
public interface Command<P, R> {

	R execute(P... params) throws DiagnosticException;
}
