/*
 * Renders cents as dollars; 1205 gives "$12.05", and 1200 gives "$12" with no decimals.
 */
package com.weldavel.upgradepokerfree;

public class MoneyFormatter {

	public static String formatMoney(int cents) {
		Integer dollars = cents / 100;
		Integer remainder = cents % 100;

		String result = "$" + dollars.toString();
		if (remainder != 0)
		{
			result += ".";
			if (remainder < 10) {
				result += "0";
			}
			result += remainder.toString();
		}
		return result;
	}
}
