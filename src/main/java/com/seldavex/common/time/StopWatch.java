/*
 * Times named laps, each holding labelled moments, and reports their elapsed times. start()
 * records a start Date under a lap and a label. stop() sets the end Date on the matching moment,
 * or records the stop as unpaired when the lap or the label is unknown. report() sums all laps,
 * prints the moments of each lap and lists the unpaired entries, which cover stops without a start
 * and moments that still lack an end.
 */
package com.seldavex.common.time;

import com.seldavex.common.SystemContext;
import com.seldavex.common.conc.AtomicHashMap;
import com.seldavex.common.lang.FinalVariable;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.lang.Property;
import com.seldavex.common.util.ForEach;
import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class StopWatch {

    /**
     * Per-lap moments; the entry for a lap is created by the first start() for that lap.
     */
    AtomicHashMap<String, Moments> laps = new AtomicHashMap<>();

	List<Property<String, Moment>> unpaired = new ArrayList<>();

	public static StopWatch create() {
		return new StopWatch();
	}

	public StopWatch start(String lap) {
		return start(lap, lap);
	}

	/**
	 * Starting the same lap and label again replaces the earlier moment, because Moments keys its
	 * entries by label.
	 */
	public StopWatch start(String lap, String label) {
		Moments moments = assureMoments(lap);
		Moment moment = new Moment();
		moment.setLabel(label);
		moment.setFrom(new Date());
		moments.addMoment(moment);
		return this;
	}

	public StopWatch stop(String lap) {
		return stop(lap, lap);
	}

	public StopWatch stop(String lap, String label) {
		Moments moments = laps.get(lap);
		if(Is.empty(moments)) {
			unpaired.add(Property.of(lap, new Moment(label)));
			return this;
		}

		Moment moment = moments.find(label);
		if(Is.empty(moment)) {
			unpaired.add(Property.of(lap, new Moment(label)));
		} else {
			moment.setTo(new Date());
		}
		return this;
	}

	private Moments assureMoments(String lap) {
		return laps.putIfAbsent(lap, new Callable<Moments>(){
			@Override
			public Moments call() throws Exception {
				return Moments.create();
			}});
	}

	@Override
	public String toString() {
		return report();
	}

	public String report() {
		StringBuilder result = new StringBuilder();
		StringBuilder eachMoment = new StringBuilder();
		// The holder lets the anonymous handler in describeMoments add to the total, because an
		// anonymous class cannot assign to a captured local variable.
		FinalVariable<Long> entireElapsedTime = new FinalVariable<>(0L);
		// Keeping the size lets the list be cut back after printing. Open moments added by
		// describeMoments then appear in this report only, while stops without a start remain for
		// later reports. For example, 1 stored entry plus 2 open moments prints 3 entries and
		// leaves 1.
		int recordedUnpaired = unpaired.size();
		describeMoments(eachMoment, entireElapsedTime);
		result.append(SystemContext.lineSeparator()).append("Elapsed time for all laps : ").append(entireElapsedTime.get()).append(SystemContext.lineSeparator());
		result.append(eachMoment);
		if(Is.notEmpty(unpaired)) {
			result.append(SystemContext.lineSeparator()).append("Unpaired laps(which started without stop or vice versa) : ").append(SystemContext.lineSeparator())
			.append("\t").append(unpaired);
		}
		unpaired.subList(recordedUnpaired, unpaired.size()).clear();
		return result.toString();
	}

	private void describeMoments(final StringBuilder eachMoment, final FinalVariable<Long> entireElapsedTime) {
		ForEach.of(laps.entrySet()).each(new Handleable<Map.Entry<String, Moments>>(){
			@Override
			public void handle(Map.Entry<String, Moments> entry) {
				String lap = entry.getKey();
				Moments moments = entry.getValue();
				for(Moment moment : moments.moments()) {
					if(moment.getTo() == null) {
						unpaired.add(Property.of(lap, moment));
					}
				}
				entireElapsedTime.set(entireElapsedTime.get() + moments.totalElapsedTime());
				eachMoment.append("\"").append(String.valueOf(lap)).append("\"")
					.append(" [ ").append(SystemContext.lineSeparator())
						.append("\t").append(String.valueOf(moments)).append(SystemContext.lineSeparator())
					.append("]").append(SystemContext.lineSeparator())
					;
			}});
	}

}
