/*
 * Class-level, inherited, runtime annotation giving the Cache-Control request header value;
 * without an argument it yields AsyType.NO_CACHE.
 */
package com.lanlavio.helper.http.note;

import com.lanlavio.helper.http.AsyType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求头 Cache-Control 的值（见 AsyType）
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpCache {
	String value() default AsyType.NO_CACHE;
}
