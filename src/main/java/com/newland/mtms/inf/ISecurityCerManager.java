/*
 * Declares keyed storage: stream lookup, saving from bytes or a file, and keyed removal.
 */
package com.newland.mtms.inf;

import java.io.File;
import java.io.InputStream;

public interface ISecurityCerManager {

	InputStream query(String key);
	
	boolean commit(String key, byte[] bytes);
	
    boolean commit(File file);
	
	boolean delect(String key);
	
}
