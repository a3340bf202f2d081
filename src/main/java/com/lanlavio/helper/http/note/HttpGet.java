/*
 * Field-level runtime marker, not inherited, that also sends the annotated field as a query
 * parameter; value defaults to true.
 */
package com.lanlavio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此字段同时作为地址参数（?名=值）发送
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface HttpGet {
	boolean value() default true;
}
