/*
 * Extends Robolectric's runner so tests talk to StubServer. The constructor starts the server once
 * unless rensarel.host names another one. The stubserver package is kept out of the instrumenting
 * class loader so every sandbox shares one server. After each test, Idle.endOfTest runs inside
 * that test's sandbox before Robolectric's own cleanup.
 */
package com.rensarel.smarttradetwo.testutil;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * Robolectric against the server stand-in: use {@code @RunWith(ServerTestRunner.class)}. The server starts once per
 * JVM, before any sandbox loads APIConstant (which reads the system property rensarel.host that points at it), and
 * every sandbox shares the one StubServer.shared() (the stubserver classes are not loaded again per sandbox; call
 * only its methods that take and give plain Java types). With -Drensarel.host set, the app talks to that server instead.
 */
public class ServerTestRunner extends RobolectricTestRunner {

    public ServerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            if (System.getProperty("rensarel.host") == null) {
                // Called only to start the server. If starting fails with IOException, the error
                // becomes an InitializationError and the test class does not run.
                StubServer.shared();
            }
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    /** Lets no reply of a test reach the next one: the main looper outlives the test (see Idle.endOfTest). */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // Idle is loaded through the test's sandbox class loader, so endOfTest acts on the
            // sandbox's copy of Idle and its main looper, not the runner's own copy. Reflective
            // failures become IllegalStateException.
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(Idle.class.getName())
                    .getMethod("endOfTest").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // endOfTest runs first, while the sandbox of the test still stands.
        super.afterTest(method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // doNotAcquirePackage makes sandboxes load stubserver classes from the parent loader. All
        // of them then see one class and one static shared instance, which is why only methods
        // with plain Java types can be called across.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .build();
    }
}
