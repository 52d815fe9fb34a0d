package com.elnoren.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provider;
import com.google.inject.name.Names;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import roboguice.RoboGuice;

/**
 * Application base of the reader modules. It keeps the open activities so exit can close them,
 * names the services exit stops, and sets up the injector the Robo activities read their fields
 * from.
 */
public class DroidApplication extends Application {

	private static DroidApplication instance;

	/**
	 * Class names of the services to stop on exit.
	 */
	protected final List<String> serviceNamePool = new ArrayList<String>();

	private final List<Activity> activities = new LinkedList<Activity>();

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		RoboGuice.setBaseApplicationInjector(this, RoboGuice.DEFAULT_STAGE,
				RoboGuice.newDefaultRoboModule(this), new ReaderModule(this));
	}

	public void addActivity(Activity activity) {
		synchronized (activities) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
		}
	}

	/**
	 * Finishes every open activity, newest first.
	 */
	public void exit() {
		List<Activity> open;
		synchronized (activities) {
			open = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (int i = open.size() - 1; i >= 0; i--) {
			open.get(i).finish();
		}
	}

	/**
	 * The named values the reader screens inject: the device id kept by the SDK, the search
	 * history of the cloud search bar, and a background executor.
	 */
	static final class ReaderModule extends AbstractModule {
		private final Context context;

		ReaderModule(Context context) {
			this.context = context;
		}

		@Override
		protected void configure() {
			bind(String.class).annotatedWith(Names.named("uniqueId")).toProvider(new Provider<String>() {
				@Override
				public String get() {
					return context.getSharedPreferences("ss_config", Context.MODE_PRIVATE)
							.getString("ss_config_unique_id", "");
				}
			});
			bind(List.class).annotatedWith(Names.named("cloudSearchHistory")).toInstance(new ArrayList<String>());
			bind(Executor.class).toInstance(Executors.newCachedThreadPool());
		}
	}
}
