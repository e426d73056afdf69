package com.obmedor.yanji;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all carries 14 old org.apache.http classes (conn.ssl.SSLSocketFactory, params.HttpParams,
 * params.HttpConnectionParams, conn.scheme.SocketFactory, ...). Robolectric's sandbox class loader
 * reads classes from android-all before the test class path, so httpclient 4.5 would run against
 * Android's SSLSocketFactory and fail on https. Loading org.apache.http.* outside the sandbox
 * (from the test class path: httpclient/httpcore) avoids the mix.
 */
public class YanjiTestRunner extends RobolectricTestRunner {
    public YanjiTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("backend.")
                .build();
    }
}
