/*
 * Test helper that polls a condition while draining the main looper.
 */
package com.mivorio.dev881393.app1019145;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds, while Glide decodes on its own threads. */
final class Idle {
    private Idle() {
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // With 500 tries of 10 ms it gives up after about five seconds without failing. The
        // caller's next assertion then reports the timeout.
        for (int tries = 0; tries < 500 && !condition.getAsBoolean(); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
