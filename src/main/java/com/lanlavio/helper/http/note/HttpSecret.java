/*
 * Class-level, inherited, runtime annotation holding the key appended after the sorted field
 * string before hashing for the @HttpSign header.
 */
package com.lanlavio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 签名用的密钥（与 @HttpSign 一起用）
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpSecret {
	String value() default "";
}
