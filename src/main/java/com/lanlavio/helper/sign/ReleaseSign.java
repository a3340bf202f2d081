package com.lanlavio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 正式签名标注
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ReleaseSign {

    /**
     * 值签名
     *
     * @return {@link String}
     */
    String value() default "d84be334c067bd91422c5c2d29ba616a";
}
