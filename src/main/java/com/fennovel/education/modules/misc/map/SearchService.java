/*
 * Finds Baidu place suggestions for a keyword, measured against the device's position.
 * searchLocation first gets a fresh fix through a new LocationService. It then sends a suggestion
 * request, and turns each suggestion that has coordinates into a Location carrying its distance
 * from that fix. The caller gets the list through OnSearchResultListener from the SDK callbacks,
 * not as a return value.
 */
package com.fennovel.education.modules.misc.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.fennovel.education.MainApplication;
import com.fennovel.education.entitys.Location;

import java.util.ArrayList;
import java.util.List;

public class SearchService {
	private static SearchService INSTANCE = new SearchService();
	
	private SearchService() {
	}

	public static SearchService getInstance() {
		return INSTANCE;
	}

	public void searchLocation(final String keywords,//传入关键字
							   final OnSearchResultListener pOnSearchResultListener) {
		
		// Each search builds its own LocationService on the application context and starts it, so
		// every search waits for a new fix.
		new LocationService(MainApplication.getInstance(),new LocationService.OnLocationListener() {
			@Override
			public void onLocationResult(LatLng pLatLng) {
				if (pLatLng == null) {
					pOnSearchResultListener.onSearchResult(null);
				}else{
					SuggestionSearch mSuggestionSearch = null;

					mSuggestionSearch = SuggestionSearch.newInstance();

					mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
						@Override
						public void onGetSuggestionResult(SuggestionResult suggestionResult) {
							// With no suggestions this returns without calling the caller's
							// listener, so the caller gets no callback at all.
							if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
								return;
							}
							List<SuggestionResult.SuggestionInfo> infos = suggestionResult.getAllSuggestions();
							List<Location> vLocations = new ArrayList<Location>();
							if (infos != null && infos.size() > 0) {
								for (SuggestionResult.SuggestionInfo info : infos) {
									// Suggestions without a point are skipped, so the list may be
									// empty even when suggestions came back.
									if (info.pt != null) {
										Location vLocation = new Location();
										vLocation.keywords = info.key;
										// The address is the city and district joined with no
										// separator.
										vLocation.address = info.city + info.district;
										vLocation.latLng = new LatLng(info.pt.latitude, info.pt.longitude);
										// Distance runs from the device fix to the suggestion,
										// with longitude passed before latitude for each point.
										vLocation.distance = MapDistance.getInstance().getLongDistance(
												pLatLng.longitude, pLatLng.latitude,
												vLocation.latLng.longitude, vLocation.latLng.latitude);
										vLocations.add(vLocation);
									}
								}
							}
							pOnSearchResultListener.onSearchResult(vLocations);
						}
					});

					mSuggestionSearch
							.requestSuggestion((new SuggestionSearchOption()).keyword(keywords).city(""));
				}
			}
		}).startLoc();
	}
	
	public interface OnSearchResultListener{
		void onSearchResult(List<Location> pLocations);
	}
}
