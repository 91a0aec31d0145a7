/*
 * Records a ride from fused location updates: it filters each fix, adds up distance, calories, CO2
 * and money, and stores the points in the database in stages. onStartCommand loads the calculation
 * factors from preferences, resumes the first unsynced ride with its stored totals, opens a new
 * stage, connects the API client and schedules a one-second tick task. onConnected then requests
 * high-accuracy updates every second. onLocationChanged validates and processes each fix, and
 * closes the stage and opens a new one after 50 points. onDestroy writes the final totals, closes
 * the last stage and appends its points as JSON to the ride. All of these methods share the
 * service's fields, and broadcastStatus reads them to report progress.
 */
package com.dalnetix.bcc.es.services.local;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.PointDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.database.StageDao;
import com.dalnetix.bcc.es.model.Activity2;
import com.dalnetix.bcc.es.model.Location2;
import com.dalnetix.bcc.es.model.Reference;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningRideService extends IntentService implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {	

	private GoogleApiClient apiClient;
	// Define an object that holds accuracy and frequency parameters
	LocationRequest locationRequest;
	private static String TAG = RunningRideService.class.getName();
	/**
	 * A fix whose accuracy is worse than maxAccuracy is rejected; one at or within checkAccuracy
	 * skips the speed check. Both are loaded in onStartCommand.
	 */
	private static float maxAccuracy = 0;
	private static float checkAccuracy = 0;

	/**
	 * The age is compared in whole seconds, so a fix that is 5999 ms old (5 s) is still accepted.
	 */
	private static long maxFixAgeSeconds = 5;
	/**
	 * onConnected only requests updates while this is true, so a connection that finishes after
	 * shutdown starts no updates.
	 */
	boolean running;

	public RunningRideService() {
		super(TAG);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		result.hasResolution();
	}

	@Override
	public void onConnected(Bundle dataBundle) {
		if (running) {
			LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
					locationRequest, this);
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		if (apiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient,
					this);
		}
	}

	/**
	 * Added to totalTimeMillis in broadcastStatus, and used for elapsedSeconds in the first
	 * calculation after a start.
	 */
	long baseTimeMillis = 0;
	/**
	 * Counts accepted fixes since the last calculation; a calculation runs when it equals
	 * pointsPerCalc.
	 */
	private int pointCounter = 0;
	/**
	 * Set when a stage opens; it forces a calculation on the next fix and makes that fix's point
	 * the stage's interrupted first point.
	 */
	private boolean needsFirstWrite;

	/**
	 * The last accepted fix, against which the speed check of the next fix is measured.
	 */
	Location lastLocation;

	private Timer timer;
	private TimerTask timerTask;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		apiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();
		running = false;
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// One-second interval, matching the one-second tick.
		locationRequest.setInterval(1000);
		locationRequest.setFastestInterval(1000);
		database = DatabaseHelper.getInstance(getApplicationContext());		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		timerTask.cancel();
		timer.purge();
		if (apiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient,
					this);
		}
		// Status 1 is written here, while each calculation in onLocationChanged writes status 2.
		rideSummary.setCalBurnt(calories);
		rideSummary.setCo2Saved(co2);
		rideSummary.setMoneySaved(euros);
		rideSummary.setDistance(distance);
		rideSummary.setAvgSpeed(averageSpeed);
		rideSummary.setStatus(1);
		database = DatabaseHelper.getInstance(getApplicationContext());
		pointDao = new PointDao(database);
		long latestPointId = pointDao.findLatestId(currentSession.getGuid());
		long totalPointsCount = pointDao
				.countPoints(currentSession.getGuid());
		// A stage that got no points is deleted rather than closed.
		if (totalPointsCount == 0) {
			sessionDao = new StageDao(database);
			sessionDao.deleteStage(currentSession.getGuid());
		} else {
			database = DatabaseHelper.getInstance(getApplicationContext());		
			pointDao = new PointDao(database);
			// With several points, the latest is marked finished. With a single point, it is
			// copied with the current timestamp and milestone "f" and inserted again, so the stage
			// has separate start and end points, and the count gains 1 for that extra point.
			if (totalPointsCount != 1) {
				pointDao.markFinished(latestPointId);
				rideSummary.setNumPoints(totalPointsCount
						+ rideSummary.getNumPoints());
			} else {
				Location2 oldPoint = pointDao.getPoint(latestPointId);
				oldPoint.setTimestamp(System.currentTimeMillis());
				oldPoint.setMilestoneType("f");
				latestPointId = pointDao.insertPoint(oldPoint);
				rideSummary.setNumPoints(totalPointsCount
						+ rideSummary.getNumPoints() + 1);
			}
			// Saves totals and elapsed time, then records the latest point as the ride's and the
			// stage's last point.
			rideDao = new RideDao(database);
			rideDao.updateRideStats(rideSummary);
			rideDao.updateElapsed(rideSummary.getElapsed(), rideSummary.getGuid());
			rideDao.updateFirstOrLastPoint(rideSummary.getGuid(),
					latestPointId, "last");
			sessionDao = new StageDao(database);
			sessionDao.updateStagePoint(currentSession.getGuid(),
					latestPointId, "last");
			List<Location2> stagePoints = pointDao
					.getPointsByStage(currentSession.getGuid());
			if (!stagePoints.isEmpty()) {
				JSONArray jsonPoints = new JSONArray();
				JSONObject jsonPoint;
				for (Location2 nextPoint : stagePoints) {
					jsonPoint = new JSONObject();
					// s_longitude holds the latitude and s_latitude the longitude, so the "c"
					// array built by put and two accumulate calls is [longitude, latitude,
					// altitude], each as a string with 6 decimals.
					String s_longitude = AppUtils.roundToString(
							nextPoint.getLatitude(), 6);
					String s_latitude = AppUtils.roundToString(
							nextPoint.getLongitude(), 6);
					String s_altitude = AppUtils.roundToString(
							nextPoint.getAltitude(), 6);
					try {
						jsonPoint.put("c", s_latitude);
						jsonPoint.accumulate("c", s_longitude);
						jsonPoint.accumulate("c", s_altitude);
						jsonPoint.put("t", nextPoint.getElapsed());
						jsonPoint.put("s", nextPoint.getSpeed());
						jsonPoint.put("ah", nextPoint.getAccur2d());
						jsonPoint.put("av", nextPoint.getAccurZ());
						jsonPoint.put("ts", nextPoint.getTimestamp());
						jsonPoint.put("mi", nextPoint.getMilestoneType());
						jsonPoint.put("d", nextPoint.getDistance());
						jsonPoint.put("as", nextPoint.getAvgSpeed());
						jsonPoint.put("ca", nextPoint.getCalBurnt());
						jsonPoint.put("co", nextPoint.getCo2Saved());
						jsonPoint.put("mo", nextPoint.getMoneySaved());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonPoints.put(jsonPoint);
				}
				sessionDao.updateStagePointsJson(currentSession.getGuid(),
						jsonPoints.toString());
				// The ride's points JSON is an array of per-stage arrays: "[[a],[b]]" becomes
				// "[[a],[b],[this stage]]". An empty string or text that fails to parse starts a
				// fresh array.
				JSONArray finalPoints = new JSONArray();
				String finalPointsJson = rideDao.getPointsJson(rideSummary
						.getGuid());
				if (!finalPointsJson.equals("")) {
					try {
						finalPoints = new JSONArray(finalPointsJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				finalPoints.put(jsonPoints);
				rideDao.updatePointsJson(rideSummary.getGuid(),
						finalPoints.toString());
			}
		}
		running = false;
		// running is cleared before disconnecting, so a late onConnected does not request updates
		// again.
		apiClient.disconnect();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		running = true;
		if (!apiClient.isConnected()) {
			apiClient.connect();
		}
	}

	private double factor1;
	private double factor2;
	private double factor3;
	private double mgmFactor;
	private double mgfFactor;
	private double genderFactor;
	private double crFactor;
	private double kaFactor;
	private int pointsPerCalc = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each preference must hold a numeric string, because parseDouble and parseFloat throw on
		// null or non-numeric text.
		factor1 = Double.parseDouble(PreferencesHelper.getString(getApplicationContext(), "factor_1"));
		factor2 = Double.parseDouble(PreferencesHelper.getString(getApplicationContext(), "factor_2"));
		factor3 = Double.parseDouble(PreferencesHelper.getString(getApplicationContext(), "factor_3"));
		mgmFactor = Double.parseDouble(PreferencesHelper.getString(getApplicationContext(), "mgm_factor"));
		mgfFactor = Double.parseDouble(PreferencesHelper.getString(getApplicationContext(), "mgf_factor"));
		crFactor = Double.parseDouble(PreferencesHelper.getString(getApplicationContext(), "cr_factor"));
		kaFactor = Double.parseDouble(PreferencesHelper.getString(getApplicationContext(), "ka_factor"));
		maxAccuracy = Float.parseFloat(PreferencesHelper.getString(getApplicationContext(), "settings_accuracy_out"));
		checkAccuracy = Float.parseFloat(PreferencesHelper.getString(getApplicationContext(), "settings_accuracy_check"));
		pointsPerCalc = PreferencesHelper.getInt(getApplicationContext(), "points_per_calc");
		// "f" in either case selects the female factor; a missing or any other value selects the
		// male one.
		if (PreferencesHelper.getString(getApplicationContext(), "axa_bcc_user_gender") != null
				&& PreferencesHelper.getString(getApplicationContext(),	"axa_bcc_user_gender").toUpperCase(Locale.getDefault()).equals("F")) {
			genderFactor = mgfFactor;
		} else {
			genderFactor = mgmFactor;
		}
		if(database == null){
			database = DatabaseHelper.getInstance(getApplicationContext());
		}
		running = true;
		if (!apiClient.isConnected()) {
			apiClient.connect();
		}
		pointCounter = 0;
		rideSummary = new Activity2();		
		database = DatabaseHelper.getInstance(getApplicationContext());
		rideDao = new RideDao(database);
		sessionDao = new StageDao(database);
		pointDao = new PointDao(database);
		// Resumes the first unsynced ride, replacing the fresh Activity2, and all later writes go
		// to that ride's guid.
		rideSummary = rideDao.getFirstUnsyncedRide();
		sessionId = rideSummary.getGuid();
		// Seeds altitude from stored points: within each stage, the first positive altitude in the
		// order getPointsByStageDesc returns is used, and because break leaves only the inner
		// loop, a later stage with such a point overrides an earlier one.
		List<Reference> stagesList = sessionDao.getStagesByRideOrdered(rideSummary.getGuid());
		if (!stagesList.isEmpty()) {
			for (Reference nextStage : stagesList) {
				List<Location2> pointsList = pointDao.getPointsByStageDesc(nextStage.getGuid());
				if (!pointsList.isEmpty()) {
					for (Location2 nextPoint : pointsList) {
						if (nextPoint.getAltitude() > 0) {
							altitude = nextPoint.getAltitude();
							previousAltitude = altitude;
							break;
						}
					}
				}
			}
		}
		// With both locations null, the first fix after a start adds no distance and runs the
		// first calculation.
		previousLocation = null;
		rideStartLocation = null;
		flushed = false;
		saveSession();
		needsFirstWrite = true;
		// Restores the stored totals so this run continues the ride's figures instead of starting
		// from zero.
		rideStatus = rideSummary.getStatus();
		totalTimeMillis = rideSummary.getElapsed();
		calories = rideSummary.getCalBurnt();
		co2 = rideSummary.getCo2Saved();
		euros = rideSummary.getMoneySaved();
		distance = rideSummary.getDistance();
		averageSpeed = rideSummary.getAvgSpeed();
		previousAverage = rideSummary.getGrade();
		previousTotal = rideSummary.getGain();
		lastFixElapsed = rideSummary.getElapsed();
		long startTimeMillis = System.currentTimeMillis();
		// The earlier timer (from onCreate or an earlier start) stops, so that one tick runs.
		timer.cancel();
		timer = new Timer();
		// The tick task gets the start time, and the schedule starts at once and repeats every
		// 1000 ms.
		timerTask = new RideTickTask(this, startTimeMillis);
		timer.schedule(timerTask, 0, 1000);
		return Service.START_STICKY;
	}

	/**
	 * The ride being extended; its fields are written back to the database on each calculation and
	 * in onDestroy.
	 */
	Activity2 rideSummary;
	long totalTimeMillis = 0;
	double calories = 0;
	double co2 = 0;
	double euros = 0;
	double distance = 0;
	private double averageSpeed = 0;
	private double previousAverage = 0;
	private double previousTotal = 0;
	DatabaseHelper database = null;
	RideDao rideDao = null;
	private StageDao sessionDao = null;
	private PointDao pointDao = null;
	/**
	 * The stage that receives new points; saveSession replaces it.
	 */
	private Reference currentSession;
	/**
	 * Once a stage has been closed by a 50-point flush, later stages no longer get their first
	 * point set through updateStagePoint.
	 */
	private boolean flushed = false;
	private int rideStatus = 0;
	private String sessionId;
	private double calorieIncrement = 0;
	private double co2Increment = 0;
	private double euroIncrement = 0;
	private double distanceIncrement = 0;
	double speed = 0;
	double rate = 0;

	private Location previousLocation = null;

	private Location2 currentPoint;

	/**
	 * -1000 means no altitude is known, and the climb rate is computed only when neither altitude
	 * has this value.
	 */
	private double altitude = -1000;
	private double previousAltitude = -1000;
	/**
	 * Points inserted since the stage opened; at 50 the stage is closed and a new one is opened.
	 */
	private long pointsSinceSave = 0;
	private long lastFixElapsed = 0;
	private long elapsedSeconds = 0;
	
	@Override
	public void onLocationChanged(Location newLocation) {
		boolean isValid = false;
		if (newLocation != null) {
			if (newLocation.getAccuracy() <= maxAccuracy) {
				long curTime = System.currentTimeMillis();
				long locationAge = curTime - newLocation.getTime();
				long ageSeconds = locationAge / 1000;
				// The order of checks: accuracy, age, the -180.0 coordinate value, then the speed
				// check against the last accepted fix. The first fix after service creation skips
				// the speed check.
				if (ageSeconds > maxFixAgeSeconds) {
					isValid = false;
				} else {
					if (newLocation.getLatitude() == -180.0
							|| newLocation.getLongitude() == -180.0) {
						isValid = false;
					} else {
						if (lastLocation != null) {
							if (newLocation.getAccuracy() <= checkAccuracy) {
								isValid = true;
							} else {
								float dist = newLocation
										.distanceTo(lastLocation);
								// The rate is over the time since the last kept fix; with zero
								// whole seconds between them, no rate can be computed, so the fix
								// is accepted.
								long sinceLastSeconds = (newLocation.getTime() - lastLocation.getTime()) / 1000;
								if (sinceLastSeconds == 0) {
									isValid = true;
								} else {
									double distPerSec = AppUtils.divide(dist,sinceLastSeconds);
									// The check allows at most 25 metres per second; for example,
									// 60 m in 2 s gives 30 and is rejected.
									if (distPerSec > 25) {
										isValid = false;
									} else {
										isValid = true;
									}
								}
							}
						} else {
							isValid = true;
						}
					}
				}
			} else {
				isValid = false;
			}
		}
		if (isValid) {
			lastLocation = newLocation;
			if (lastLocation != null) {
				// Whole seconds of the ride's stored elapsed milliseconds, used as the point's
				// elapsed value and for the average speed.
				long currentTick = rideSummary.getElapsed() / 1000;
				pointCounter++;
				// Closes the stage the same way onDestroy does: it marks the latest point
				// finished, adds the count to the ride, stores the stage and ride JSON, then opens
				// a new stage and re-arms needsFirstWrite.
				if (pointsSinceSave >= 50) {
					database = DatabaseHelper.getInstance(getApplicationContext());
					pointDao = new PointDao(database);
					sessionDao = new StageDao(database);
					long lastPointTemp = pointDao.findLatestId(currentSession
							.getGuid());
					pointDao.markFinished(lastPointTemp);
					flushed = true;
					long totalPointsTemp = pointDao.countPoints(currentSession
							.getGuid());
					rideSummary.setNumPoints(totalPointsTemp
							+ rideSummary.getNumPoints());
					List<Location2> pointsSaved = pointDao
							.getPointsByStage(currentSession.getGuid());
					if (!pointsSaved.isEmpty()) {
						JSONArray pointsJson = new JSONArray();
						JSONObject j;
						for (Location2 nextSaved : pointsSaved) {
							j = new JSONObject();
							String s_longitude = AppUtils.roundToString(nextSaved.getLatitude(),6);
							String s_latitude = AppUtils.roundToString(nextSaved.getLongitude(),6);
							String s_altitude = AppUtils.roundToString(nextSaved.getAltitude(),6);
							try {
								j.put("c", s_latitude);
								j.accumulate("c", s_longitude);
								j.accumulate("c", s_altitude);
								j.put("t", nextSaved.getElapsed());
								j.put("s", nextSaved.getSpeed());
								j.put("ah", nextSaved.getAccur2d());
								j.put("av", nextSaved.getAccurZ());
								j.put("ts", nextSaved.getTimestamp());
								j.put("mi", nextSaved.getMilestoneType());
								j.put("d", nextSaved.getDistance());
								j.put("as", nextSaved.getAvgSpeed());
								j.put("ca", nextSaved.getCalBurnt());
								j.put("co", nextSaved.getCo2Saved());
								j.put("mo", nextSaved.getMoneySaved());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							pointsJson.put(j);
						}
						sessionDao.updateStagePointsJson(
								currentSession.getGuid(),
								pointsJson.toString());
						JSONArray finalPointsToSave = new JSONArray();
						String finalPointsSaved = rideDao
								.getPointsJson(rideSummary.getGuid());
						if (!finalPointsSaved.equals("")) {
							try {
								finalPointsToSave = new JSONArray(
										finalPointsSaved);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						finalPointsToSave.put(pointsJson);
						rideDao.updatePointsJson(rideSummary.getGuid(),
								finalPointsToSave.toString());
					}
					saveSession();
					pointsSinceSave = 0;
					needsFirstWrite = true;
				}
				// Distance grows by the metres between consecutive accepted fixes;
				// distanceIncrement gathers them until the next calculation.
				if (previousLocation != null) {
					Float pointDistance = lastLocation.distanceTo(previousLocation);
					distanceIncrement += pointDistance;
					distance = AppUtils.add(distance,pointDistance);
				}
				if (currentTick > 0) {
					// Metres per second over the ride; for example, 1200 m over 300 s gives 4.
					averageSpeed = AppUtils.divide(distance, currentTick);
				}
				currentPoint = new Location2();
				if (lastLocation.hasAltitude()) {
					altitude = lastLocation.getAltitude();
				}
				// pointCounter is incremented before this test, so a pointsPerCalc of 0 or less
				// leaves only the first fix of each stage to trigger a calculation.
				if ((pointsPerCalc == pointCounter) || needsFirstWrite) {
					double elevationDifference = 0;
					double kineticEnergyConsumption = 0;
					// The first calculation after a start counts the whole ride distance as its
					// increment.
					if(rideStartLocation == null){
						distanceIncrement = distance;					
					}
									
					// Elapsed time is the seconds between this fix and the fix of the previous
					// calculation; on the first calculation it comes from baseTimeMillis.
					if (rideStartLocation == null) {
						elapsedSeconds = baseTimeMillis / 1000;
					} else {
						elapsedSeconds = (lastLocation.getTime() - rideStartLocation.getTime()) / 1000;
					}
					double currentSpeed = 0;
					if(elapsedSeconds > 0){
						currentSpeed = distanceIncrement / elapsedSeconds;
					}
					// the point's climb rate is the slope (elevation change per distance)
					if(distanceIncrement > 0 && altitude != -1000 && previousAltitude != -1000){
						elevationDifference = AppUtils.subtract(altitude, previousAltitude);
						currentPoint.setClimbRate(AppUtils.divide(elevationDifference, distanceIncrement));
					}else{
						currentPoint.setClimbRate(0);
					}
					calorieIncrement = 0;
					double pointCalcSlope;
					double currentEnergy;
					// Calories and CO2 are computed only below a 0.3 climb rate and below 25 m/s;
					// any negative slope passes the first test.
					if (currentPoint.getClimbRate() < Math.abs(0.3) && currentSpeed < 25) {
						if(currentPoint.getClimbRate() >= 0){
							pointCalcSlope = currentPoint.getClimbRate();
							// Energy is kaFactor·v² + genderFactor·9.81·(slope + crFactor), and
							// calories are energy·v·t/4.187. For example, v 4, slope 0.02, ka 0.2,
							// gender factor 80, cr 0.005 and t 10 give 22.82·40/4.187 ≈ 218.0.
							kineticEnergyConsumption = AppUtils.add(													
									AppUtils.multiply(
											kaFactor,
											Math.pow(currentSpeed, 2)),
									AppUtils.multiply(
											AppUtils.multiply(genderFactor,9.81),AppUtils.add(pointCalcSlope,crFactor)));
							calorieIncrement = AppUtils.multiply(kineticEnergyConsumption,AppUtils.multiply(currentSpeed, elapsedSeconds));
							calorieIncrement = AppUtils.divide(calorieIncrement, 4.187);
						}else{							
							// Downhill uses kaFactor·(v − 5·|slope|)³·t/4.187, which turns
							// negative once v is below 5·|slope|.
							currentEnergy = AppUtils.multiply(kaFactor,
									Math.pow(
											AppUtils.subtract(
													currentSpeed,
													AppUtils.multiply(5, Math.abs(currentPoint.getClimbRate()))),
											3));
							calorieIncrement = AppUtils.multiply(currentEnergy, elapsedSeconds);
							calorieIncrement = AppUtils.divide(calorieIncrement, 4.187);
						}

						// CO2 is distance·factor1·(1 − factor2)·(0.1437·slope·100 + 0.9995); a
						// 0.02 slope makes the last term 1.2869.
						co2Increment = AppUtils.multiply(
								distanceIncrement,
								AppUtils.multiply(
										factor1,
										AppUtils.multiply(
												AppUtils.subtract(1,
														factor2),
												AppUtils.add(AppUtils.multiply(0.1437, AppUtils.multiply(currentPoint.getClimbRate(),100)),0.9995))));
					}

					// Money accrues on every calculation, whatever the slope and speed.
					euroIncrement = AppUtils.multiply(distanceIncrement, factor3);

					// Only positive increments are added, so a negative downhill result never
					// lowers the totals.
					if (calorieIncrement > 0) {
						calories = AppUtils.add(calories, calorieIncrement);
					}
					if (co2Increment > 0) {
						co2 = AppUtils.add(co2, co2Increment);
					}
					euros = AppUtils.add(euros, euroIncrement);

					// Keeps this fix and altitude as the reference for the next calculation's time
					// and slope.
					rideStartLocation = lastLocation;
					previousAltitude = altitude;
					lastFixElapsed = currentTick;
					pointCounter = 0;

					
					rideSummary.setCalBurnt(calories);
					rideSummary.setCo2Saved(co2);
					rideSummary.setMoneySaved(euros);
					rideSummary.setDistance(distance);
					rideSummary.setAvgSpeed(averageSpeed);
					rideSummary.setStatus(2);
										
					database = DatabaseHelper.getInstance(getApplicationContext());
					rideDao = new RideDao(database);
					rideDao.updateRideStats(rideSummary);
					rideDao.updateElapsed(rideSummary.getElapsed(), rideSummary.getGuid());
					
					distanceIncrement = 0;
				}

				// Each point stores the running totals at the moment it is inserted.
				currentPoint.setStageGuid(currentSession.getGuid());
				currentPoint.setCalBurnt(calories);
				currentPoint.setCo2Saved(co2);
				currentPoint.setMoneySaved(euros);
				currentPoint.setDistance(distance);
				currentPoint.setAvgSpeed(averageSpeed);

				currentPoint.setElapsed(currentTick);
				currentPoint.setLatitude(lastLocation.getLatitude()); // latitude
				currentPoint.setLongitude(lastLocation.getLongitude()); // longitude
				// Altitude is copied from the fix even when hasAltitude is false, whereas the
				// altitude field above changes only when it is true.
				currentPoint.setAltitude(lastLocation.getAltitude()); // altitude
				currentPoint.setAccur2d(lastLocation.getAccuracy()); // accuracy
				currentPoint.setTimestamp(System.currentTimeMillis()); // timestamp
				currentPoint.setSpeed(lastLocation.getSpeed()); // speed
				

				database = DatabaseHelper.getInstance(getApplicationContext());
				pointDao = new PointDao(database);
				long newPoint = pointDao.insertPoint(currentPoint);
				
				pointsSinceSave ++;
				
				if (needsFirstWrite) {
					database = DatabaseHelper.getInstance(getApplicationContext());
					sessionDao = new StageDao(database);
					long totalStages = rideDao.countStages(rideSummary.getGuid());
					// Only while the ride has a single stage does the stage's first point become
					// the ride's first point.
					if (totalStages == 1) {
						rideDao.updateFirstOrLastPoint(rideSummary.getGuid(),
								newPoint, "first");
					}					
					// The new point is marked interrupted, which flags where recording started or
					// resumed.
					currentPoint.setMilestoneType("i");
					pointDao.markInterrupted(newPoint);
					needsFirstWrite = false;
					if (!flushed) {
						sessionDao.updateStagePoint(currentSession.getGuid(),
								newPoint, "first");
					}
				}
				
				try {
					Location2 today = currentPoint;
					// The preference holds a JSON array of [longitude, latitude] pairs, and the
					// first pair gets "i" as a third element: "" becomes [[lng,lat,"i"]], then
					// [[lng,lat,"i"],[lng2,lat2]].
					String curPoints = PreferencesHelper.getString(RunningRideService.this, "current_ride_points");		
					JSONArray todayPoints;
					if (curPoints.equals("")) {
						todayPoints = new JSONArray();
					} else { // add point to the end of the array
						todayPoints = new JSONArray(curPoints);
					}

					String wasInterrupted = "";
					if (todayPoints.length() == 0) {
						wasInterrupted = "i";
					}
					JSONArray coords = new JSONArray();
					coords.put(0, today.getLongitude());
					coords.put(1, today.getLatitude());
					if (!wasInterrupted.equals("")) {
						coords.put(2, wasInterrupted);
					}
					todayPoints.put(coords);
					PreferencesHelper.putValue(getApplicationContext(), "current_ride_points",
							todayPoints.toString(),2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Set only for accepted fixes, so distance is always measured between two valid
				// points.
				previousLocation = lastLocation;
			}
		}
	}

	/**
	 * Each stage gets a fresh UUID guid and refers to the ride through its ride guid.
	 */
	private void saveSession() {
		// The new stage replaces currentSession, so later points and the stage closing in
		// onDestroy refer to it.
		currentSession = new Reference();
		currentSession.setGuid(AppUtils.newUuid());
		currentSession.setRideGuid(rideSummary.getGuid());
		database = DatabaseHelper.getInstance(getApplicationContext());
		sessionDao = new StageDao(database);
		sessionDao.insertStage(currentSession);
	}

	// Sends the current ride figures and position to the listening screens
	static void broadcastStatus(RunningRideService service) {
		// Time adds baseTimeMillis to totalTimeMillis, money is rounded to 2 decimals, and
		// calories are divided by 1000 and rounded to whole numbers. The position is added only
		// once a fix has been accepted.
		Intent intent = new Intent("com.dalnetix.bcc.es.services.local.RunningActivityService.BROADCAST")
				.setPackage(service.getPackageName())
				.putExtra("com.dalnetix.bcc.es.services.local.RunningActivityService.STATUS", 1)
				.putExtra("time_millis", service.totalTimeMillis + service.baseTimeMillis)
				.putExtra("distance", service.distance)
				.putExtra("euros", AppUtils.roundToString(service.euros, 2))
				.putExtra("co2", service.co2)
				.putExtra("cal", AppUtils.roundToString(AppUtils.divide(service.calories, 1000.0), 0))
				.putExtra("speed", String.valueOf(service.speed))
				.putExtra("rate", String.valueOf(service.rate))
				.putExtra("rideStatus", service.rideSummary.getStatus());
		if (service.lastLocation != null) {
			intent.putExtra("lat", String.valueOf(service.lastLocation.getLatitude()));
			intent.putExtra("lng", String.valueOf(service.lastLocation.getLongitude()));
		}
		service.sendBroadcast(intent);
	}

	/**
	 * The fix at which the last calculation ran; it is null after each start until the first
	 * calculation.
	 */
	private Location rideStartLocation;

	@Override
	protected void onHandleIntent(Intent intent) {
	}

}
