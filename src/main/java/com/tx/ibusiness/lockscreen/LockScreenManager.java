/*
 * Process-wide holder for lock-screen setup and state: the activity class to launch, the service
 * class to start, whether the screen is on, and whether a keyguard re-enable is pending.
 * getInstance creates the instance lazily without locking. Both flags are static, so every
 * instance shares them. Only the pending-reenable accessors are synchronized.
 */
package com.tx.ibusiness.lockscreen;

public class LockScreenManager {
	// <<单例Start
	private static LockScreenManager instance = null;

	public static LockScreenManager getInstance() {
		if (instance == null) {
			instance = new LockScreenManager();
		}
		return instance;
	}

	// 单例End >>

	private Class<?> LockActivityClass;

	public Class<?> getLockActivityClass() {
		return LockActivityClass;
	}

	public void setLockActivityClass(Class<?> LockActivityClass) {
		this.LockActivityClass = LockActivityClass;
	}

	private Class<?> LockMessageService;

	public Class<?> getLockMessageService() {
		return LockMessageService;
	}

	public void setLockMessageService(Class<?> LockMessageService) {
		this.LockMessageService = LockMessageService;
	}

	private static boolean ScreenIsOn = true;

	public boolean isScreenIsOn() {
		return ScreenIsOn;
	}

	public void setScreenIsOn(boolean screenIsOn) {
		ScreenIsOn = screenIsOn;
	}

	/**
	 * Set to true by DisableKeyguardHelper.tryReenableKeyguard when it is asked to re-enable while
	 * the screen is still on.
	 */
	private static boolean ReadyToReenableKeyguard = false;

	public synchronized boolean isReadyToReenableKeyguard() {
		return ReadyToReenableKeyguard;
	}

	public synchronized void setReadyToReenableKeyguard(boolean readyToReenableKeyguard) {
		ReadyToReenableKeyguard = readyToReenableKeyguard;
	}
}
