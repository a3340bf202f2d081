/*
 * Runtime, inherited class annotation carrying the database file name and schema version that the
 * no-argument SQLite constructor passes to its helper.
 */
package com.lanlavio.helper.db;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLiteInit {
	
	String name();

	int version();
}
