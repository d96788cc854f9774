/*
 * Central data contract for the app. It covers the RBM APIs, the station group and its stations,
 * the live station selection and its layouts, segment feeds, authorization state, favorites per
 * station, child security, registration, migration, Triton and underwriting data.
 */
package com.calravel.model;

import com.annimon.stream.Optional;
import com.calravel.commons.lang.LangUtils;
import com.calravel.model.entity.StationGroup;
import com.calravel.pma.feature.main.enitity.SegmentFeed;
import com.calravel.pma.feature.registration.Registration;
import com.calravel.pma.feature.triton.entity.Triton;
import com.calravel.pra.migration.Migration;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.data.Underwriting;

import java.util.List;

public interface Model {

	RbmApi getRbmApi();

	Station getStation(int position);

	List<Station> getStations();

	StationGroup getStationGroup();

	/**
	 * May throw the checked ApplicationErrorException, which callers must handle.
	 */
	Station getPrimaryStation() throws LangUtils.ApplicationErrorException;

	List<StationLayout> getLiveStationLayouts(Station item);

	Station getLiveSelectedStation();

	void setLiveSelectedStation(Station station);

	int getLiveSelectedStationIndex();

	Segment getSegment(Segment.ShortInfo segment);

	/**
	 * Kept separate from isRbmUserAuthorized, which covers only the RBM API.
	 */
	boolean isUserAuthorized();

	/**
	 * @return user authorization status related to RBM API
	 */
	boolean isRbmUserAuthorized();

	SegmentFeed loadSegments(Station station, StationLayout layout);

	SegmentFeed loadSegments(String url);

	/**
	 * Each station gets its own favorites store.
	 */
	FavoriteManger getFavoriteManger(Station station);

	ChildSecurity getChildSecurity();

	Registration.Model registration();

	Migration.Model migration();

	boolean hasAuthenticatedContent();

	Optional<Triton> getTriton();

	Underwriting getUnderwriting(Station station, StationLayout layout);

	RbmWebApi rbmWebApi();
}
