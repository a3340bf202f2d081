/*
 * Class-level, inherited, runtime annotation naming the charset used to encode @HttpGet query
 * parameters; defaults to UTF-8.
 */
package com.lanlavio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 地址参数（@HttpGet 字段）编码所用字符集
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpEncoder {
	String value() default "UTF-8";
}
