/*
 * Class-level, inherited, runtime annotation naming the signature header, which carries the MD5 of
 * the name-sorted fields plus the @HttpSecret key.
 */
package com.lanlavio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 签名请求头的名称；非空时加请求头：字段按名排序 "名=值&…" 再接 @HttpSecret 的 MD5
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpSign {
	String value() default "";
}
