package com.daltetra.mcmsdk.controllers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daltetra.mcmsdk.datamodel.ExceptionData;
import com.daltetra.mcmsdk.utils.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Installs a process-wide crash handler that reports uncaught exceptions to MCM and may schedule
 * the start activity to relaunch.
 */
public class ExceptionController {
	public static final String TAG = ExceptionController.class.getSimpleName();
	
	Context mContext;
	ExceptionData mExceptionData;

	private boolean mCrashActivate;
	/**
	 * Minimum gap between two crash-triggered restarts; a second crash inside it closes the app
	 * without a restart.
	 */
	private static final int RESTART_MINUTES = 1; 

	public ExceptionController(Context context, boolean exceptionsActivated) {
		mContext = context;
		mCrashActivate = exceptionsActivated;
	}
	
	/**
	 * Si el control de crashes está activado 
	 *	Registra el defaultUncaughtExceptionHandler.
	 *	Captura uncaughtExceptions, realiza su serialización y las envia a MCM server. 
	 *	Programa una alarma con un PendingIntent para reiniciar la aplicacion cuando se produce una Uncaught Exception,
	 *	salvo que la anterior se haya producido hace menos de RESTART_MINUTES minutos.
	 *	Se registran las uncaughtExceptions de todas las clases de la aplicacion (mediante una nueva Thread.setDefaultUncaughtExceptionHandler).
	 *	Al registrar un defaultUncaughtExceptionHandler, toda las uncaughtExceptions terminan en el defaultUncaughtExceptionHandler definido.
	 *	Este Handler se mantiene vinculado hasta que el processo del App es terminado, momento en el cual es destruido.
	 * @param startClass
	 * 
	 */	
	public void setDefaultUncaughtExceptionHandler(final Class<?> startClass){
		if(mCrashActivate){
			Intent intent = new Intent(mContext, startClass);
			// Built up front because the handler runs in a crashing process where doing as little
			// as possible is preferable.
			final PendingIntent pendingIntentHome = PendingIntent.getActivity(mContext, 0, intent, intent.getFlags());
			// Replaces any previously installed default handler without chaining to it; it ends the
			// process itself, so that the restart alarm can start the app again.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			    @Override
			    public void uncaughtException(Thread thread, Throwable e) {
			        try {
			        	 // Get Tracker object information 
			        	final Tracker tracker = Tracker.getInstance(mContext);
			        	// Assigned to a field, so a crash on another thread overwrites the data of
			        	// one being handled.
			        	mExceptionData = new ExceptionData(mContext);
			        	
			        	// Get e message content, stack, classname
			        	String stack = null;
						Writer writer = new StringWriter();
						PrintWriter printWriter = new PrintWriter(writer);
						e.printStackTrace(printWriter);
						stack = writer.toString();
						String mMsg =  e.getMessage();
						String mName = e.getClass().getName();
					
						mExceptionData.setmStack(stack);
						mExceptionData.setmMessage(mMsg);
						mExceptionData.setmNameException(mName);
						
			        	SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + "_mo2o_exceptions", Context.MODE_PRIVATE);	
						
			        	long now = System.currentTimeMillis();
						long UncaughtExceptionLastTimestamp = prefs.getLong("uncaught_exception_timestamp", 0);
						SharedPreferences.Editor editEC = prefs.edit();
						int UncaughtExceptionTimestampCounter = prefs.getInt("uncaught_exception_number", 0);
						
						

						Log.d("DEBUG", "Exception captured");
						tracker.getmRequestTraffic().sendRequest(1, mExceptionData.serializeExceptionToXML());
						// With RESTART_MINUTES = 1 the window is 60000 ms; a crash at t=100000
						// after one at t=70000 closes the app instead of relaunching it.
						if(UncaughtExceptionLastTimestamp < (now - (RESTART_MINUTES * 60 * 1000))) {
							editEC.putLong("uncaught_exception_timestamp", now);
							// The counter is written back unchanged; nothing here increments it.
							editEC.putInt("uncaught_exception_number", UncaughtExceptionTimestampCounter);
							// commit rather than apply so the timestamp is stored before the
							// process dies.
							editEC.commit();
							((AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 1, pendingIntentHome);
							
							Log.e(TAG, "Application restarted after uncaught exception");
							Log.e(TAG, stack);
						} else {
							editEC.putInt("uncaught_exception_number", UncaughtExceptionTimestampCounter);
							editEC.commit();
							Log.e(TAG, "Application closed by uncaught exception");
							Log.e(TAG, stack);
						}
			        } 
			        catch(Exception ex) {
			            // Exceptions inside the handler are only logged; the process ends all the same.
			            Log.e(TAG, ex.getMessage());
			        }
			        android.os.Process.killProcess(android.os.Process.myPid());
			    }
			});
		}	
	}
	

}
