/*
 * Reports the total, free and usable space of every file-system root as pretty JSON of Usage
 * entries scaled to a chosen unit. It can also report one extra path. rootUsages builds one Usage
 * per root captured at construction. describe(unit) appends the path entry after the roots, while
 * describe() uses megabytes and leaves out the path.
 */
package com.seldavex.common.util.io;

import com.seldavex.common.format.CircularlyReferable;
import com.seldavex.common.format.json.Jsonizer;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionFilter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiskUsage implements CircularlyReferable
{
    /**
     * Binary multiples: each step is 1024 times the previous one, so UNIT_MEGA is 1,048,576 bytes.
     */
    public static long UNIT_BYTE	= 1;
    public static long UNIT_KILO	= UNIT_BYTE * 1024;
    public static long UNIT_MEGA	= UNIT_KILO * 1024;
    public static long UNIT_GIGA	= UNIT_MEGA * 1024;
    public static long UNIT_TERA	= UNIT_GIGA * 1024;
    public static long UNIT_PETA	= UNIT_TERA * 1024;
    String  path;
	/**
	 * Roots are listed once, when the object is created, so drives added later are not reported by
	 * this instance.
	 */
	File[] roots = File.listRoots();
	
	public DiskUsage() {
	}

	public DiskUsage(String path) {
		this.path = path;
	}
	
	public static DiskUsage create() {
		return new DiskUsage();
	}
	
	public static DiskUsage of(File file) {
		return new DiskUsage( file.getAbsolutePath() );
	}
	
	public static DiskUsage of(String path) {
		return new DiskUsage( path );
	}
	
	public String describe(long unit) {
		List<Usage> usages = rootUsages( unit );
		if ( Is.notEmpty( path ) ) {
			File specifiedPath = new File( path );
			long total = specifiedPath.getTotalSpace();
			long free = specifiedPath.getFreeSpace();
			long usable = specifiedPath.getUsableSpace();

			usages.add( new Usage( total, free, usable, unit, specifiedPath.getAbsolutePath() ) );
		}
		
		// With getter-only serialization, the JSON fields come from Usage's getters, including the
		// derived availableRatio.
		Jsonizer jsonizer = Jsonizer.of( ReflectionFilter.create() ).includeGetterOnly( true );
		return jsonizer.toPrettyJson( usages );
	}

	public List<Usage> rootUsages(long unit)
	{
		List<Usage> usages = new ArrayList<>();
		
		for (File root: roots) {
			long total = root.getTotalSpace();
			long free = root.getFreeSpace();
			long usable = root.getUsableSpace();
			
			usages.add( new Usage( total, free, usable, unit, root.getAbsolutePath() ) );
		}
		
		return usages;
	}

	public String describe() {
		Jsonizer jsonizer = Jsonizer.of( ReflectionFilter.create() ).includeGetterOnly( true );
		return jsonizer.toPrettyJson( rootUsages( UNIT_MEGA ) );
	}

	@Override
	public Serializable id() {
		return this;
	}	
}
