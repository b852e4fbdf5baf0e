package com.ralmerio.gameon;

/**
 * Static fields shared by Select, Questions and Result across activity launches.
 */
public class Global {
	public static int qno;
	public static String top;
	public static String diff;
	public static boolean flag=true; //used for the result screen button challenge
	public static int chal; //used to show the 1st player score in challenge mode
	public static int cor;
}
