package sk.minotra.dotsmaniafree;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every javax.* class outside its sandbox, but the MIDP layer in stubs/ lives in
 * javax.microedition and works with Android's classes; this runner has the sandbox load it too.
 */
public class GameTestRunner extends RobolectricTestRunner {

	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Wraps Robolectric's own configuration, so only the acquire rule changes.
		return new MidpConfiguration(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
	}

	private static class MidpConfiguration extends InstrumentationConfiguration {

		MidpConfiguration(Builder b) {
			// Every builder field is passed on, so the default configuration is kept as it is.
			super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
					b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
					b.classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name) {
			// Classes the sandbox acquires are loaded by its own class loader, next to Android's.
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
	}
}
