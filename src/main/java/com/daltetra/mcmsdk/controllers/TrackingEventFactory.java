/*
 * Builds tracking events of several kinds, tagging each with its own lifecycle Status (pageview,
 * sell, search, tap or custom) and filling it from the arguments. The methods only build the
 * event; running it is left to the caller, as the activity start handler does by calling execute()
 * right after initWithPage.
 */
package com.daltetra.mcmsdk.controllers;

import android.content.Context;

import com.daltetra.mcmsdk.controllers.ApplicationLifecycleController.Status;
import com.daltetra.mcmsdk.datamodel.eventtracking.TrackinEventTransaction;
import com.daltetra.mcmsdk.datamodel.eventtracking.TrackingEvent;
import com.daltetra.mcmsdk.datamodel.eventtracking.TrackingEventCustom;
import com.daltetra.mcmsdk.datamodel.eventtracking.TrackingEventPage;
import com.daltetra.mcmsdk.datamodel.eventtracking.TrackingEventSearch;
import com.daltetra.mcmsdk.datamodel.eventtracking.TrackingEventTap;

import org.json.JSONObject;

public class TrackingEventFactory {

	/**
	 * Stores the fully qualified class name, which the lifecycle controller passes each time an
	 * activity starts while MO2O events are enabled.
	 */
	public static TrackingEvent initWithPage(String activityName, Context context){
		TrackingEventPage tracker = new TrackingEventPage(Status.pageview, context);
		tracker.setmActivity(activityName);
		return tracker;
	}
	
	public static TrackingEvent initWithTransactionWithId(String idTransaction, Double totalAmount, Double totalAmoutWithTaxes, String currencyCode, String storeName, JSONObject itemsArray, Context context){
		TrackinEventTransaction tracker = new TrackinEventTransaction(Status.sell, context);
		tracker.setmTrackingId(idTransaction);
		tracker.setmTax(totalAmount);
		// When no currency code is given, the transaction falls back to "EUR".
		if(currencyCode != null){
			tracker.setmCurrency(currencyCode);
		}
		else{
			tracker.setmCurrency("EUR");
		}
		tracker.setmCost(totalAmoutWithTaxes);
		tracker.setmAffiliation(storeName);
		tracker.setmJson(itemsArray);
		
		return tracker;
	}
	
	public static TrackingEvent initWithSearchTerm(String searchTerm, JSONObject items, Context context){
		TrackingEventSearch tracker = new TrackingEventSearch(Status.search, context);
		tracker.setmSearchTerm(searchTerm);
		tracker.setmJson(items);
		return tracker;
	}
	
	public static TrackingEvent initWithTappedAction(String itemIdTapped, JSONObject items, Context context){
		TrackingEventTap tracker = new TrackingEventTap(Status.tap, context);
		tracker.setmTapItem(itemIdTapped);
		tracker.setmJson(items);
		return tracker;
	}

	/**
	 * The type argument becomes the event's action, while name and message fill its name and
	 * description.
	 */
	public static TrackingEvent initWithName(String name, String type, String message, JSONObject items, Context context){
		TrackingEventCustom tracker = new TrackingEventCustom(Status.custom, context);
		tracker.setmActionEvent(type);
		tracker.setmNameEvent(name);
		tracker.setmDescriptionEvent(message);
		tracker.setmJson(items);
		return tracker;
	}
}
