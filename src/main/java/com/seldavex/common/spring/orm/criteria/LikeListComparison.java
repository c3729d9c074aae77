/*
 * Holds a list of LIKE comparisons, one per property-keyword entry, built from a map or from loose
 * arguments. of(Serializable...) turns its arguments into a map with Plural.asMap and passes the
 * map to of(Map). of(Map) creates one LikeComparison per entry with the default settings:
 * case-sensitive and ANYWHERE.
 */
package com.seldavex.common.spring.orm.criteria;

import com.seldavex.common.lang.Persistable;
import com.seldavex.common.util.collection.Plural;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LikeListComparison<P extends Persistable> {

	List<LikeComparison<P>> likes = new ArrayList<LikeComparison<P>>();
	
	public LikeListComparison(List<LikeComparison<P>> likes) {
		this.setLikes(likes);
	}
	
	public LikeListComparison() {
	}
	
	public static <P extends Persistable> LikeListComparison<P> of(Serializable...args) {
		// A null or empty argument array gives an empty list without calling asMap.
		if (args == null || args.length == 0) {
			return new LikeListComparison<P>();
		}
		Map<String, Serializable> map = Plural.asMap((Object[])args);
		return LikeListComparison.of(map);
	}
	
	public static <P extends Persistable> LikeListComparison<P> of(Map<String, Serializable> map) {
		List<LikeComparison<P>> likes = new ArrayList<LikeComparison<P>>();
		Set<Map.Entry<String, Serializable>> entries = map.entrySet();
		for(Map.Entry<String, Serializable> entry : entries) {
			// Each value is cast to String, so a non-String value throws ClassCastException. The
			// list follows the map's iteration order.
			likes.add(LikeComparison.of(entry.getKey(), (String)entry.getValue()));
		}
		return new LikeListComparison<P>(likes);
	}
	
	public List<LikeComparison<P>> getLikes() {
		return likes;
	}
	
	public void setLikes(List<LikeComparison<P>> likes) {
		this.likes = likes;
	}
	
}
