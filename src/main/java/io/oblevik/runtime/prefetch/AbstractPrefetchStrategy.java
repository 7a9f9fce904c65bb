/*
 * Prefetches codes: a subclass supplies the list, and each code is passed in order to the
 * Initializer. A runtime failure on one code is logged, followed by a ten-second pause, and the
 * loop moves on to the next code, so one bad code never stops the run.
 */
package io.oblevik.runtime.prefetch;

import io.oblevik.runtime.engine.util.Printer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPrefetchStrategy implements PrefetchStrategy {

	private static final Logger log = LoggerFactory.getLogger(AbstractPrefetchStrategy.class);

	private static final int DEFAULT_PAUSE_AFTER_FAILURE_SECONDS = 10;

	private final Initializer initializer;

	@Override
	public void prefetch() {
		List<String> codes = getCodes();
		// The guard skips building the printed list when debug logging is off.
		if (log.isDebugEnabled()) {
            log.debug(Printer.print(codes, "code to be prefetched"));
        }
		long t = System.currentTimeMillis();
		processCodes(codes);
		log.debug("finished code initialization, time={} ms", System.currentTimeMillis() - t);
	}

	protected abstract List<String> getCodes();

	private void processCodes(List<String> codes) {
		int i = 0;
		int sizeOfTheListToPrefetch = codes.size();
		for(String code : codes) {
			// The counter is incremented before logging, so progress reads 1/n through n/n.
			log.debug("initializing {}/{} - {}", ++i, sizeOfTheListToPrefetch, code);
			try {
				initializer.initialize(code);
			} catch(RuntimeException e) {
				log.error("failed to initialize code", e);
				pauseAfterFailure();
			}
		}
	}

	private void pauseAfterFailure() {
		pause(DEFAULT_PAUSE_AFTER_FAILURE_SECONDS);
	}

	private void pause(long seconds) {
		try {
			TimeUnit.SECONDS.sleep(seconds);
		} catch (InterruptedException e) {
			log.error("pause interrupted", e);
            // Restores the interrupt flag. Once set, any later pause in the same loop returns at
            // once, because sleep throws immediately.
            Thread.currentThread().interrupt();
		}
	}

	public AbstractPrefetchStrategy(Initializer initializer) {
		this.initializer = initializer;
	}
}
