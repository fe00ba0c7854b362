/*
 * Keeps one process-wide list of live activities, guarded by the instance's lock, so code without
 * an activity reference can reach the current screen or close every screen at once. Every read or
 * change of the list goes through a method synchronized on the instance.
 */
package com.valratra;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities of the app, in the order they were created; the last one is the current
 * activity. add/addActivity and remove/removeActivity are the same list.
 */
public class ActivityStack {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final ActivityStack instance = new ActivityStack();
	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return instance;
	}

	public synchronized void add(Activity activity) {
		// Removing first moves an activity that is already listed to the end instead of listing it
		// twice, so it becomes current again.
		activities.remove(activity);
		activities.add(activity);
	}

	public void addActivity(Activity activity) {
		add(activity);
	}

	public synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	public void removeActivity(Activity activity) {
		remove(activity);
	}

	/**
	 * The last added activity, or null when none is open.
	 */
	public synchronized Activity getCurrentActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/**
	 * Drops the current activity from the list; the caller finishes it.
	 */
	public synchronized Activity popActivity() {
		return activities.isEmpty() ? null : activities.remove(activities.size() - 1);
	}

	public void finishAll() {
		List<Activity> open;
		synchronized (this) {
			// The list is copied and cleared under the lock, and finish is called outside the lock
			// on the copy, so removals made while activities finish cannot change the list being
			// walked.
			open = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : open) {
			// Activities that are already finishing are skipped, so finish is not called on them
			// twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void exitApp() {
		EkdApplication.getInstance().exitApp();
	}
}
