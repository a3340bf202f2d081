/*
 * Carries a table name and a class on a type or field. It is kept at runtime so reflection can
 * read it.
 */
package com.talbeza.doctor.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface DBClassAnnotation {
	
	String tableName();
	
	Class<? extends Object> clz();

}
