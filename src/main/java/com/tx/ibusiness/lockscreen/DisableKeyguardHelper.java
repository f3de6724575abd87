/*
 * Lazily gets a KeyguardManager and one KeyguardLock from the application context, then uses that
 * lock to turn the system keyguard off and back on. All three public methods are synchronized
 * static and first call init if the lock is still null. tryReenableKeyguard re-enables the
 * keyguard only while LockScreenManager reports the screen off. Otherwise it sets the ready flag,
 * so the re-enable waits.
 */
package com.tx.ibusiness.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;

public class DisableKeyguardHelper {
	private static KeyguardManager myKM = null;
	private static KeyguardManager.KeyguardLock myKL = null;

	private static void init(Context _context) {
		if (myKM == null) {
			myKM = (KeyguardManager) _context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
			myKL = myKM.newKeyguardLock("com.tx.DisableKeyguardHelper");
		}
	}

	public synchronized static void reenableKeyguard(Context _context) {
		if (myKL == null) {
			init(_context);
		}
		myKL.reenableKeyguard();
	}

	public synchronized static void disableKeyguard(Context _context) {
		if (myKL == null) {
			init(_context);
		}
		myKL.disableKeyguard();
	}

	public synchronized static void tryReenableKeyguard(Context _context) {
		if (myKL == null) {
			init(_context);
		}
		if (!LockScreenManager.getInstance().isScreenIsOn()) {
			myKL.reenableKeyguard();
		} else {
			LockScreenManager.getInstance().setReadyToReenableKeyguard(true);
		}
	}

}
