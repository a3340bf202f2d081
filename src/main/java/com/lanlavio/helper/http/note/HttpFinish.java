/*
 * Class-level, inherited, runtime annotation giving the request timeout in seconds, read from the
 * request class; defaults to 30.
 */
package com.lanlavio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求超时（秒），超时即结束并回调失败
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpFinish {
	int value() default 30;
}
