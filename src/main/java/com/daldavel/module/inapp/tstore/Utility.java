/*
 * Holds a fixed table of encoded strings that getString turns back into text, plus a process-wide
 * set of random nonces. getString first reverses a per-character transform on one table row. It
 * then Base64-decodes the row through Apache Commons Codec, loaded by reflection in decodeBase64,
 * and reads the bytes as UTF-8. The int constants name the rows, 0 to 24, one per row of
 * STRING_SET. The nonce methods share the static set mNonces: createNonce adds a value,
 * isNonceKnown tests for it and removeNonce drops it, so a value stays known until it is removed.
 */
package com.daldavel.module.inapp.tstore;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.HashSet;

public class Utility {

    /**
     * Each constant is a row index into STRING_SET and is meant to be passed to getString; adding
     * a string means adding a row and the next constant in the same order.
     */
    public static final int STRING_DATABASE_NAME                	= 0;
    public static final int STRING_DATABASE_TABLE_NAME          	= 1;
    public static final int STRING_DATABASE_SUBTABLE_NAME       	= 2;
    public static final int STRING_VERIFY_SERVER_NAME           	= 3;
    public static final int STRING_VERIFY_TEST_SERVER_NAME      	= 4;
    public static final int STRING_LOG_SERVER_NAME              	= 5;
    public static final int STRING_LOG_TEST_SERVER_NAME         	= 6;
    public static final int STRING_ORDER_SERVER_NAME            	= 7;
    public static final int STRING_ORDER_TEST_SERVER_NAME       	= 8;
    public static final int STRING_DATABASE_ID                  	= 9;
    public static final int STRING_DATABASE_PID                 	= 10;
    public static final int STRING_DATABASE_QUANTITY            	= 11;
    public static final int STRING_DATABASE_UID                 	= 12;
    public static final int STRING_DATABASE_TRANSACTION         	= 13;
    public static final int STRING_DATABASE_RESULT              	= 14;
    public static final int STRING_DATABASE_ERROR_VALUE         	= 15;
    public static final int STRING_DATABASE_ERROR_CODE          	= 16;
    public static final int STRING_DATABASE_ERROR_MSG          	 	= 17;
    public static final int STRING_DATABASE_RECEIVE_DATA		 	= 18;
    public static final int STRING_DATABASE_LOG_DATA 			 	= 19;
	public static final int STRING_DATABASE_RECEIPT 			 	= 20;
	public static final int STRING_DATABASE_ORDERVALUE 			 	= 21;
	public static final int STRING_SANDBOX_DATABASE_NAME 		 	= 22;
	public static final int STRING_SANDBOX_VERIFY_SERVER_NAME		= 23;
	public static final int STRING_SANDBOX_LOG_SERVER_NAME			= 24;

	// Base64 text with letter case swapped and digits mirrored ('0' <-> '9')
	private static final int[][] STRING_SET = {
		{68, 104, 110, 57, 66, 54, 106, 76, 121, 77, 76, 83, 66, 103, 76, 85,
			122, 89, 52, 75, 121, 71, 61, 61},
		{67, 104, 118, 89, 121, 55, 72, 72, 67, 55, 117, 61},
		{66, 103, 48, 78},
		{65, 104, 114, 57, 67, 104, 109, 51, 108, 89, 48, 90, 108, 78, 102, 87, 69, 119, 48, 56, 108, 77, 110, 85,
			108, 55, 110, 86, 66, 119, 56, 86, 66, 73, 48, 73, 65, 119, 88, 83, 65, 119, 52, 78, 108, 54, 122, 76, 67,
			77, 76, 77, 69, 115, 52, 74, 109, 78, 109, 61},
		{65, 104, 114, 57, 67, 100, 79, 86, 108, 55, 56, 75, 122, 120, 121, 85, 121, 55, 48, 84, 109, 78, 118, 90,
			108, 77, 52, 76, 68, 99, 48, 74, 66, 55, 56, 84, 66, 55, 53, 86, 121, 77, 76, 83, 66, 103, 76, 85, 122, 89,
			48, 55, 122, 120, 106, 80, 122, 78, 75, 85, 121, 90, 106, 90},
		{65, 104, 114, 57, 67, 104, 109, 51, 108, 89, 48, 90, 108, 78, 102, 87, 69, 119, 48, 56, 108, 77, 110, 85,
			108, 55, 110, 86, 66, 119, 56, 86, 66, 73, 48, 73, 65, 119, 88, 83, 65, 119, 52, 78, 108, 55, 88, 86, 122,
			89, 52, 74, 109, 78, 109, 61},
		{65, 104, 114, 57, 67, 100, 79, 86, 108, 55, 56, 75, 122, 120, 121, 85, 121, 55, 48, 84, 109, 78, 118, 90,
			108, 77, 52, 76, 68, 99, 48, 74, 66, 55, 56, 84, 66, 55, 53, 86, 121, 77, 76, 83, 66, 103, 76, 85, 122, 89,
			48, 83, 66, 55, 67, 85, 121, 90, 106, 90},
		{65, 104, 114, 57, 67, 104, 109, 51, 108, 89, 48, 90, 108, 78, 102, 87, 69, 119, 48, 56, 108, 77, 110, 85,
			108, 55, 110, 86, 66, 119, 56, 86, 66, 73, 48, 73, 65, 119, 88, 83, 65, 119, 52, 78, 108, 55, 68, 76, 68,
			102, 48, 57, 65, 119, 113, 85, 121, 90, 106, 90},
		{65, 104, 114, 57, 67, 100, 79, 86, 108, 55, 56, 75, 122, 120, 121, 85, 121, 55, 48, 84, 109, 78, 118, 90,
			108, 77, 52, 76, 68, 99, 48, 74, 66, 55, 56, 84, 66, 55, 53, 86, 121, 77, 76, 83, 66, 103, 76, 85, 122, 89,
			48, 78, 122, 120, 114, 70, 68, 103, 76, 75, 108, 77, 109, 89, 67, 87, 61, 61},
		{66, 54, 106, 75, 122, 120, 106, 82, 122, 120, 75, 61},
		{67, 104, 106, 86, 122, 104, 118, 74, 68, 103, 76, 75},
		{67, 120, 118, 72, 66, 78, 114, 80, 68, 104, 75, 61},
		{68, 119, 52, 80, 67, 120, 118, 76, 65, 119, 113, 61},
		{68, 104, 110, 57, 66, 54, 106, 76, 65, 119, 113, 61},
		{66, 119, 102, 82, 122, 120, 114, 89, 122, 120, 110, 56, 66, 104, 113, 61},
		{66, 119, 102, 82, 122, 120, 114, 76, 67, 78, 106, 86, 67, 78, 122, 72, 66, 104, 118, 76},
		{66, 119, 102, 82, 122, 120, 114, 76, 67, 78, 106, 86, 67, 77, 110, 86, 122, 103, 117, 61},
		{67, 104, 118, 89, 121, 55, 72, 72, 67, 55, 118, 75, 68, 103, 76, 84, 122, 113, 61, 61},
		{67, 77, 118, 74, 122, 119, 76, 55, 122, 119, 114, 84, 122, 120, 110, 90, 121, 119, 68, 76},
		{67, 55, 118, 85, 122, 103, 118, 75, 66, 103, 48, 78, 122, 103, 102, 57, 121, 113, 61, 61},
		{66, 119, 102, 89, 65, 55, 118, 57, 67, 77, 118, 74, 122, 119, 76, 87, 68, 97, 61, 61},
		{66, 54, 106, 75, 122, 120, 106, 70, 68, 77, 102, 83, 68, 119, 117, 61},
		{67, 55, 102, 85, 122, 99, 56, 57, 67, 54, 114, 86, 67, 77, 118, 73, 65, 119, 88, 83, 65, 119, 52, 78, 108,
			77, 114, 73},
		{65, 104, 114, 57, 67, 104, 109, 51, 108, 89, 48, 90, 121, 119, 52, 75, 121, 77, 48, 53, 108, 120, 109, 85,
			121, 55, 48, 84, 109, 78, 118, 90, 108, 77, 52, 76, 68, 99, 48, 74, 66, 55, 56, 84, 66, 55, 53, 86, 121, 77,
			76, 83, 66, 103, 76, 85, 122, 89, 48, 55, 122, 120, 106, 80, 122, 78, 75, 85, 121, 90, 106, 90},
		{65, 104, 114, 57, 67, 104, 109, 51, 108, 89, 48, 90, 121, 119, 52, 75, 121, 77, 48, 53, 108, 120, 109, 85,
			121, 55, 48, 84, 109, 78, 118, 90, 108, 77, 52, 76, 68, 99, 48, 74, 66, 55, 56, 84, 66, 55, 53, 86, 121, 77,
			76, 83, 66, 103, 76, 85, 122, 89, 48, 83, 66, 55, 67, 85, 121, 90, 106, 90}
	};

    /**
     * One generator is shared by every nonce; SecureRandom gives values that are hard to predict,
     * unlike java.util.Random.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    
    /**
     * This set is static, so all callers share it for the life of the process, and values leave it
     * only through removeNonce.
     */
    private static HashSet<Long> mNonces = new HashSet<Long>();

    /**
     * Draws a random 64-bit value and records it before returning it. A repeated draw leaves the
     * set unchanged, since a HashSet holds each value once.
     */
    public static long createNonce() {
		long nonce = RANDOM.nextLong();
        mNonces.add(nonce);
        return nonce;
    }

    /**
     * Removing a value that was never added does nothing.
     */
    public static void removeNonce(long nonce) {
    	mNonces.remove(nonce);
    }

    public static boolean isNonceKnown(long nonce) {
        return mNonces.contains(nonce);
    }

	/**
	 * The id must be 0 to 24; any other value throws ArrayIndexOutOfBoundsException when
	 * STRING_SET is indexed. If UTF-8 is reported as unsupported, the empty string is returned.
	 */
	public static String getString(int id) {
		byte[] name;
		byte[] origin;

		// name gets one byte per stored code, since each code is a single ASCII character.
		name = new byte[STRING_SET[id].length];
		for (int i=0; i<STRING_SET[id].length; i++) {
			byte tmp = (byte)(STRING_SET[id][i]);
			// Upper-case letters become lower case by adding 0x20, so 'A' (0x41) becomes 'a'
			// (0x61), and the next branch does the reverse by subtracting 0x20.
			if( 0x41 <= tmp && tmp <= 0x5a ) {
				tmp += 0x20;
			} else if ( 0x61 <= tmp && tmp <= 0x7a ) {
				tmp -= 0x20;
			} else if ( 0x30 <= tmp && tmp <= 0x39 ) {
				// Digits are mirrored because 0x30 + 0x39 = 0x69: '0' gives '9', and '2' (0x32)
				// gives '7' (0x37). Characters such as '=', '+' and '/' pass through unchanged.
				tmp = (byte)(0x69 - tmp);
			}
			name[i] = tmp;
		}

		String retString = "";

		try {
			// The bytes only become valid Base64 again after the swap above, so decoding must come
			// second.
			origin = decodeBase64(name);
			retString = new String(origin, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
		return retString;
	}
	
	/**
	 * Calls the static decodeBase64(byte[]) of org.apache.commons.codec.binary.Base64 by
	 * reflection, so the class is only needed at run time. Any failure, such as the class being
	 * absent, is printed and null is returned.
	 */
	public static byte[] decodeBase64(byte[] s)
	{     		    	    	       
		byte[] decoded = null;
		
		try {
			Class Base64 = Class.forName("org.apache.commons.codec.binary.Base64");			
			// The Class object is passed as the receiver, which invoke ignores for a static
			// method.
			decoded = (byte[])Base64.getMethod("decodeBase64", new Class[]{byte[].class}).invoke(Base64, s);
		}catch(Exception e){
			e.printStackTrace();
		}  
	
		return decoded;
	}
}
