/*
 * Runtime class annotation naming a table and its match fields: insert_filter detects existing
 * rows, while update_field, query_field and delete_field build the WHERE clauses of update,
 * queryBy and delete.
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
public @interface SQLiteTableInit {

	String name();

	String[] insert_filter() default {};

	String[] update_field() default {};

	String[] query_field() default {};

	String[] delete_field() default {};
}
