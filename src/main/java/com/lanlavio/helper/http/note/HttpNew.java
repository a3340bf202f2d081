/*
 * Class-level, inherited, runtime annotation; true builds a separate OkHttpClient for each
 * request, and the default false shares one client.
 */
package com.lanlavio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否为本次请求新建连接（新的 OkHttpClient），否则共用一个
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpNew {
	boolean value() default false;
}
