/*
 * Builds an error code from up to three String parts and an int sequence, which toString renders
 * as first_second_third_sequence. create() sets the first part. The chained first, second and
 * third setters then change that same instance and return it.
 */
package com.seldavex.common.err;

public class Codes {

	// @formatter:off
	
	//FirstDigit(Codes).Second(Codes).Third(Codes).sequence(int)
	//
	//first, second, third Can be either
	//
	
	// FirstDigit
	public static final String F_INPUT_ERROR   = "I"   ;  
	public static final String F_ENVIRONMENT   = "E"   ; 
	public static final String F_BUSINESS_LOGIC = "B"   ;
	public static final String F_ETC 			 = "ETC" ;
	
	
	// Second, Third
	public static final String S_REFERENCE           = "REF" ;
	public static final String S_MALFORMED           = "MAL" ;
	public static final String S_INVALID             = "INV" ;
	public static final String S_OUT_OF_RANGE        = "OOR" ;
	public static final String S_PLATFORM            = "PFM" ;
	public static final String S_CONNECTION          = "CON" ;
	public static final String S_LOCATION            = "LOC" ;
	public static final String S_PERMISSION          = "PRM" ;
	public static final String S_CONFIG              = "CFG" ;
	public static final String S_RESOURCE            = "RES" ;
	public static final String S_DATABASE            = "DBS" ;
	public static final String S_PARSING             = "PAR" ;
	public static final String S_THREAD              = "THR" ;
	public static final String S_NETWORK             = "NET" ;
	public static final String S_COLLECTION          = "COL" ;
	public static final String S_MAPPING             = "MAP" ;  // Data mapping.
	public static final String S_INTEGRITY           = "INT" ;  //data integrity
	public static final String S_ASYNC               = "ASY" ;
	public static final String S_VERSION             = "VER" ;
	public static final String S_INITIALIZATION      = "INI" ;
	public static final String S_ETC                 = "ETC" ;
	
	
	/**
	 * Package-private fields. Unless set, second and third stay null and sequence stays 0, and
	 * toString prints them as null and 0.
	 */
	String first;
	String second;
	String third;
	int sequence;
		
	/**
	 * Private, so instances come only from create.
	 */
	private Codes(String first) {
		this.first = first;
	}
	
	public static Codes create(String first){
		return new Codes(first);
	}
	
	/**
	 * Overwrites the part given to create and returns this for chaining.
	 */
	public Codes first(String first){
		this.first = first;
		return this;
	}
	
	public Codes second(String second){
		this.second = second;
		return this;
	}
	
	public Codes third(String third){
		this.third = third;
		return this;
	}
	
	@Override
	public String toString() {
		// Example: create(F_INPUT_ERROR).second(S_MALFORMED).third(S_ETC) gives I_MAL_ETC_0, and
		// create(F_ENVIRONMENT) alone gives E_null_null_0.
		return first + "_" + second + "_" + third + "_" + sequence;
	}
	//@formatter:on	
}
