package com.valmeren.management.counters;

/**
 * An interface used to hide the details of the time-keeping mechanism used by the performance counter management system (i.e., the access to time-related system calls).
 * <p>
 * An instance of this interface can be used to replace the system's clock, e.g., to make code and unit tests
 * less dependent on the actual system clock.
 * </p><p>
 * The default implementation ({@link SystemClock}) is thin wrapper which directly queries the system's clock.
 * However, it should be noted that in case another implementation is provided (e.g., a simulated clock), then all components
 * which need to work with/measure time need to be provided the same implementation of the clock interface, otherwise
 * computations based on time won't make sense.
 * </p>
 */
public interface IClock {
	/**
	 * Gives the current time in miliseconds (since January 1, 1970).
	 * 
	 * @return The current time in milliseconds, as a {@code long}.
	 */
	public long currentTimeMillis();
}
