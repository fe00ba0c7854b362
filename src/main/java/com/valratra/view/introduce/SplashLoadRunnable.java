/*
 * Background job that fills the courier database; any failure is printed and ends the thread
 * without a retry.
 */
package com.valratra.view.introduce;

class SplashLoadRunnable implements Runnable {
	final SplashActivity activity;

	SplashLoadRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.loadExpressCompanies();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
