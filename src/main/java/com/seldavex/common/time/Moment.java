/*
 * Holds one timed interval: a label with an optional start Date and end Date, from which the
 * elapsed milliseconds are derived. Equality and hashing use only the label, so two intervals with
 * the same label but different times are equal.
 */
package com.seldavex.common.time;

import com.seldavex.common.util.Any;
import com.seldavex.common.util.DateUtils;

import java.util.Date;

public class Moment {

   Date from;

   Date to;

   String label;

   public Moment(String label){
       setLabel(label);
   }

   public Moment(){
   }

   public Date getFrom() {
	return from;
   }

   public void setFrom(Date from) {
	this.from = from;
   }

   public Date getTo() {
	return to;
   }

   public void setTo(Date to) {
	this.to = to;
   }

   public String getLabel() {
	return label;
   }

   /**
    * Returns -1 whenever Any.isEmpty holds for to and from. Otherwise it returns to minus from in
    * milliseconds; for example, 10:00:00.000 to 10:00:00.250 gives 250.
    */
   public long getElapsedTime() {
		if(Any.isEmpty(to, from)) return -1;
		return to.getTime() - from.getTime();
	}
   public void setLabel(String label) {
	this.label = label;
   }

	@Override
	public String toString() {
	   	StringBuilder result = new StringBuilder();
	   	result.append("\"");
	   	result.append("Took ").append(getElapsedTime()).append(" miliseconds");
	   	result.append(" for ").append("['").append(getLabel()).append("']");
	   	// With neither Date set, the result is only "Took -1 miliseconds for ['label']" wrapped in
	   	// double quotes.
	   	if(getFrom() != null) {
	   		result.append(" from ").append(DateUtils.format(getFrom(), "yyyy-MM-dd HH:mm:ss:SSS"));
	   	}
	   	if(getTo() != null) {
	   		result.append(" to ").append(DateUtils.format(getTo(), "yyyy-MM-dd HH:mm:ss:SSS"));
	   	}
	   	result.append("\"");
	   	return result.toString();
	}

   @Override
   public int hashCode() {
	   return label == null ? 0 : label.hashCode();
   }

   @Override
   public boolean equals(Object another) {
	   if(another instanceof Moment) {
		   Moment other = (Moment)another;
		   return label == null ? other.getLabel() == null : label.equals(other.getLabel());
	   }
	   return false;
   }
}
