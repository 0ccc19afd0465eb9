package host

import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** Runs the main thread until [done] holds or [millis] pass; answers whether it holds. */
fun idleUntil(millis: Long, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (!done()) {
        if (System.currentTimeMillis() >= end) return false
        // The check comes before the time limit, so a condition that already holds answers true
        // without running anything.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        // The pause lets other threads get on between rounds.
        Thread.sleep(10)
    }
    return true
}

/** What reached the default uncaught-exception handler from [block] and the [millis] after it. */
fun uncaughtAfter(millis: Long, block: () -> Unit): List<Throwable> {
    val uncaught = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
    val before = Thread.getDefaultUncaughtExceptionHandler()
    // The handler is restored in finally, even when block throws.
    Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
    try {
        block()
        // The wait ends at the first uncaught exception.
        idleUntil(millis) { uncaught.isNotEmpty() }
    } finally {
        Thread.setDefaultUncaughtExceptionHandler(before)
    }
    return uncaught
}
