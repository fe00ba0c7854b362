package com.valratra.host;

import com.valratra.server.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs a test in the Android host: starts the backend stand-in once per JVM on loopback, points the
 * app at it through ekd.base.url before any app class loads, shares the server's classes with the
 * sandbox and registers the host shadows.
 */
public class HostRunner extends RobolectricTestRunner {
    private static BackendServer server;

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    /** The backend stand-in, seeded from stubs/server/seed.json. */
    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start("stubs/server/seed.json");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ekd.base.url", server.getBaseUrl());
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.valratra.server")
                .doNotAcquireClass(HostRunner.class.getName())
                .build();
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        return HostShadows.ALL;
    }
}
