/*
 * Compares a hash of the app's first signing certificate with a fixed value and, on mismatch,
 * schedules the process to end on the main thread.
 */
package com.lanvirio.irv;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureChecker {
    // Exits the process after a random 2-6 second delay when the signing certificate's hash doesn't match.
    public static void verifySignature(Context ctx) {
        // Stays null if the package lookup throws, so the method then returns without checking.
        PackageInfo info = null;
        try {
            info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
        }
        if (info == null || info.signatures == null || info.signatures[0] == null) {
            return;
        } else {
            String certificateString = info.signatures[0].toCharsString();
            // A null string or a matching hash leaves the app running.
            if (certificateString != null && certificateString.hashCode() != Integer.valueOf("386333006").intValue()) {
                // Using the main looper lets the exit be scheduled from any calling thread.
                Handler handler = new Handler(Looper.getMainLooper());
                // nextInt(5) gives 0 to 4; for example, 3 becomes 5 seconds, or 5000 ms.
                int seconds = new Random().nextInt(5) + 2;
                handler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         System.exit(0);
                     }
                    }, seconds * 1000);
            }
        }
    }
}
