/*
 * Robolectric tests that SignatureChecker.verifySignature posts a delayed main-looper task when
 * the app's package carries a foreign certificate, and posts nothing when no signatures are
 * installed by the test.
 */
package com.lanvirio.irv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
    @Test
    public void foreignCertificateSchedulesExitInTwoToSixSeconds() {
        var ctx = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = ctx.getPackageName();
        // A certificate other than the app's own, so the mismatch path runs.
        info.signatures = new Signature[] {new Signature("0badcafe")};
        shadowOf(ctx.getPackageManager()).installPackage(info);
        // Captured before the call, so the measured delay is counted from when the task is
        // scheduled.
        long now = SystemClock.uptimeMillis();
        SignatureChecker.verifySignature(ctx);
        // Never idle the looper: the task ends the JVM.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - now;
        // Any delay in the window passes; a task at now plus 3500 ms gives 3500.
        assertTrue(delay >= 2000 && delay <= 6000);
    }

    @Test
    public void unsignedPackageSchedulesNothing() {
        SignatureChecker.verifySignature(RuntimeEnvironment.getApplication());
        // A zero next-task time means nothing is queued.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
    }
}
