/*
 * Holds one disk-space record (total, free and usable size, unit label and path) and exposes it
 * through getters for JSON output. The public constructors either keep raw bytes labelled "B" or
 * divide by a unit and label it through detectUnit.
 */
package com.seldavex.common.util.io;

import com.seldavex.common.format.CircularlyReferable;
import com.seldavex.common.format.json.Jsonizer;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.ReflectionFilter;
import com.seldavex.common.util.collection.Plural;

import java.io.Serializable;

public class Usage implements CircularlyReferable {
	String	unit;
	String	path;
	Long total, free, usable;

	public Usage(long total, long free, long usable, String path) {
		this.total = total;
		this.free = free;
		this.usable = usable;
		this.path = path;
		this.unit = "B";
	}
	
	/**
	 * Rounds to the nearest unit: 500,107,862,016 bytes over UNIT_GIGA is 465.76, stored as 466.
	 */
	public Usage(long total, long free, long usable, long unit, String path) {
		this.total = Math.round( (double) total / unit );
		this.free = Math.round( (double) free / unit );
		this.usable = Math.round( (double) usable / unit );
		this.unit = detectUnit( unit );
		this.path = path;
	}

	private Usage() {
	}

	private Usage(String path) {
		this.path = path;
	}
	
	public String getUnit()
	{
		return this.unit;
	}

	public String getPath() {
		return path;
	}
	public Long getTotal() {
		return total;
	}
	public Long getFree() {
		return free;
	}
	public Long getUsable() {
		return usable;
	}
	public String getAvailableRatio()
	{
		// Gives "-" when Any.is matches 0L against total or usable, which keeps the division off a
		// zero total.
		if ( Any.is( 0L, new Long[] { getTotal(), getUsable() } ) ) return "-";
		
		// Usable 120 out of a total of 466 gives "25.75%"; the grouping and decimal marks follow
		// the default locale.
		return String.format( "%,.2f", (double) getUsable().longValue() / getTotal().longValue() * 100 ) + "%";
	}
	
	public String describe(long unit) {
		// Only the label depends on unit; the stored numbers print as they are.
		String unitName = detectUnit( unit );
		Jsonizer jsonizer = Jsonizer.of( ReflectionFilter.create() ).includeGetterOnly( true );
		return jsonizer.toJson( Plural.asMap( 
			"total", total + unitName, 
			"free", free + unitName,
			"usable", usable + unitName,
			"path", path 
		) );
	}

	/**
	 * Compares by value against the DiskUsage constants; any other unit, such as 1000, gives
	 * "UNDEFINED[1000]".
	 */
	private static String detectUnit(long unit)
	{
        return unit == DiskUsage.UNIT_BYTE
                ? "B"
                : unit == DiskUsage.UNIT_KILO
                    ? "KB"
                    : unit == DiskUsage.UNIT_MEGA
                        ? "MB"
                        : unit == DiskUsage.UNIT_GIGA
                            ? "GB"
                            : unit == DiskUsage.UNIT_TERA
                                ? "TB"
                                : unit == DiskUsage.UNIT_PETA
                                    ? "PB"
                                    : "UNDEFINED[" + unit + "]";
    }

	@Override
	public Serializable id() {
		return this;
	}
}
