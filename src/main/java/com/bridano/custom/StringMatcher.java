/*
 * Case-sensitive substring test that, on a mismatch, backs i up to one past where the partial
 * match began. An empty keyword matches, and null input fails.
 */
package com.bridano.custom;

public class StringMatcher {
public static boolean match(String value, String keyword) {
		
		boolean flag = false;
		
		if (value != null && keyword != null && keyword.length() <= value.length()) {
			
			int i = 0;
			int j = 0;
			
			while (i < value.length() && j < keyword.length()) {
				
				if (keyword.charAt(j) == value.charAt(i)) {
					i++;
					j++;
				} else {
					
					// For example, "aab" searched for "ab" fails at i=1, j=1, then restarts at
					// i=1.
					if (j > 0) {
						i -= j;
						j = 0;
					}
					
					i++;
				}
			}
			
			if (j == keyword.length()) {
				flag = true;
			} else {
				flag = false;
			}
		}
		
		return flag;
	}
}
