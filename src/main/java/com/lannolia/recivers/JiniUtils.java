package com.lannolia.recivers;

/**
 * The alarm receiver and the wallpaper service both read and advance position.
 */
public class JiniUtils {
	/**
	 * this value is used determine which image index number is displaying
	 */
	public static int position = 0;
}
