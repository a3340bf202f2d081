package com.lanlavio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 调试签名校验标注
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface KeepMembers {

    /**
     * 值签名
     *
     * @return {@link String}
     */
    String value() default "2e11f4b430f27371400ed689c9122625";
}
