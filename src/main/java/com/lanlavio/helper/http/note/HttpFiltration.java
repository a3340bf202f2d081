/*
 * Class-level, inherited, runtime annotation listing field names left out of the request; the
 * default empty array excludes none.
 */
package com.lanlavio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 不发送的字段名
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpFiltration {
	String[] value() default {};
}
