package com.bridano;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Host glue: Robolectric as the tests' and the start's runner, with the app's Apache HTTP client
 * taken whole from the httpclient jar. android-all carries a few of Android's own org.apache.http
 * classes (its SSLSocketFactory among them), which the jar's client cannot use for https; on a
 * device the platform's client is one piece, and so it is here. The pom puts httpclient ahead of
 * android-all on the class path.
 */
public class HostRunner extends RobolectricTestRunner {
	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
