/*
 * Class-level, inherited, runtime annotation holding the server base address that the @HttpInlet
 * path is appended to; defaults to an empty string.
 */
package com.lanlavio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务器地址（如 http://host:port/），Asy.serverUrl()
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpServer {
	String value() default "";
}
