package com.valmeren.management.counters;

/**
 * Default implementation of the IClock interface.
 * <p>
 * It is implemented as a Singleton, which can be obtained using {@link #getInstance()}.
 * It directly calls {@link System#currentTimeMillis()} in order to return the current clock value.
 * </p>
 */
public class SystemClock implements IClock {

	/**
	 * Created eagerly when the class loads. getInstance always returns this same object.
	 */
	private static IClock instance = new SystemClock();
	
	/**
	 * See {@link System#currentTimeMillis()}.
	 * @return {@inheritDoc}
	 */
	@Override
	public long currentTimeMillis() {
		// Wall-clock time, so a system clock adjustment moves slot positions and stamps.
		return System.currentTimeMillis();
	}
	
	/**
	 * Returns the default (singleton) instance of this interface (i.e., the only one allowed).
	 * @return The default system clock.
	 */
	public static IClock getInstance() {
		return instance;
	}
	
}
