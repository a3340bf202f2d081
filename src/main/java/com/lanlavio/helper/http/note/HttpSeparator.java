/*
 * Class-level, inherited, runtime annotation giving the text that joins array or collection field
 * values into one value; a comma by default.
 */
package com.lanlavio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数组、集合字段的值用此分隔符连成一个值
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpSeparator {
	String value() default ",";
}
