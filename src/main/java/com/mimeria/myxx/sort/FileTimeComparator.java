/*
 * Orders files newest first by lastModified; a missing file reports 0 and so sorts last, and a
 * non-File argument fails the cast.
 */
package com.mimeria.myxx.sort;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		
		return compareLastModified((File)o1,(File)o2);
	}
	
	public int compareLastModified(File o1,File o2) {
		
		if (o1.lastModified() < o2.lastModified()) {
			return 1;
		} 
		else if (o1.lastModified() > o2.lastModified()) {
			return -1;
		} 
		else {
			return 0;
		}
	}

}
