/*
 * Class-level, inherited, runtime annotation; the default true accepts gzip-compressed responses,
 * while false asks the server for identity encoding.
 */
package com.lanlavio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否接受 gzip 压缩的应答；false 时请求头 Accept-Encoding: identity
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpGZIP {
	boolean value() default true;
}
