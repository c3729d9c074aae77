/*
 * Groups Moment objects in a HashMap keyed by label, so adding a moment whose label is already
 * present replaces the earlier one, and iteration follows hash order rather than insertion order.
 * StopWatch keeps one instance per lap, adds started moments to it, finds them by label to stop
 * them, and prints it in its report.
 */
package com.seldavex.common.time;

import com.seldavex.common.SystemContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Moments {

   Map<String, Moment> moments = new HashMap<>();

   public Moments(Collection<Moment> moments){
	   for(Moment moment : moments) {
		   this.moments.put(moment.getLabel(), moment);
	   }
   }

   public Moments(Moment moment) {
	 addMoment(moment);
   }

   public Moments(){
   }

   public static Moments create() {
	   return new Moments();
   }

   public static Moments of(Moment moment) {
	   return new Moments(moment);
   }

   public static Moments of(Collection<Moment> moments) {
	   return new Moments(moments);
   }

   public Moments addMoment(Moment moment) {
	   moments.put(moment.getLabel(), moment);
	   return this;
   }

   /**
    * Returns the field itself, so changes made through it alter this instance.
    */
   public Map<String, Moment> getMoments() {
	return moments;
   }

   public Collection<Moment> moments() {
	   return moments.values();
   }

   public void setMoments(Map<String, Moment> moments) {
	this.moments = moments;
  }

   public Moment find(String label) {
	   return moments.get(label);
   }

   @Override
   public String toString() {
	   long totalElapsedTime = totalElapsedTime();
	   StringBuilder result = new StringBuilder();
	   // A single moment is printed alone on one line. Zero or several moments get the total
	   // header and a bracketed list, and that list is empty when there are zero.
	   if(moments.size() == 1) {
		   Moment moment = moments.values().iterator().next();
		   return result.append("\t").append(String.valueOf(moment)).toString();
	   }
	   result.append("Total Elapsed Time : ").append(totalElapsedTime).append(" And each moments are as follows");
	   result.append(SystemContext.lineSeparator());
	   result.append("\t[ ").append(SystemContext.lineSeparator());
	   for(Moment moment : moments.values()) {
		   result.append("\t\t").append(String.valueOf(moment)).append(SystemContext.lineSeparator());
	   }
	   result.append("\t]");

	   return result.toString();
   }

   public Long totalElapsedTime() {
	   long totalElapsedTime = 0;
	   for(Moment moment : moments.values()) {
		   // The -1 from an incomplete moment is added as it is, so a 250 ms moment plus one
		   // unstopped moment gives a total of 249.
		   totalElapsedTime += moment.getElapsedTime();
	   }
	   return totalElapsedTime;
   }
}
